package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Helpers the screens share: the network check and fitting a bitmap into a box. */
public class AppUtils {

    /** True when the system reports a connected network, as FramesAct_Greeting.isNetworkAvailable() tests it. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // One connected network is enough; no service, a null list or no connected entry gives
            // false.
            NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Example: 400x200 into 100x100 gives scale 0.25 and 100x50. Smaller bitmaps are enlarged
        // the same way.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // At least 1 pixel, so a very thin bitmap never rounds to a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
