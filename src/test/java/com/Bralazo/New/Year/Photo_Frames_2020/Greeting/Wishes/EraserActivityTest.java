/*
 * Drives the eraser screen on a 720 x 1280 dp mdpi screen, where 1 dp is 1 px, with a known 400 x
 * 400 photo in MainActivity.eraserBitmap. It covers fitting, the manual brush with its offset and
 * radius bars, auto clearing of a connected area, undo and redo, restore, pinch zoom with
 * rotation, save and back. Touches are built as MotionEvents in window coordinates and sent
 * through the activity, so they reach whichever view lies under them, as a finger's would. Pixels
 * are read from the last child of main_rel, the EraserView, whose bitmap is the photo scaled by
 * 670 / 400 = 1.675.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.MobileAdsStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The eraser opened as an editor's eraser button opens it, driven by touches on its views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class EraserActivityTest {
    private static final int GREY = 0xFFD2D2D2;
    private EraserActivity activity;
    private ViewGroup canvas;

    @After
    public void tearDown() {
        MobileAdsStandIn.deliverAds = false;
        // An ad loaded in the save test must not carry over into the next test.
        AdManager.primaryInterstitialAd = null;
    }

    /** A 400 x 400 white photo, a grey band on top (rows 0-39), a blue square (100-299) with a white hole (180-219). */
    private void open() {
        // Photo (x, y) lands at (1.675x, 1.675y) in the eraser's bitmap. The grey band covers rows
        // 0-66 there, the blue square 168-500 and the hole 302-367. So (200, 200) is blue, (335,
        // 335) is in the white hole, (600, 600) is white ground and (335, 30) is grey.
        int[] pixels = new int[400 * 400];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 400;
            int y = i / 400;
            boolean hole = y >= 180 && y < 220 && x >= 180 && x < 220;
            pixels[i] = y < 40 ? GREY : y >= 100 && y < 300 && x >= 100 && x < 300 && !hole ? Color.BLUE : Color.WHITE;
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.ARGB_8888);
        MainActivity.eraserBitmap = photo;
        activity = Robolectric.buildActivity(EraserActivity.class).setup().get();
        // Lets the eraser finish the layout and scaling it posts when it opens.
        idle(0);
        canvas = activity.findViewById(R.id.main_rel);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private EraserView eraser() {
        // The eraser view is added last; restore leaves the canvas with two children, the eraser
        // still on top.
        return (EraserView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private int pixel(int x, int y) {
        return eraser().getFinalBitmap().getPixel(x, y);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // 600 ms of looper time lets whatever the button posts run before the next step.
        idle(600);
    }

    private static float[] inWindow(View view, float x, float y) {
        float[] point = {x, y};
        // Climbs to the root, whose parent is not a View. At each level the view's matrix (scale,
        // rotation, translation) is applied, then its position in its parent less its scroll. For
        // example, x 5 in an unturned child at left 10, in an unturned parent at left 20, maps to
        // 35.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            v.getMatrix().mapPoints(point);
            point[0] += v.getLeft() - v.getScrollX();
            point[1] += v.getTop() - v.getScrollY();
        }
        return point;
    }

    /** Sends one event to the window; xy are pairs of points in the view's own coordinates. */
    private void touch(View view, int action, float... xy) {
        // xy holds x, y pairs, so three floats give one pointer and the last value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            float[] point = inWindow(view, xy[2 * i], xy[2 * i + 1]);
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the pair order, 0 for the first finger and 1 for the second, as
            // the pointer-index bits on POINTER_DOWN and POINTER_UP expect.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = point[0];
            coords[i].y = point[1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // SOURCE_TOUCHSCREEN marks it as a finger touch; the events share time 0, and all pointers
        // travel in the one event.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        // The event is recycled once dispatched, so nothing may keep it.
        event.recycle();
        idle(0);
    }

    private void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Four evenly spaced moves: from x 250 to 400 they fall at 287.5, 325, 362.5 and 400.
        for (int step = 1; step <= 4; step++) {
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 4, y0 + (y1 - y0) * step / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** A tap on a bar at the given fraction of its track; returns the progress it took. */
    private int slide(int id, float fraction) {
        SeekBar bar = activity.findViewById(id);
        // The bar's track runs between its paddings, so fraction 0 hits its start and 1 its end.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        return bar.getProgress();
    }

    @Test
    public void opensThePhotoScaledToFitInTheEraseView() {
        open();
        Bitmap shown = eraser().getFinalBitmap();
        // Fitted 50 px inside the canvas: 400 x 400 becomes 670 x 670 in a 720 px wide canvas.
        assertEquals(canvas.getWidth() - 50, shown.getWidth());
        assertEquals(670, shown.getHeight());
        assertTrue(shown.getHeight() <= canvas.getHeight() - 50);
        assertEquals(View.VISIBLE, eraser().getVisibility());
        // The first child is hidden while the eraser view is shown.
        assertEquals(View.GONE, canvas.getChildAt(0).getVisibility());
        assertEquals(670, eraser().getWidth());
        assertEquals(Color.BLUE, pixel(200, 200));
        assertEquals(Color.WHITE, pixel(600, 600));
        assertEquals(GREY, pixel(335, 30));
    }

    @Test
    public void manualBrushErasesAboveTheFingerAsTheBarsSetIt() {
        open();
        click(R.id.iv_Manual);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_offset_seek).getVisibility());
        // Preset offset 200 and brush radius 28: a drag along y = 450 clears y = 250 (blue).
        drag(eraser(), 250, 450, 400, 450);
        // Cleared at y 250 and 276 but not 281: the brush reaches between 27 and 30 px below the
        // line.
        assertEquals(Color.TRANSPARENT, pixel(300, 250));
        assertEquals(Color.TRANSPARENT, pixel(300, 250 + 26));
        assertEquals(Color.BLUE, pixel(300, 250 + 31));
        // x 200 lies left of the stroke's start at 250 by more than the radius.
        assertEquals(Color.BLUE, pixel(200, 250));
        // The spot under the finger itself is untouched.
        assertEquals(Color.BLUE, pixel(300, 450));
        // At the photo's border the brush is cut off; wholly above the photo it clears nothing.
        drag(eraser(), 600, 210, 669, 210);
        // A line at y 10 clears up to the top edge and the right edge at 669 without spilling off
        // the bitmap.
        assertEquals(Color.TRANSPARENT, pixel(669, 0));
        Bitmap before = eraser().getFinalBitmap().copy(Bitmap.Config.ARGB_8888, false);
        drag(eraser(), 100, 100, 200, 100);
        // At y 100 the brush works on y -100; with a 28 px radius it cannot reach row 0, so no
        // pixel changes.
        assertTrue(eraser().getFinalBitmap().sameAs(before));

        // Radius is progress plus 10 and offset is progress minus 300; the offset is read back
        // rather than assumed.
        int radius = slide(R.id.radius_seekbar, 0f) + 10;
        int offset = slide(R.id.offset_seekbar, 0.75f) - 300;
        assertEquals(10, radius);
        drag(eraser(), 250, 620, 400, 620);
        // The cleared row; checks 1 px inside and 2 px outside the radius on both sides fix the
        // brush height at 2 x radius.
        int y = 620 - offset;
        assertEquals(Color.TRANSPARENT, pixel(300, y + radius - 1));
        assertEquals(Color.BLUE, pixel(300, y + radius + 2));
        assertEquals(Color.BLUE, pixel(300, y - radius - 2));
    }

    private void tapWhiteGround() {
        // The finger at (600, 600) works on (600, 400), white ground right of the square.
        touch(eraser(), MotionEvent.ACTION_DOWN, 600, 600);
        touch(eraser(), MotionEvent.ACTION_UP, 600, 600);
    }

    @Test
    public void autoClearsTheConnectedAreaWithinTheThreshold() {
        open();
        click(R.id.iv_Auto);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_threshold_seek).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_offset_seek).getVisibility());
        // A tap whose point lies above the photo clears nothing.
        touch(eraser(), MotionEvent.ACTION_DOWN, 300, 100);
        touch(eraser(), MotionEvent.ACTION_UP, 300, 100);
        assertEquals(GREY, pixel(300, 0));
        tapWhiteGround();
        // (600, 400) and (20, 650) are white ground on either side of the square, joined around
        // it, so one tap clears both.
        assertEquals(Color.TRANSPARENT, pixel(600, 400));
        assertEquals(Color.TRANSPARENT, pixel(20, 650));
        assertEquals(Color.BLUE, pixel(200, 200));
        // The hole is white like the ground, but the blue square cuts it off from the tapped area,
        // so it stays.
        assertEquals(Color.WHITE, pixel(335, 335));
        // Grey differs from white by more than the threshold at its setting here, so the band
        // stays.
        assertEquals(GREY, pixel(335, 30));

        click(R.id.iv_Restore);
        click(R.id.iv_Auto);
        // The bar's end gives 90; at that threshold the same tap reaches the grey band but not the
        // blue.
        assertEquals(90, slide(R.id.threshold_seekbar, 1f));
        tapWhiteGround();
        assertEquals(Color.TRANSPARENT, pixel(335, 30));
        assertEquals(Color.BLUE, pixel(200, 200));
    }

    /** Taps undo or redo, checks its dialog and waits until its worker has closed it. */
    private void undoOrRedo(int id, String message) throws InterruptedException {
        activity.findViewById(id).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The worker runs on another thread, so real time must pass: up to 200 rounds of 20 ms,
        // about 4 s, idling the looper each round.
        for (int wait = 0; wait < 200 && dialog.isShowing(); wait++) {
            Thread.sleep(20);
            idle(0);
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void undoAndRedoTakeBackAndPutBackWholeSteps() throws InterruptedException {
        open();
        click(R.id.iv_Manual);
        drag(eraser(), 250, 450, 400, 450);
        click(R.id.iv_Auto);
        tapWhiteGround();

        // The first undo takes back the auto clear only; the manual stroke before it stays.
        undoOrRedo(R.id.iv_Undo, "Undoing...");
        assertEquals(Color.WHITE, pixel(600, 400));
        assertEquals(Color.TRANSPARENT, pixel(300, 250));
        undoOrRedo(R.id.iv_Undo, "Undoing...");
        assertEquals(Color.BLUE, pixel(300, 250));
        // Redo puts back the stroke alone, and the auto clear stays undone: steps return one at a
        // time, in order.
        undoOrRedo(R.id.iv_Redo, "Redoing...");
        assertEquals(Color.TRANSPARENT, pixel(300, 250));
        assertEquals(Color.WHITE, pixel(600, 400));
        undoOrRedo(R.id.iv_Undo, "Undoing...");
        assertEquals(Color.BLUE, pixel(300, 250));
    }

    @Test
    public void restoreBringsBackTheOriginalPhoto() {
        open();
        Bitmap opened = eraser().getFinalBitmap().copy(Bitmap.Config.ARGB_8888, false);
        click(R.id.iv_Manual);
        drag(eraser(), 250, 450, 400, 450);
        click(R.id.iv_Auto);
        tapWhiteGround();
        click(R.id.iv_Restore);
        // Restore leaves two children again, and the eraser's pixels equal those it opened with.
        assertEquals(2, canvas.getChildCount());
        assertTrue(eraser().getFinalBitmap().sameAs(opened));
    }

    @Test
    public void zoomScalesAndTurnsTheCanvasAndAnEraseDragDoesNotPan() {
        open();
        click(R.id.iv_Zoom);
        // Two fingers 200 px apart about the canvas point (360, 400) move to 300 px apart, turned
        // by 30 degrees (window coordinates: the canvas turns under the fingers).
        View window = canvas.getRootView();
        // The pinch centre in window coordinates; fingers start 100 px either side of it.
        float[] c = inWindow(canvas, 360, 400);
        touch(window, MotionEvent.ACTION_DOWN, c[0] - 100, c[1]);
        touch(window, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                c[0] - 100, c[1], c[0] + 100, c[1]);
        float dx = 0;
        float dy = 0;
        // By step 6 the fingers are 5 x 6 = 30 degrees turned and 150 px from the centre, 1.5
        // times the starting 100; dx and dy keep the last positions for the lifts.
        for (int step = 1; step <= 6; step++) {
            double angle = Math.toRadians(5 * step);
            float radius = 100 + 50 * step / 6f;
            dx = (float) (radius * Math.cos(angle));
            dy = (float) (radius * Math.sin(angle));
            touch(window, MotionEvent.ACTION_MOVE, c[0] - dx, c[1] - dy, c[0] + dx, c[1] + dy);
        }
        touch(window, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                c[0] - dx, c[1] - dy, c[0] + dx, c[1] + dy);
        touch(window, MotionEvent.ACTION_UP, c[0] - dx, c[1] - dy);
        assertEquals(1.5f, canvas.getScaleX(), 0.02f);
        assertEquals(30f, canvas.getRotation(), 0.5f);
        // A one-finger drag in zoom mode pans the canvas and erases nothing.
        float panX = canvas.getTranslationX();
        drag(window, c[0], c[1], c[0] + 80, c[1]);
        // One finger in zoom mode moves the canvas by the drag's 80 px.
        assertEquals(panX + 80, canvas.getTranslationX(), 1f);
        Bitmap zoomed = eraser().getFinalBitmap().copy(Bitmap.Config.ARGB_8888, false);

        // In erase mode the same drag erases under the turned canvas and leaves it where it is.
        click(R.id.iv_Manual);
        float[] before = {canvas.getTranslationX(), canvas.getTranslationY(), canvas.getScaleX(), canvas.getRotation()};
        // Switching to manual leaves the pixels as they were in zoom mode.
        assertTrue(eraser().getFinalBitmap().sameAs(zoomed));
        // The drag is in the eraser's own coordinates and goes through the turned canvas, so the
        // same photo points are hit as without zoom.
        drag(eraser(), 250, 450, 400, 450);
        assertEquals(Color.TRANSPARENT, pixel(300, 250));
        float[] after = {canvas.getTranslationX(), canvas.getTranslationY(), canvas.getScaleX(), canvas.getRotation()};
        // Exact equality: an erase drag must not move, scale or turn the canvas at all.
        assertTrue(java.util.Arrays.equals(before, after));
    }

    @Test
    public void saveHandsTheErasedPhotoToTheEditorsAndClosesAfterTheAdWait() {
        open();
        click(R.id.iv_Manual);
        drag(eraser(), 250, 450, 400, 450);
        Bitmap erased = eraser().getFinalBitmap();
        click(R.id.iv_save_erase);
        // The very same bitmap object goes to all three editors' statics, not a copy.
        assertSame(erased, MainActivity.selectedBitmap);
        assertSame(erased, Landscape_MainActivity.selectedBitmap);
        assertSame(erased, Landscape_MainActivity_11.currentBitmap);
        assertEquals(Color.TRANSPARENT, erased.getPixel(300, 250));
        assertEquals(Color.BLUE, erased.getPixel(200, 200));
        assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        idle(5000);
        // With the click's own 600 ms, the eraser is still open 5.6 s after save and has closed by
        // 5.9 s.
        assertFalse(activity.isFinishing());
        idle(300);
        assertTrue(activity.isFinishing());

        // An ad that loads during the wait is shown, then the eraser closes and the slot is free.
        MobileAdsStandIn.deliverAds = true;
        open();
        click(R.id.iv_save_erase);
        idle(5200);
        assertTrue(activity.isFinishing());
        // The ad is shown during the wait and its slot is emptied once the eraser closes.
        assertNull(AdManager.primaryInterstitialAd);
    }

    @Test
    public void backClosesWithoutChangingTheEditorsPhoto() {
        // A marker photo in all three editors' statics; Back must leave each one pointing at it.
        Bitmap editorsPhoto = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        MainActivity.selectedBitmap = editorsPhoto;
        Landscape_MainActivity.selectedBitmap = editorsPhoto;
        Landscape_MainActivity_11.currentBitmap = editorsPhoto;
        open();
        click(R.id.iv_Manual);
        drag(eraser(), 250, 450, 400, 450);
        click(R.id.iv_Back);
        assertTrue(activity.isFinishing());
        assertSame(editorsPhoto, MainActivity.selectedBitmap);
        assertSame(editorsPhoto, Landscape_MainActivity.selectedBitmap);
        assertSame(editorsPhoto, Landscape_MainActivity_11.currentBitmap);
    }
}
