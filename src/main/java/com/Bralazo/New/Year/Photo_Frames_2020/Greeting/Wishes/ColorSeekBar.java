/*
 * A touch point along a bar becomes a position, 0 to maxPosition on the colour bar and 0 to 255 on
 * the alpha bar. updateColor turns the two positions into one ARGB colour, and onDraw places both
 * thumbs from the same values. Setters that change the seeds, the maximum or the alpha bar's
 * visibility recompute the colour at once. The change listener fires on every touch event of a
 * drag, and the init listener fires once, at the first non-zero size.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour bar of the text dialogs: a gradient over the seed colours, and below it, when shown,
 * an alpha bar (left opaque, right clear). A touch moves the thumb of the bar it starts on.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public interface OnInitDoneListener {
        void onInitDone();
    }

    private int[] colorSeeds = {Color.BLACK, Color.WHITE};
    private boolean showAlphaBar;
    /**
     * At 0, updateColor always yields the first seed, and onDraw divides by 1 instead.
     */
    private int maxPosition = 100;
    private float thumbHeight;
    private int colorBarPosition;
    private int alphaBarPosition;
    private int color = Color.BLACK;
    /**
     * Set only on ACTION_DOWN, so a drag that strays into the other row keeps moving the bar it
     * began on.
     */
    private boolean touchingAlphaBar;
    /**
     * Makes the init callback one-shot; a listener set after the first non-zero size is never
     * called.
     */
    private boolean initDone;
    private OnColorChangeListener onColorChangeListener;
    private OnInitDoneListener onInitDoneListener;
    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        thumbHeight = 20 * density;
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
        thumbBorderPaint.setColor(Color.DKGRAY);
    }

    /** Seeds from an array resource of colours, spread evenly from left to right. */
    public void setColorSeeds(int arrayRes) {
        TypedArray array = getResources().obtainTypedArray(arrayRes);
        colorSeeds = new int[array.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        updateColor();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        updateColor();
        requestLayout();
    }

    public void setMaxPosition(int max) {
        maxPosition = max;
        updateColor();
    }

    /** The thumb's height in dp. */
    public void setThumbHeight(float dp) {
        thumbHeight = dp * density;
        requestLayout();
    }

    public void setOnInitDoneListener(OnInitDoneListener listener) {
        onInitDoneListener = listener;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    public int getColor() {
        return color;
    }

    /**
     * Height of one row: the larger of the thumb and 8dp, plus 16dp. At density 2 with the 20dp
     * default thumb that is 40 + 32 = 72 px, so both rows need 144 px plus padding.
     */
    private float rowHeight() {
        return Math.max(thumbHeight, 8 * density) + 16 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * (showAlphaBar ? 2 : 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!initDone && w > 0 && h > 0) {
            initDone = true;
            if (onInitDoneListener != null) {
                onInitDoneListener.onInitDone();
            }
        }
    }

    private float barLeft() {
        // Both ends are inset by half a thumb plus 4dp, so a thumb drawn at either end stays
        // inside the padding.
        return getPaddingLeft() + thumbHeight / 2 + 4 * density;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2 - 4 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchingAlphaBar = showAlphaBar && event.getY() > getPaddingTop() + rowHeight();
        }
        float width = barRight() - barLeft();
        // Clamped to 0..1: with the bar from 24 to 224 px, a touch at x = 124 gives 0.5 and
        // colorBarPosition 50 under the default maximum of 100; a zero-width bar gives 0.
        float fraction = width > 0 ? Math.max(0f, Math.min(1f, (event.getX() - barLeft()) / width)) : 0f;
        if (touchingAlphaBar) {
            // Alpha bar position 255 means fully clear, since updateColor uses 255 minus it.
            alphaBarPosition = Math.round(fraction * 255);
        } else {
            colorBarPosition = Math.round(fraction * maxPosition);
        }
        updateColor();
        invalidate();
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, color);
        }
        // Consuming the down event keeps the move and up events coming to this view.
        return true;
    }

    /** The gradient's colour at the colour bar position, with the alpha bar's alpha when it is shown. */
    private void updateColor() {
        float place = maxPosition > 0 ? (float) colorBarPosition / maxPosition * (colorSeeds.length - 1) : 0f;
        int i = Math.min((int) place, colorSeeds.length - 1);
        int j = Math.min(i + 1, colorSeeds.length - 1);
        // With the default black and white seeds and position 25 of 100: place is 0.25, i is 0, j
        // is 1 and t is 0.25, so each channel is round(255 × 0.25) = 64. At position 100, j is
        // clamped to i and t is 0.
        float t = place - i;
        int from = colorSeeds[i];
        int to = colorSeeds[j];
        int alpha = showAlphaBar ? 255 - alphaBarPosition : 255;
        color = Color.argb(alpha,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = barRight();
        float barHalf = 4 * density;
        float y = getPaddingTop() + rowHeight() / 2;
        // With null positions the seeds are spread evenly, which matches the even split
        // updateColor interpolates over.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(left, y - barHalf, right, y + barHalf, barHalf, barHalf, barPaint);
        drawThumb(canvas, left + (right - left) * colorBarPosition / Math.max(1, maxPosition), y);
        if (showAlphaBar) {
            y += rowHeight();
            int opaque = color | 0xFF000000;
            // Fades the current colour from fully opaque on the left to the same RGB fully
            // transparent on the right.
            barPaint.setShader(new LinearGradient(left, 0, right, 0, opaque, opaque & 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(left, y - barHalf, right, y + barHalf, barHalf, barHalf, barPaint);
            drawThumb(canvas, left + (right - left) * alphaBarPosition / 255f, y);
        }
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        // The thumb fill carries the current colour's alpha, so at high alpha positions only the
        // border stays visible.
        thumbPaint.setColor(color);
        canvas.drawCircle(x, y, thumbHeight / 2, thumbPaint);
        canvas.drawCircle(x, y, thumbHeight / 2, thumbBorderPaint);
    }
}
