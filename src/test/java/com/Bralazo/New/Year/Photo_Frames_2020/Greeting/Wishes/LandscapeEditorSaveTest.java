/*
 * Checks the save button of two landscape editor activities, reusing LandscapeEditorTextTest to
 * open an editor and FramesAct_GreetingTest's fake-clock idle. A plain save writes the canvas view
 * as a JPEG, and an animated effect is encoded as a GIF. Each success opens SaveActivity with the
 * file path in the "ss" extra, but only after the ad wait. A failed GIF shows a toast, closes the
 * progress dialog and opens nothing. SaveActivity is then built from that path to check that the
 * image is shown, or shared as a content uri.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Saving from the landscape editors: a JPEG of the canvas, or a GIF of an animated effect. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeEditorSaveTest {

    /** Waits out the editor's ad wait (no ad loads here) and returns the screen it then opens. */
    private static Intent screenAfterAdWait(Activity editor) {
        // The first idle stops just short of the wait and the second passes it. The editor must
        // therefore open SaveActivity between 5.7 s and 5.9 s after the click, not earlier.
        FramesAct_GreetingTest.idle(5700);
        assertNull(shadowOf(editor).getNextStartedActivity());
        FramesAct_GreetingTest.idle(200);
        Intent shown = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), shown.getComponent().getClassName());
        return shown;
    }

    @Test
    public void saveWritesTheCanvasAndOpensSaveActivityAfterTheAdWait() {
        // Both editor classes are driven through the same view ids and must pass the same checks.
        for (Class<? extends Activity> type : Arrays.asList(Landscape_MainActivity.class, Landscape_MainActivity_11.class)) {
            Activity editor = LandscapeEditorTextTest.openEditor(type).get();
            View canvas = editor.findViewById(R.id.rl);
            editor.findViewById(R.id.savebtn).performClick();

            String path = screenAfterAdWait(editor).getStringExtra("ss");
            File saved = new File(path);
            assertEquals(new File(editor.getExternalFilesDir(null), "Saved_Files"), saved.getParentFile());
            // The name is digits only, then .jpeg, inside Saved_Files under the app's external
            // files dir.
            assertTrue(saved.getName(), saved.getName().matches("\\d+\\.jpeg"));
            Bitmap image = BitmapFactory.decodeFile(path);
            // The saved image has exactly the canvas view's width and height, so it is a 1:1
            // capture of that view.
            assertEquals(canvas.getWidth(), image.getWidth());
            assertEquals(canvas.getHeight(), image.getHeight());
            // Saving a plain canvas leaves the static picked photo unset.
            assertNull(HomeActivity.selectedBitmap);

            Intent open = new Intent(editor, SaveActivity.class).putExtra("ss", path);
            SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
            assertNotNull(((ImageView) screen.findViewById(R.id.saved_image)).getDrawable());
        }
    }

    @Test
    public void gifEffectIsSavedWithItsFramesAndShared() throws Exception {
        // Sharing goes through FileProvider, whose static root cache may still hold an earlier
        // test's folders.
        HostWorkarounds.forgetFileProviderRoots();
        // Runs the GIF encoding task synchronously inside the click, so the file is complete
        // before the ad wait ends.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Landscape_MainActivity editor = LandscapeEditorTextTest.openEditor(Landscape_MainActivity.class).get();
        editor.findViewById(R.id.gif).performClick();
        editor.findViewById(R.id.iv_gif_color).performClick();
        editor.findViewById(R.id.savebtn).performClick();

        String path = screenAfterAdWait(editor).getStringExtra("ss");
        File gif = new File(path);
        assertEquals(new File(editor.getExternalFilesDir(null), "NewYear_Frames"), gif.getParentFile());
        // The name is gif_, then eight digits, an underscore and three two-digit groups, ending in
        // .gif.
        assertTrue(gif.getName(), gif.getName().matches("gif_\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.gif"));
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            // The GIF holds exactly as many frames as the editor's frameCount1 field gives.
            assertEquals(editor.frameCount1, reader.getNumImages(true));
        }

        Intent open = new Intent(editor, SaveActivity.class).putExtra("ss", path);
        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
        screen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chooser);
        // The chooser wraps the send intent, and that intent's EXTRA_STREAM must be a content uri.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
    }

    private static void saveGif(Activity editor) {
        editor.findViewById(R.id.gif).performClick();
        editor.findViewById(R.id.iv_gif_color).performClick();
        editor.findViewById(R.id.savebtn).performClick();
    }

    @Test
    public void aGifThatCannotBeMadeIsToldNotShownAsSaved() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Landscape_MainActivity editor = LandscapeEditorTextTest.openEditor(Landscape_MainActivity.class).get();
        // A file stands where the GIF folder goes, so the GIF cannot be written.
        assertTrue(new File(editor.getExternalFilesDir(null), "NewYear_Frames").createNewFile());
        saveGif(editor);
        FramesAct_GreetingTest.idle(100);
        assertEquals("Failed to save the GIF.", ShadowToast.getTextOfLatestToast());
        // The failure path must also dismiss the progress dialog that the save opened.
        assertFalse(editor.progressDialog.isShowing());
        // Idling longer than the ad wait shows that no SaveActivity follows a failed save.
        FramesAct_GreetingTest.idle(6000);
        assertNull(shadowOf(editor).getNextStartedActivity());

        // A canvas too large for a drawing cache cannot be captured: the capture ends and says so.
        ShadowToast.reset();
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // A real worker thread replaces the synchronous executor, so the capture failure arrives
        // from another thread and must be polled for.
        ShadowPausedAsyncTask.overrideExecutor(worker);
        View canvas = editor.findViewById(R.id.rl);
        // The 3000 x 3000 size is set through layout params and applied on the next looper pass.
        canvas.getLayoutParams().width = canvas.getLayoutParams().height = 3000;
        canvas.requestLayout();
        FramesAct_GreetingTest.idle(100);
        saveGif(editor);
        // Polls up to 100 times, each time sleeping 20 ms of real time for the worker and idling
        // 20 ms of looper time for its posted result. That is at most about 2 s of each.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            FramesAct_GreetingTest.idle(20);
        }
        // shutdownNow stops the worker thread so it does not outlive the test.
        worker.shutdownNow();
        assertEquals("Failed to save the GIF.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.progressDialog.isShowing());
    }
}
