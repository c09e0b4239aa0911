// Stand-in for Google Mobile Ads (not served by the registries here; an ad service is not rebuilt). See README.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that shows nothing: its load fails through the listener, as with no ad service. */
public class AdView extends View {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * A second call just overwrites here; the real view throws.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A stub that never shows an ad: it ignores the request and fails through the listener.
     */
    public void loadAd(AdRequest request) {
        MobileAdsStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(MobileAdsStandIn.noFill());
            }
        });
    }
}
