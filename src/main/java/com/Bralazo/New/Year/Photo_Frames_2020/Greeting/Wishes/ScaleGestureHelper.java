/*
 * Turns a view's raw touch events into pinch callbacks. The owner passes each MotionEvent to
 * onTouchEvent. When the first finger goes down, its pointer id is recorded. When a second finger
 * goes down, the pair is chosen, measured through setContext, and onScaleBegin decides whether the
 * gesture starts. While it runs, each move measures the pair again and calls onScale, and the
 * getters expose the focus, span vector and scale factor. Lifting a paired finger, lifting the
 * last finger, or a cancel ends it with onScaleEnd.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view and reports pinches to its listener: the focus (their
 * midpoint), the span vector between them and the scale factor, which is the current span over the
 * span of the previous event. The previous event only advances when onScale returns true.
 */
public class ScaleGestureHelper {

    /**
     * onScaleBegin's result decides whether the gesture starts; onScale's result decides whether
     * the current span becomes the new baseline.
     */
    public interface OnScaleGestureListener {
        boolean onScale(View view, ScaleGestureHelper detector);

        boolean onScaleBegin(View view, ScaleGestureHelper detector);

        void onScaleEnd(View view, ScaleGestureHelper detector);
    }

    public static class SimpleOnScaleGestureListener implements OnScaleGestureListener {
        @Override
        public boolean onScale(View view, ScaleGestureHelper detector) {
            // False keeps the baseline, so the factor stays measured against the span at begin.
            return false;
        }

        @Override
        public boolean onScaleBegin(View view, ScaleGestureHelper detector) {
            return true;
        }

        @Override
        public void onScaleEnd(View view, ScaleGestureHelper detector) {
        }
    }

    private final OnScaleGestureListener listener;
    private boolean inProgress;
    private int activeId0 = MotionEvent.INVALID_POINTER_ID;
    private int activeId1 = MotionEvent.INVALID_POINTER_ID;
    private float focusX, focusY;
    private PointVector currentSpanVector = new PointVector();
    private float previousSpan;

    public ScaleGestureHelper(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            inProgress = false;
            activeId0 = event.getPointerId(0);
            activeId1 = MotionEvent.INVALID_POINTER_ID;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A third finger is ignored while a pinch runs.
            if (!inProgress) {
                int index1 = event.getActionIndex();
                activeId1 = event.getPointerId(index1);
                int index0 = event.findPointerIndex(activeId0);
                // The first id is gone or belongs to the new finger, so pair with the other of
                // indices 0 and 1; for example, a new finger at index 0 pairs with index 1.
                if (index0 < 0 || index0 == index1) {
                    activeId0 = event.getPointerId(index1 == 0 ? 1 : 0);
                }
                setContext(event);
                previousSpan = getCurrentSpan();
                inProgress = listener.onScaleBegin(view, this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (inProgress) {
                setContext(event);
                // Example: a baseline of 100 and a span of 150 give a factor of 1.5; if this
                // returns true, the next factor is measured from 150.
                if (listener.onScale(view, this)) {
                    previousSpan = getCurrentSpan();
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            int id = event.getPointerId(event.getActionIndex());
            // Lifting a finger outside the pair changes nothing.
            if (id == activeId0 || id == activeId1) {
                if (inProgress) {
                    listener.onScaleEnd(view, this);
                    inProgress = false;
                }
                // The finger that stays down becomes the one a new second finger pairs with.
                activeId0 = id == activeId0 ? activeId1 : activeId0;
                activeId1 = MotionEvent.INVALID_POINTER_ID;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (inProgress) {
                listener.onScaleEnd(view, this);
            }
            inProgress = false;
            activeId0 = MotionEvent.INVALID_POINTER_ID;
            activeId1 = MotionEvent.INVALID_POINTER_ID;
        }
        return true;
    }

    private void setContext(MotionEvent event) {
        int index0 = event.findPointerIndex(activeId0);
        int index1 = event.findPointerIndex(activeId1);
        // If either finger is missing, the last focus and span stay.
        if (index0 < 0 || index1 < 0) {
            return;
        }
        float x0 = event.getX(index0);
        float y0 = event.getY(index0);
        float x1 = event.getX(index1);
        float y1 = event.getY(index1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        // A new vector is made each time, so one returned earlier is not changed by later events.
        currentSpanVector = new PointVector(x1 - x0, y1 - y0);
    }

    private float getCurrentSpan() {
        return currentSpanVector.length();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public PointVector getCurrentSpanVector() {
        return currentSpanVector;
    }

    public float getScaleFactor() {
        // A zero baseline gives 1 instead of dividing by zero.
        return previousSpan > 0 ? getCurrentSpan() / previousSpan : 1.0f;
    }
}
