/*
 * Drives the MainActivity_11 editor through stickers, the GIF effect, the eraser hand-over and
 * saving, opening it with PortraitEditorTextTest.start (a green 60x80 photo in bundled frame 8)
 * and draining the paused main looper with idle. Two helpers carry the shared steps: placeSticker
 * picks a row of the sticker dialog and returns the newest canvas child, and
 * saveActivityAfterAdWait moves the looper clock past the ad wait and returns the intent that
 * opens SaveActivity. Saved files are read back with BitmapFactory or javax.imageio, so that
 * pixels and GIF frame counts can be checked.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.PortraitEditorTextTest.idle;
import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.PortraitEditorTextTest.start;
import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.PortraitEditorTextTest.touch;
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

/** The portrait editor: stickers, GIF, the eraser hand-over and saving. */
@RunWith(RobolectricTestRunner.class)
public class PortraitEditorToolsTest {

    /**
     * FileProvider keeps the roots it read in a static map that outlives a test, while each test
     * has its own files folder: forgotten before and after this class's tests.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        HostWorkarounds.forgetFileProviderRoots();
    }

    /**
     * Unlike idle, which runs only what is due now, this moves the paused looper's clock forward
     * by millis and runs every post that falls due in that window, so delayed starts and finishes
     * can be reached.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getChildAt sees only rows the RecyclerView has attached, so index must be a row it has laid
     * out. The result is the canvas's last child, so the cast fails if anything else is added to
     * the canvas after the sticker.
     */
    private static StickerView placeSticker(MainActivity editor, int index) {
        editor.stickerButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.stickers_recycler_view);
        assertEquals(34, list.getAdapter().getItemCount());
        list.getChildAt(index).findViewById(R.id.sticker_image).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return (StickerView) editor.canvasLayout.getChildAt(editor.canvasLayout.getChildCount() - 1);
    }

    /** After the code's ad wait (5.8 s, no ad loaded), SaveActivity opens on the saved file. */
    private static Intent saveActivityAfterAdWait(MainActivity editor) {
        // The wait is split: nothing may have started after 5000 ms, and the start must be there
        // once 5900 ms have passed, which proves that it comes after the delay and not at once.
        idleFor(5000);
        assertNull(shadowOf(editor).peekNextStartedActivity());
        idleFor(900);
        // getNextStartedActivity consumes the intent, so the caller receives the only copy of it.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void stickerDialogPutsAMovableStickerOnTheCanvas() {
        MainActivity_11 editor = start(MainActivity_11.class).get();
        StickerView sticker = placeSticker(editor, 3);
        assertTrue(MainActivity.stickerViews.contains(sticker));
        assertSame(editor.canvasLayout, sticker.getParent());
        // A drag from the sticker's middle moves it.
        float middle = sticker.getWidth() / 2f;
        // The touches go straight to the sticker in its own coordinates. Only x changes, by 60 px,
        // so the translation is checked against 60 with a 1 px tolerance for rounding.
        touch(sticker, MotionEvent.ACTION_DOWN, middle, middle);
        touch(sticker, MotionEvent.ACTION_MOVE, middle + 60, middle);
        touch(sticker, MotionEvent.ACTION_UP, middle + 60, middle);
        assertEquals(60f, sticker.getTranslationX(), 1f);
    }

    @Test
    public void gifEffectIsShownCapturedIntoAGifAndRemoved() throws Exception {
        // Any AsyncTask started from here on runs inline on the calling thread, so the GIF file is
        // complete by the time SaveActivity's intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity_11 editor = start(MainActivity_11.class).get();
        editor.gifButton.performClick();
        assertEquals(View.VISIBLE, editor.gifStrip.getVisibility());
        ImageView effect = editor.findViewById(R.id.gif_img);
        // The first effect, tag 1, has the fewest frames (color1Frames).
        editor.findViewById(R.id.iv_gif_color).performClick();
        assertNotNull(effect.getDrawable());

        editor.saveButton.performClick();
        idle();
        // The path reaches SaveActivity as the "ss" extra and must match the editor's own
        // savedFilePath.
        String path = saveActivityAfterAdWait(editor).getStringExtra("ss");
        assertEquals(path, editor.savedFilePath);
        assertTrue(path, path.matches(".*/Saved_Files/gif_[0-9_]+\\.gif"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new File(path)));
        // getNumImages(true) scans the whole stream to count frames, and the count must equal
        // color1Frames: one GIF frame for each frame of the chosen effect.
        assertEquals(editor.color1Frames, reader.getNumImages(true));

        editor.findViewById(R.id.remove_gif).performClick();
        assertNull(effect.getDrawable());
        assertFalse(editor.isGifMode);
    }

    @Test
    public void eraserGetsThePhotoAndTheEditorShowsItsResult() {
        ActivityController<MainActivity_11> controller = start(MainActivity_11.class);
        MainActivity_11 editor = controller.get();
        // The photo reference is kept so that identity can be checked on each side of the
        // hand-over.
        Bitmap photo = MainActivity.selectedBitmap;
        editor.eraserButton.performClick();
        Intent eraserIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraserIntent.getComponent().getClassName());
        // Pausing and stopping the editor matches it going to the back while the eraser covers it,
        // so restart().resume() below replays the return path.
        controller.pause().stop();

        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, eraserIntent).setup().get();
        idle();
        // assertSame shows that the eraser works on the very object the editor held, not on a
        // decoded copy.
        assertSame(photo, eraser.originalBitmap);
        eraser.findViewById(R.id.iv_save_erase).performClick();
        // 5900 ms is the same wait that the editor's save needs before it moves on.
        idleFor(5900);
        assertTrue(eraser.isFinishing());

        controller.restart().resume();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.one1)).getDrawable()).getBitmap();
        assertNotSame(photo, shown);
        // The bitmap shown is a new object and is now MainActivity.selectedBitmap, so the eraser's
        // result replaced the shared photo and the resumed editor displays it.
        assertSame(MainActivity.selectedBitmap, shown);
    }

    /** Whether a pixel is the blue of an item's border and scale handle. */
    private static boolean handleBlue(int pixel) {
        // The thresholds tolerate JPEG drift: pure blue (0, 0, 255) passes, while the frame's red
        // (229, 57, 53) and the photo's green (0, 160, 0) both fail.
        return Color.blue(pixel) > 150 && Color.red(pixel) < 110;
    }

    /** Whether a JPEG pixel is near a colour. */
    private static boolean near(int colour, int pixel) {
        // Each channel may differ by at most 15. For example (3, 158, 6) is near (0, 160, 0), but
        // (0, 180, 0) is not.
        return Math.abs(Color.red(colour) - Color.red(pixel)) < 16
                && Math.abs(Color.green(colour) - Color.green(pixel)) < 16
                && Math.abs(Color.blue(colour) - Color.blue(pixel)) < 16;
    }

    @Test
    public void saveWritesTheCanvasWithoutHandlesAndSaveActivitySharesIt() {
        MainActivity_11 editor = start(MainActivity_11.class).get();
        StickerView sticker = placeSticker(editor, 0);
        editor.textButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("2020");
        dialog.findViewById(R.id.save).performClick();
        idle();
        EditableItem text = MainActivity.overlayViews[0];

        editor.saveButton.performClick();
        idle();
        String path = saveActivityAfterAdWait(editor).getStringExtra("ss");
        // A still save is named only with digits and ends in .jpeg, unlike the gif_ name of a GIF
        // save.
        assertTrue(path, path.matches(".*/Saved_Files/[0-9]+\\.jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved width equals the canvas view's width, so canvas coordinates such as an item's
        // right and bottom map directly onto saved pixels.
        assertEquals(editor.canvasLayout.getWidth(), saved.getWidth());
        // The frame's border, the photo at the top left inside it, no handle of either item.
        assertTrue(near(Color.rgb(229, 57, 53), saved.getPixel(4, 4)));
        assertTrue(near(Color.rgb(0, 160, 0), saved.getPixel(40, 50)));
        // r is 12 dp in pixels. The point r in from each item's bottom-right corner is where the
        // blue scale handle would be drawn, so blue there would mean handles leaked into the file.
        int r = (int) (12 * editor.getResources().getDisplayMetrics().density);
        for (View item : new View[]{text, sticker}) {
            assertFalse(handleBlue(saved.getPixel(item.getRight() - r, item.getBottom() - r)));
        }
        // A tap on the text shows its handles again.
        PortraitEditorTextTest.tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        assertTrue(PortraitEditorTextTest.showsHandles(text));

        // SaveActivity is built on its own intent carrying the same "ss" path, rather than on the
        // intent the editor started.
        SaveActivity result = Robolectric.buildActivity(SaveActivity.class,
                new Intent(editor, SaveActivity.class).putExtra("ss", path)).setup().get();
        assertNotNull(((ImageView) result.findViewById(R.id.saved_image)).getDrawable());
        result.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the package name plus ".provider" as its authority and saved_files as its
        // root, which is why the provider's cached roots are cleared for each test's own files
        // folder.
        assertEquals("content://" + editor.getPackageName() + ".provider/saved_files/"
                + new File(path).getName(), uri.toString());
    }
}
