package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Fills the three interstitial slots the screens try in order. The load is a waterfall: the mid
 * unit is asked only when the main one fails, the low unit only when mid fails too. Callers set
 * their own content callbacks before they show an ad.
 */
public class AdManager {
    public static InterstitialAd primaryInterstitialAd;
    public static InterstitialAd secondaryInterstitialAd;
    public static InterstitialAd tertiaryInterstitialAd;

    /**
     * Index is the tier: the waterfall walks this array in order, and setSlot maps the same index
     * to its field.
     */
    private static final int[] AD_UNITS = {R.string.admob_fullscreen_main, R.string.admob_fullscreen_main_mid,
            R.string.admob_fullscreen_main_low};

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadInterstitialAds() {
        load(0);
    }

    private void load(final int tier) {
        InterstitialAd.load(activity, activity.getString(AD_UNITS[tier]), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        setSlot(tier, ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AdManager", loadAdError.getMessage());
                        // A failed tier drops any ad held from an earlier load before the next
                        // tier is tried.
                        setSlot(tier, null);
                        // A success stops the chain, so the lower slots keep whatever earlier
                        // loads put there.
                        if (tier + 1 < AD_UNITS.length) {
                            load(tier + 1);
                        }
                    }
                });
    }

    /**
     * Any tier above 1 lands in the tertiary slot.
     */
    private static void setSlot(int tier, InterstitialAd ad) {
        if (tier == 0) {
            primaryInterstitialAd = ad;
        } else if (tier == 1) {
            secondaryInterstitialAd = ad;
        } else {
            tertiaryInterstitialAd = ad;
        }
    }
}
