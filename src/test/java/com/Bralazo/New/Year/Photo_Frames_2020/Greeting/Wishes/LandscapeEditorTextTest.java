/*
 * Exercises the text tool of both landscape editors with one shared sequence: addText drives the
 * text dialog as a user would, and useTextTool checks the texts placed on the canvas. The two
 * editors keep their text items in static arrays under different names and their current index in
 * a field, so each test passes suppliers that read these afresh at every call. openEditor and
 * touch are package-level so LandscapeEditorToolsTest can reuse them, and openEditor returns the
 * controller so a caller can drive the lifecycle later.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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

import java.util.function.IntSupplier;
import java.util.function.Supplier;

/** The text tool of both landscape editors, used as a user does: type, pick a colour and a font, save. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeEditorTextTest {

    /** The editor opened from the landscape frames list (LandscapeFramesAdapter2: pos 24, frames). */
    static <T extends Activity> ActivityController<T> openEditor(Class<T> type) {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The photo goes through this static, which must be set before setup() creates the
        // activity.
        HomeActivity.selectedBitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("pos", 24).putExtra("isFrames", true);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with meta state 0; it is recycled right after dispatch, so the
        // view must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Opens the text dialog from the text button, types the text, touches the colour bar at three
     * quarters, taps font button f5 and saves. Returns the dialog.
     */
    private static Dialog addText(Activity editor, String text) {
        editor.findViewById(R.id.textbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.color_btn).performClick();
        // Idling after color_btn lets the colour bar get laid out; at width 0 the three-quarter
        // touch would land at x = 0.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = dialog.findViewById(R.id.colorSlider);
        // Three quarters across, so a bar 400 px wide is touched at x = 300, y = 10.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, 10);
        dialog.findViewById(R.id.font).performClick();
        dialog.findViewById(R.id.f5).performClick();
        dialog.findViewById(R.id.save).performClick();
        return dialog;
    }

    private static TextView textOf(EditableItem item) {
        // Assumes the item's first child is its TextView; the cast fails otherwise.
        return (TextView) item.getChildAt(0);
    }

    /**
     * Two texts fill slots 0 and 1 with the text, the bar's colour and the font the field showed;
     * a tap on the first makes slot 0 current again; saving an empty text keeps the dialog open.
     */
    private static void useTextTool(Activity editor, Supplier<EditableItem[]> slots, IntSupplier current) {
        Dialog first = addText(editor, "Happy");
        EditableItem item = slots.get()[0];
        EditText field = first.findViewById(R.id.editText);
        ColorSeekBar bar = first.findViewById(R.id.colorSlider);
        assertFalse(first.isShowing());
        assertSame(editor.findViewById(R.id.rl), item.getParent());
        assertEquals("Happy", textOf(item).getText().toString());
        // If the bar still held black, a match with the text colour would not show that the touch
        // reached the text.
        assertNotEquals(Color.BLACK, bar.getColor());
        assertEquals(bar.getColor(), textOf(item).getCurrentTextColor());
        // Likewise the field's font must differ from Typeface.DEFAULT, showing f5 took effect, and
        // the item must get that very Typeface object.
        assertNotEquals(Typeface.DEFAULT, field.getTypeface());
        assertSame(field.getTypeface(), textOf(item).getTypeface());

        addText(editor, "New Year");
        assertEquals("New Year", textOf(slots.get()[1]).getText().toString());
        // The second text takes slot 1 and becomes current.
        assertEquals(1, current.getAsInt());
        // Idling lays the items out, so the first item has a size and the tap lands on its centre.
        shadowOf(Looper.getMainLooper()).idle();
        touch(item, MotionEvent.ACTION_DOWN, item.getWidth() / 2f, item.getHeight() / 2f);
        touch(item, MotionEvent.ACTION_UP, item.getWidth() / 2f, item.getHeight() / 2f);
        assertEquals(0, current.getAsInt());

        editor.findViewById(R.id.textbtn).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        // Saving with no text is expected to toast and keep the dialog showing, so nothing is
        // added.
        empty.findViewById(R.id.save).performClick();
        assertEquals("Please enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
    }

    @Test
    public void landscapeTextToolPlacesStyledTexts() {
        Landscape_MainActivity editor = openEditor(Landscape_MainActivity.class).get();
        // The lambda reads the static array at each get(), so it sees the array as it stands after
        // each addText.
        useTextTool(editor, () -> Landscape_MainActivity.editableItems, () -> editor.currentItemIndex);
    }

    @Test
    public void landscape11TextToolPlacesStyledTexts() {
        Landscape_MainActivity_11 editor = openEditor(Landscape_MainActivity_11.class).get();
        useTextTool(editor, () -> Landscape_MainActivity_11.overlayItems, () -> editor.currentItemIndex);
    }
}
