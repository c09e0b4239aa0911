// Stand-in for Google Mobile Ads (not served by the registries here; an ad service is not rebuilt). See README.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's switch: loads fail (no ad service) unless a test's own call sets {@link #deliverAds}. */
public final class MobileAdsStandIn {
    /** Set only by a test: loads then deliver an ad whose show() runs its callbacks. */
    public static boolean deliverAds = false;

    private MobileAdsStandIn() {
    }

    /** Answers a load on the main looper, as a real load would. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad service in this build", "stand-in");
    }
}
