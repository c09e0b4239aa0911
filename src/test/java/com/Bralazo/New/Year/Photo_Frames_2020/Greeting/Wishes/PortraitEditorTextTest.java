package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portrait editor: the text dialog of each text family, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class PortraitEditorTextTest {

    /** Opens the editor as the frame list does: a picked photo, bundled frame 8 in frames mode. */
    static <T extends MainActivity> ActivityController<T> start(Class<T> type) {
        // Set before buildActivity, because setup() runs onCreate at once. The green fill is what
        // the save test looks for at (40, 50).
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0, 160, 0));
        HomeActivity.selectedBitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("pos", 8).putExtra("isFrames", true);
        // setup() takes the activity through create, start, post-create, resume and visible in one
        // call.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Runs whatever onCreate and onResume posted to the main looper, so callers see a settled
        // screen.
        idle();
        return controller;
    }

    static void idle() {
        // Runs every task already due on the main looper. It does not move the clock, so delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are equal and metaState is 0. Only action and position matter to the
        // views here.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and must not be read after this.
        event.recycle();
    }

    /** A finger put down and lifted at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Whether an item draws its delete handle (the red dot at its top left, off its white cross). */
    static boolean showsHandles(View item) {
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        // r is 12 dp in pixels. At density 2 it is 24, and the probe is (24, 8).
        int r = (int) (12 * item.getResources().getDisplayMetrics().density);
        // Exact equality, so any blending at the probe pixel makes this false.
        return bitmap.getPixel(r, r / 3) == Color.rgb(229, 57, 53);
    }

    private static Dialog openDialog(MainActivity editor, String text) {
        editor.textButton.performClick();
        idle();
        // Only the most recently shown dialog is returned, so it must be the one textButton just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        return dialog;
    }

    /** Types the text, touches the colour bar at a share of its width, picks font fN and saves. */
    private static void placeText(MainActivity editor, String text, float colourAt, int font) {
        Dialog dialog = openDialog(editor, text);
        dialog.findViewById(R.id.color_btn).performClick();
        idle();
        View bar = dialog.findViewById(R.id.colorSlider);
        // x is a share of the bar's width (0.5 on a 300 px bar gives 150), and y is fixed at 10
        // px.
        tap(bar, bar.getWidth() * colourAt, 10);
        dialog.findViewById(R.id.font).performClick();
        // The id is looked up by name. A font number with no matching fN id gives 0, and the click
        // then fails on null.
        dialog.findViewById(editor.getResources().getIdentifier("f" + font, "id", editor.getPackageName())).performClick();
        dialog.findViewById(R.id.save).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static TextView textOf(int slot) {
        // overlayViews is static and indexed by slot. Child 0 of an item is taken to be its
        // TextView.
        return (TextView) MainActivity.overlayViews[slot].getChildAt(0);
    }

    private static void useTextDialog(MainActivity editor) {
        // Save with nothing typed: a reminder, and the dialog stays.
        Dialog empty = openDialog(editor, "");
        empty.findViewById(R.id.save).performClick();
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        // Cancel clears what was typed and closes the dialog without an item.
        ((EditText) empty.findViewById(R.id.editText)).setText("dropped");
        empty.findViewById(R.id.cancel).performClick();
        idle();
        assertFalse(empty.isShowing());
        assertEquals("", editor.searchText.getText().toString());
        assertNull(editor.enteredText);
        assertNull(MainActivity.overlayViews[0]);

        placeText(editor, "Happy", 0.5f, 1);
        placeText(editor, "New Year", 1f, 9);

        // Mid-bar is halfway from green to cyan; the bar's right end is white.
        assertEquals("Happy", textOf(0).getText().toString());
        assertEquals(Color.rgb(0, 255, 128), textOf(0).getCurrentTextColor());
        assertEquals("New Year", textOf(1).getText().toString());
        assertEquals(Color.WHITE, textOf(1).getCurrentTextColor());
        assertNotNull(textOf(0).getTypeface());
        // The typeface picked last is kept as the editor's current one and given to the new item.
        assertSame(editor.currentTypeface, textOf(1).getTypeface());
        assertNotSame(textOf(0).getTypeface(), textOf(1).getTypeface());
        assertSame(editor.canvasLayout, MainActivity.overlayViews[1].getParent());
        // The index of the latest placed item, so 1 after two saves.
        assertEquals(1, editor.currentItemIndex);

        // A tap on the first item makes slot 0 current (that handles come back after a save is
        // PortraitEditorToolsTest's).
        EditableItem first = MainActivity.overlayViews[0];
        tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
        assertEquals(0, editor.currentItemIndex);
        assertTrue(showsHandles(first));
    }

    /** Family B: TextDialogOpenListener, the text tool of MainActivity_11 (API 30 and above). */
    @Test
    public void textDialogOfMainActivity11PlacesStyledTextInSlots() {
        useTextDialog(start(MainActivity_11.class).get());
    }

    /** Family A: AddTextClickListener, the text tool of MainActivity (Android 10 and below). */
    @Test
    public void textDialogOfMainActivityPlacesStyledTextInSlots() {
        useTextDialog(start(MainActivity.class).get());
    }
}
