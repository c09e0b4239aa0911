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

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadInterstitialAds() {
        InterstitialAd.load(activity, activity.getString(R.string.admob_fullscreen_main), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        primaryInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AdManager", loadAdError.getMessage());
                        primaryInterstitialAd = null;
                        loadSecondary();
                    }
                });
    }

    private void loadSecondary() {
        InterstitialAd.load(activity, activity.getString(R.string.admob_fullscreen_main_mid), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        secondaryInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AdManager", loadAdError.getMessage());
                        secondaryInterstitialAd = null;
                        loadTertiary();
                    }
                });
    }

    private void loadTertiary() {
        InterstitialAd.load(activity, activity.getString(R.string.admob_fullscreen_main_low), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        tertiaryInterstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("AdManager", loadAdError.getMessage());
                        tertiaryInterstitialAd = null;
                    }
                });
    }
}
