package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.PointF;

/** A 2-D vector, used by TouchTransformListener to measure a two-finger twist. */
public class PointVector extends PointF {

    /**
     * Starts at (0, 0), as PointF does.
     */
    public PointVector() {
    }

    public PointVector(float x, float y) {
        super(x, y);
    }

    /** The angle in degrees that turns vector1 onto vector2, in -180..180. */
    public static float angleBetween(PointVector vector1, PointVector vector2) {
        double angle1 = Math.atan2(vector1.y, vector1.x);
        double angle2 = Math.atan2(vector2.y, vector2.x);
        float degrees = (float) Math.toDegrees(angle2 - angle1);
        // Raw differences span -360..360: going from 170 to -170 degrees gives -340, which wraps
        // to 20.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        return degrees;
    }
}
