/*
 * Wraps one content view in a FrameLayout, inset by the handle radius, so the border and the two
 * circular handles drawn in dispatchDraw sit in the margin around it. On ACTION_DOWN, onTouchEvent
 * picks a mode from where the finger lands. It then moves the view by translation, scales and
 * rotates it about its pivot, or removes it from its parent after a still tap on the delete
 * handle. All gesture maths uses parent coordinates from toParent, so the item's own transform
 * never feeds back into the deltas.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An item placed on an editor's canvas, shared by EditableItem and StickerView: a dragged body with
 * a border, a delete handle (top left) and a scale-and-rotate handle (bottom right). The border and
 * handles are hidden with setControlItemsHidden(true). A tap that does not move goes to
 * performClick(), so the item's click listener sees it.
 */
public abstract class MovableItem extends FrameLayout {
    /**
     * Scale floor: dragging the handle toward the centre stops shrinking the item at a scale of
     * 0.2.
     */
    private static final float MIN_SCALE = 0.2f;

    /**
     * The radius is 12 dp in pixels; it is also the content margin and the border inset, so each
     * handle circle fits exactly in the item's corner.
     */
    private final float handleRadius;
    private final int touchSlop;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean controlItemsHidden;

    /**
     * DRAG covers the body, and every touch while the controls are hidden; SCALE and DELETE are
     * the two handles; NONE holds between gestures.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2, DELETE = 3;
    private int touchMode = NONE;
    /**
     * downX/downY is where the gesture began, used for the slop test; lastX/lastY is the previous
     * event, used for incremental dragging.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Snapshot taken when a SCALE gesture starts: the finger's distance and angle from the item's
     * centre, plus the scale and rotation in force then.
     */
    private float startDistance, startAngle, startScale, startRotation;
    private boolean moved;

    protected MovableItem(Context context, View content) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.rgb(30, 136, 229));
        crossPaint.setStrokeWidth(2 * density);
        crossPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.rgb(229, 57, 53));
        scalePaint.setColor(Color.rgb(30, 136, 229));
        int inset = (int) handleRadius;
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(inset, inset, inset, inset);
        addView(content, contentParams);
        // Without its own size, addView into the canvas would stretch the item over the whole canvas.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Hiding also switches off the handle hit areas in handleAt, so every touch becomes a drag or
     * a tap; invalidate redraws the item without the controls.
     */
    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the border and handles stay on top of the content.
        super.dispatchDraw(canvas);
        if (controlItemsHidden) {
            return;
        }
        float r = handleRadius;
        canvas.drawRect(r, r, getWidth() - r, getHeight() - r, borderPaint);
        canvas.drawCircle(r, r, r, deletePaint);
        // Two diagonals from 0.6r to 1.4r across the delete circle form the white cross.
        canvas.drawLine(r * 0.6f, r * 0.6f, r * 1.4f, r * 1.4f, crossPaint);
        canvas.drawLine(r * 1.4f, r * 0.6f, r * 0.6f, r * 1.4f, crossPaint);
        canvas.drawCircle(getWidth() - r, getHeight() - r, r, scalePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Mapped once per event, so every branch below works in parent coordinates.
        float[] p = toParent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit testing uses the raw local coordinates, because the handles are placed in
                // the item's own frame.
                touchMode = handleAt(event.getX(), event.getY());
                downX = lastX = p[0];
                downY = lastY = p[1];
                moved = false;
                if (touchMode == SCALE) {
                    // The centre in parent coordinates is layout position plus pivot plus
                    // translation; scale and rotation act about the pivot, so this point stays
                    // fixed while the handle moves.
                    float cx = getLeft() + getPivotX() + getTranslationX();
                    float cy = getTop() + getPivotY() + getTranslationY();
                    startDistance = (float) Math.hypot(p[0] - cx, p[1] - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
                    startScale = getScaleX();
                    startRotation = getRotation();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger strays past the slop from the down point, the gesture never
                // counts as a tap, even if the finger comes back.
                if (Math.hypot(p[0] - downX, p[1] - downY) > touchSlop) {
                    moved = true;
                }
                if (touchMode == DRAG) {
                    // Adds the parent-space delta since the last event: a finger moving from x 100
                    // to 130 shifts the item 30 px right, whatever its scale or rotation.
                    setTranslationX(getTranslationX() + p[0] - lastX);
                    setTranslationY(getTranslationY() + p[1] - lastY);
                } else if (touchMode == SCALE && startDistance > 0) {
                    float cx = getLeft() + getPivotX() + getTranslationX();
                    float cy = getTop() + getPivotY() + getTranslationY();
                    // Scale follows the ratio of distances. Starting at scale 1 and 100 px out, a
                    // finger now 150 px out gives 1.5, and 10 px out gives 0.1, which is raised to
                    // 0.2.
                    float scale = Math.max(MIN_SCALE, startScale * (float) Math.hypot(p[0] - cx, p[1] - cy) / startDistance);
                    setScaleX(scale);
                    setScaleY(scale);
                    // Rotation adds the angle swept around the centre since the down, so the
                    // handle turns with the finger.
                    setRotation(startRotation + (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx)) - startAngle);
                }
                lastX = p[0];
                lastY = p[1];
                return true;
            case MotionEvent.ACTION_UP:
                // UP acts only for a still gesture: a delete tap removes the item, a body tap
                // becomes a click, and a still tap on the scale handle does nothing.
                if (!moved) {
                    if (touchMode == DELETE && getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    } else if (touchMode == DRAG) {
                        performClick();
                    }
                }
                touchMode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends with no click and no removal; the transform applied so
                // far stays.
                touchMode = NONE;
                return true;
        }
        // Other actions, such as a second pointer, are consumed too and leave touchMode unchanged.
        return true;
    }

    private int handleAt(float x, float y) {
        if (!controlItemsHidden) {
            // Each hit area is a square of twice the radius, the circle's bounding box, in the
            // top-left or bottom-right corner.
            float r = 2 * handleRadius;
            if (x < r && y < r) {
                return DELETE;
            }
            if (x > getWidth() - r && y > getHeight() - r) {
                return SCALE;
            }
        }
        return DRAG;
    }

    /** The touch point in the parent's coordinates, which moving, scaling or rotating the item leaves steady. */
    private float[] toParent(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        // getMatrix holds the translation, scale and rotation about the pivot; mapping through it
        // and adding the layout offset gives the point as the parent sees it.
        getMatrix().mapPoints(point);
        point[0] += getLeft();
        point[1] += getTop();
        return point;
    }
}
