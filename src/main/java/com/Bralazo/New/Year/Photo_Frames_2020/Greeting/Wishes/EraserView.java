/*
 * Keeps an int[] cache of workingBitmap (pixels) between touch events. ACTION_DOWN refreshes the
 * cache with readPixels, eraseLine and fillFrom edit it and write changed areas back, and undo and
 * redo re-read it before replaying a Step. Touch points go through toBitmap, which shifts them up
 * by offset and then inverts the image matrix, so erasing follows the view's scaling. A finished
 * gesture is pushed onto undoSteps only if it cleared at least one pixel, and pushing it empties
 * redoSteps; setImageBitmap drops both histories.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The eraser's image: it shows a mutable copy of the bitmap it is given (workingBitmap) and makes
 * pixels of that copy transparent. MODE 1 clears the pixels under the brush along the finger's
 * path, MODE 2 clears on lift the connected area whose colour is within the threshold of the
 * touched one; both work offset pixels above the finger. MODE 0 and 5 only show the image. Each
 * stroke or fill is one step for undo and redo.
 */
public class EraserView extends ImageView {
    /**
     * Mutable ARGB_8888 copy owned by this view; getFinalBitmap returns this same object, so a
     * later erase also changes a bitmap already handed out.
     */
    public Bitmap workingBitmap;
    /**
     * Only 1 and 2 edit pixels; with erasing enabled, any other value still consumes touches but
     * changes nothing.
     */
    private int mode;
    private boolean eraseEnabled;
    /**
     * Distance in view pixels between the finger and the point worked on; used both by toBitmap
     * and by the marker in onDraw.
     */
    private int offset = 200;
    /**
     * Brush radius in view pixels; eraseLine maps it through the inverse image matrix, so with the
     * image shown at scale 0.5 it clears a radius of 56 bitmap pixels.
     */
    private int radius = 28;
    /**
     * Largest difference allowed per R, G and B channel (0 to 255) from the touched colour; alpha
     * is not compared.
     */
    private int threshold = 30;
    /**
     * Row-major copy of the bitmap, index = y * width + x.
     */
    private int[] pixels;
    /**
     * Non-null only between ACTION_DOWN and the end of the gesture; eraseLine and take add to it,
     * so they must run inside a gesture.
     */
    private Step currentStep;
    /**
     * Steps in order of completion; undo moves the newest to redoSteps and redo moves it back.
     */
    private final ArrayList<Step> undoSteps = new ArrayList<>();
    private final ArrayList<Step> redoSteps = new ArrayList<>();
    /**
     * Drives the brush marker in onDraw.
     */
    private boolean touching;
    private float touchX, touchY, lastX, lastY;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The pixels one stroke or fill cleared, with the colours they had before. */
    private static class Step {
        /**
         * Parallel arrays: colors[i] is the colour pixel indices[i] had before it was cleared.
         */
        int[] indices = new int[256];
        int[] colors = new int[256];
        int size;

        void add(int index, int color) {
            // Capacity doubles when full, 256 then 512 then 1024, so each add costs amortised
            // constant time.
            if (size == indices.length) {
                indices = Arrays.copyOf(indices, size * 2);
                colors = Arrays.copyOf(colors, size * 2);
            }
            indices[size] = index;
            colors[size] = color;
            size++;
        }
    }

    public EraserView(Context context) {
        super(context);
        // The marker is a 3-pixel red outline; it only shows where the brush works and never
        // touches the bitmap.
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeWidth(3);
        brushPaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image. Otherwise the copy is mutable ARGB_8888 whatever the
        // source config, so setPixels and transparent pixels work.
        workingBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (workingBitmap != null) {
            workingBitmap.setHasAlpha(true);
        }
        // Old steps hold indices into the previous bitmap, so they are dropped.
        undoSteps.clear();
        redoSteps.clear();
        super.setImageBitmap(workingBitmap);
    }

    public Bitmap getFinalBitmap() {
        return workingBitmap;
    }

    public void setEraseEnabled(boolean enabled) {
        eraseEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        if (undoSteps.isEmpty() || workingBitmap == null) {
            return;
        }
        Step step = undoSteps.remove(undoSteps.size() - 1);
        // The cache is refreshed first because the whole image is written back afterwards.
        readPixels();
        for (int i = 0; i < step.size; i++) {
            pixels[step.indices[i]] = step.colors[i];
        }
        writePixels();
        redoSteps.add(step);
    }

    public void redo() {
        if (redoSteps.isEmpty() || workingBitmap == null) {
            return;
        }
        Step step = redoSteps.remove(redoSteps.size() - 1);
        readPixels();
        for (int i = 0; i < step.size; i++) {
            // The saved colours stay in the step, so a later undo can restore them again.
            pixels[step.indices[i]] = Color.TRANSPARENT;
        }
        writePixels();
        undoSteps.add(step);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the event is left unconsumed while erasing is off.
        if (!eraseEnabled) {
            return false;
        }
        if (workingBitmap == null || (mode != 1 && mode != 2)) {
            return true;
        }
        touchX = event.getX();
        touchY = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // Each gesture gets its own step. The cache is re-read so it matches the bitmap even
            // after an undo, a redo or a new image.
            currentStep = new Step();
            readPixels();
            if (mode == 1) {
                // A zero-length segment clears a single disc on the first touch.
                eraseLine(touchX, touchY, touchX, touchY);
            }
        } else if (action == MotionEvent.ACTION_MOVE && currentStep != null) {
            if (mode == 1) {
                // Joining the previous point to the current one means a fast move leaves no gaps
                // between discs.
                eraseLine(lastX, lastY, touchX, touchY);
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && currentStep != null) {
            touching = false;
            // A fill runs only on lift; a CANCEL skips it.
            if (mode == 2 && action == MotionEvent.ACTION_UP) {
                fillFrom(touchX, touchY);
            }
            // An empty gesture, such as a tap on transparent pixels, leaves both histories as they
            // were.
            if (currentStep.size > 0) {
                undoSteps.add(currentStep);
                redoSteps.clear();
            }
            currentStep = null;
        }
        // Stored on every event, so the next MOVE segment starts where this one ended.
        lastX = touchX;
        lastY = touchY;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Marks where the brush works while the finger is down: offset pixels above it.
        if (touching && eraseEnabled && (mode == 1 || mode == 2)) {
            // The circle is radius wide when brushing and a fixed 10 pixels when filling, drawn in
            // view coordinates.
            canvas.drawCircle(touchX, touchY - offset, mode == 1 ? radius : 10, brushPaint);
        }
    }

    private void readPixels() {
        int width = workingBitmap.getWidth();
        int height = workingBitmap.getHeight();
        // The array is reallocated only when the pixel count changes.
        if (pixels == null || pixels.length != width * height) {
            pixels = new int[width * height];
        }
        workingBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    private void writePixels() {
        int width = workingBitmap.getWidth();
        workingBitmap.setPixels(pixels, 0, width, 0, 0, width, workingBitmap.getHeight());
        invalidate();
    }

    /** Maps a touch (view coordinates) to the bitmap point offset pixels above it. */
    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        // Padding and offset are removed in view space before the inverse matrix is applied, so
        // offset stays in screen pixels at any zoom. Example: image at scale 0.5, no padding or
        // translation, offset 200, touch (100, 500) gives (100, 300), which maps to bitmap (200,
        // 600).
        float[] point = {x - getPaddingLeft(), y - offset - getPaddingTop()};
        inverse.mapPoints(point);
        return point;
    }

    /** Clears every pixel within the brush radius of the segment from (x0, y0) to (x1, y1). */
    private void eraseLine(float x0, float y0, float x1, float y1) {
        float[] from = toBitmap(x0, y0);
        float[] to = toBitmap(x1, y1);
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float r = inverse.mapRadius(radius);
        int width = workingBitmap.getWidth();
        int height = workingBitmap.getHeight();
        // The segment's bounding box is grown by r and clipped to the bitmap; if it lies wholly
        // outside, left passes right or top passes bottom and the method returns.
        int left = Math.max(0, (int) Math.floor(Math.min(from[0], to[0]) - r));
        int top = Math.max(0, (int) Math.floor(Math.min(from[1], to[1]) - r));
        int right = Math.min(width - 1, (int) Math.ceil(Math.max(from[0], to[0]) + r));
        int bottom = Math.min(height - 1, (int) Math.ceil(Math.max(from[1], to[1]) + r));
        if (left > right || top > bottom) {
            return;
        }
        float dx = to[0] - from[0];
        float dy = to[1] - from[1];
        float lengthSquared = dx * dx + dy * dy;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                // Distance from the pixel to the nearest point of the segment.
                float t = lengthSquared == 0 ? 0 : ((x - from[0]) * dx + (y - from[1]) * dy) / lengthSquared;
                // Clamping makes pixels past either end measure to the nearest endpoint. Example:
                // segment (0,0) to (10,0), pixel (15,3) gives t = 1.5, clamped to 1, distance
                // about 5.83. When lengthSquared is 0, t stays 0 and the test is a disc around
                // from.
                t = Math.max(0, Math.min(1, t));
                float px = from[0] + t * dx - x;
                float py = from[1] + t * dy - y;
                int index = y * width + x;
                // Skipping transparent pixels means a step never records the same pixel twice, so
                // undo restores its first colour.
                if (px * px + py * py <= r * r && Color.alpha(pixels[index]) != 0) {
                    currentStep.add(index, pixels[index]);
                    pixels[index] = Color.TRANSPARENT;
                }
            }
        }
        // Only the box is written back; the offset top * width + left with stride width picks it
        // out of the full-size cache.
        workingBitmap.setPixels(pixels, top * width + left, width, left, top, right - left + 1, bottom - top + 1);
    }

    /** Clears the 4-connected area around the point whose R, G and B each lie within threshold. */
    private void fillFrom(float x, float y) {
        float[] point = toBitmap(x, y);
        int width = workingBitmap.getWidth();
        int height = workingBitmap.getHeight();
        int startX = (int) point[0];
        int startY = (int) point[1];
        // The sign is tested on the floats because casting -0.5 to int gives 0, which would pass
        // as an inside point.
        if (point[0] < 0 || point[1] < 0 || startX >= width || startY >= height) {
            return;
        }
        // Taken before the start pixel is cleared; every pixel is compared with this fixed colour,
        // not with its neighbour's.
        int target = pixels[startY * width + startX];
        // Each index is queued at most once, since take clears it first, so count never exceeds
        // width * height.
        int[] queue = new int[width * height];
        // If the start pixel is already transparent, count is 0 and the loop does nothing.
        int count = take(startY * width + startX, target, queue, 0);
        // Breadth-first: head walks the queue while take appends new pixels behind it.
        for (int head = 0; head < count; head++) {
            int index = queue[head];
            int px = index % width;
            int py = index / width;
            // These bounds checks keep horizontal neighbours on the same row; at x = 0, index - 1
            // would otherwise be the last pixel of the row above.
            if (px > 0) {
                count = take(index - 1, target, queue, count);
            }
            if (px < width - 1) {
                count = take(index + 1, target, queue, count);
            }
            if (py > 0) {
                count = take(index - width, target, queue, count);
            }
            if (py < height - 1) {
                count = take(index + width, target, queue, count);
            }
        }
        writePixels();
    }

    /** Clears the pixel and queues it when it is still visible and near the target colour. */
    private int take(int index, int target, int[] queue, int count) {
        // Clearing the pixel when it is queued also marks it as visited.
        if (Color.alpha(pixels[index]) != 0 && isNear(pixels[index], target)) {
            currentStep.add(index, pixels[index]);
            pixels[index] = Color.TRANSPARENT;
            queue[count++] = index;
        }
        return count;
    }

    /**
     * Example with threshold 30: target (200, 100, 50) accepts (225, 75, 80) but rejects (231,
     * 100, 50).
     */
    private boolean isNear(int color, int target) {
        return Math.abs(Color.red(color) - Color.red(target)) <= threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= threshold;
    }
}
