/*
 * Checks the sticker tool on Landscape_MainActivity_11, and for both landscape editors the
 * hand-off of the photo to EraserActivity and back. Editors are opened with
 * LandscapeEditorTextTest.openEditor and touched with its single-pointer touch. The photo leaves
 * through the static MainActivity.eraserBitmap, and the editor controller is kept so the editor
 * can be paused and resumed once the eraser finishes.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The landscape editors' sticker tool and their hand-over to the eraser screen. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeEditorToolsTest {

    @Test
    public void tappedStickerLandsOnTheCanvasAndMoves() {
        Landscape_MainActivity_11 editor = LandscapeEditorTextTest.openEditor(Landscape_MainActivity_11.class).get();
        editor.findViewById(R.id.stickerbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the sticker grid bind and lay out so getChildAt(1) exists; the tap picks the
        // second sticker.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = dialog.findViewById(R.id.stickers_recycler_view);
        grid.getChildAt(1).findViewById(R.id.sticker_image).performClick();

        assertFalse(dialog.isShowing());
        // The placed sticker is expected as the first entry of the editor's static stickerViews
        // list, inside canvasLayout.
        StickerView sticker = (StickerView) Landscape_MainActivity_11.stickerViews.get(0);
        assertSame(editor.canvasLayout, sticker.getParent());
        // Idling gives the sticker its size, so the drag starts at its centre.
        shadowOf(Looper.getMainLooper()).idle();
        float x = sticker.getWidth() / 2f;
        float y = sticker.getHeight() / 2f;
        LandscapeEditorTextTest.touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        LandscapeEditorTextTest.touch(sticker, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        LandscapeEditorTextTest.touch(sticker, MotionEvent.ACTION_UP, x + 40, y + 30);
        // A drag of (40, 30) is expected to move the sticker by the same amount, within half a
        // pixel.
        assertEquals(40f, sticker.getTranslationX(), 0.5f);
        assertEquals(30f, sticker.getTranslationY(), 0.5f);
    }

    /** Each editor hands its photo to the eraser; an auto-erase tap clears the plain photo, and the editor shows it cleared on return. */
    @Test
    public void erasedPhotoIsShownOnReturn() {
        for (Class<? extends Activity> type : Arrays.asList(Landscape_MainActivity.class, Landscape_MainActivity_11.class)) {
            ActivityController<? extends Activity> controller = LandscapeEditorTextTest.openEditor(type);
            Activity editor = controller.get();
            // Kept for identity checks: the eraser must get this very bitmap, and on return the
            // editor must show a different one.
            Bitmap photo = HomeActivity.selectedBitmap;
            editor.findViewById(R.id.erase_new).performClick();
            Intent started = shadowOf(editor).getNextStartedActivity();
            assertEquals(EraserActivity.class.getName(), started.getComponent().getClassName());
            assertSame(photo, MainActivity.eraserBitmap);

            // The eraser is built from the intent the editor started, as a real launch would be.
            ActivityController<EraserActivity> eraser = Robolectric.buildActivity(EraserActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            eraser.get().findViewById(R.id.iv_Auto).performClick();
            // The erase view is the second child of main_rel; the touch point is its centre moved
            // down by the view's own getOffset().
            EraserView eraseView = (EraserView) ((ViewGroup) eraser.get().findViewById(R.id.main_rel)).getChildAt(1);
            float x = eraseView.getWidth() / 2f;
            float y = eraseView.getHeight() / 2f + eraseView.getOffset();
            LandscapeEditorTextTest.touch(eraseView, MotionEvent.ACTION_DOWN, x, y);
            LandscapeEditorTextTest.touch(eraseView, MotionEvent.ACTION_UP, x, y);
            eraser.get().findViewById(R.id.iv_save_erase).performClick();
            FramesAct_GreetingTest.idle(5900);
            assertTrue(eraser.get().isFinishing());

            // Pausing and resuming replays the editor's return from the eraser, which is when it
            // is expected to pick up the erased photo.
            controller.pause().resume();
            Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.one1)).getDrawable()).getBitmap();
            assertNotSame(photo, shown);
            // The centre, cleared by the auto-erase tap, reads Color.TRANSPARENT.
            assertEquals(Color.TRANSPARENT, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        }
    }
}
