/*
 * Checks TouchTransformListener on a plain 400x400 view placed at (300, 300) in a 1000x1000
 * FrameLayout. A synthetic two-finger gesture that spreads and turns about the view's centre must
 * leave the view scaled by 1.5, rotated by 30 degrees, and with its centre unmoved. Events are
 * sent to the parent, so the view receives them through normal dispatch.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchTransformListenerTest {

    /**
     * Kept as a field because send dispatches to it. The test sets it before its first send.
     */
    private FrameLayout parent;

    /** Sends a two-finger event to the parent, which hands it to the view in the view's own coordinates. */
    private void send(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // ACTION_DOWN carries only the first finger. A pointer-down and each move carry both
        // fingers.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // After the pointer arrays come meta state 0, button state 0, precisions 1 and 1, device
        // 0, edge flags 0, a touchscreen source and flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        parent.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pinchAndTwistScaleAndRotateTheView() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View view = new View(parent.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400, 400);
        params.leftMargin = 300;
        params.topMargin = 300;
        parent.addView(view, params);
        // Exact 1000-pixel specs and the layout call fix the view at left 300 and top 300, so its
        // centre is (500, 500) in the parent.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
        view.setOnTouchListener(new TouchTransformListener());

        // Two fingers 200 px apart across the view's centre (500, 500) move apart to 300 px and
        // turn by 30 degrees about that centre.
        send(MotionEvent.ACTION_DOWN, 400, 500, 600, 500);
        // Pointer index 1 is shifted into the action, which marks the second finger going down.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 500, 600, 500);
        // At step 6 the angle is 30 degrees and the radius is 150, so the fingers end 300 px
        // apart, up from 200, for a scale of 300 / 200 = 1.5.
        for (int step = 1; step <= 6; step++) {
            double angle = Math.toRadians(5 * step);
            float radius = 100 + 50 * step / 6f;
            float dx = (float) (radius * Math.cos(angle));
            float dy = (float) (radius * Math.sin(angle));
            send(MotionEvent.ACTION_MOVE, 500 - dx, 500 - dy, 500 + dx, 500 + dy);
        }

        assertEquals(1.5f, view.getScaleX(), 0.02f);
        assertEquals(1.5f, view.getScaleY(), 0.02f);
        assertEquals(30f, view.getRotation(), 0.5f);
        // The focus stayed at the centre, so the view's centre stays where it was.
        float[] centre = {200, 200};
        // (200, 200) is the view's centre in its own coordinates. The matrix applies scale and
        // rotation, and adding left and top converts the result to parent coordinates.
        view.getMatrix().mapPoints(centre);
        assertEquals(500f, view.getLeft() + centre[0], 1f);
        assertEquals(500f, view.getTop() + centre[1], 1f);
    }
}
