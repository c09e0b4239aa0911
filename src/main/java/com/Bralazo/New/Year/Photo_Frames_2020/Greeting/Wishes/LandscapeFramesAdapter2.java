/*
 * Lists landscape frame thumbnails in a RecyclerView: four always, plus up to eight more whose
 * downloaded PNG exists when the adapter is created. A tap logs an analytics event and opens the
 * landscape editor with an offset frame index, choosing the editor class by API level. On even
 * values of the shared Categories_Activity.clickCounter, the tap first goes through
 * showInterstitialThenOpen. That method shows a cached interstitial from AdManager's static slots,
 * or loads ads and retries after a delay, and the editor is then opened from the ad callback by
 * startLandscapeActivity. selectedPosition carries the tapped index across that asynchronous gap.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LandscapeFramesAdapter2 extends RecyclerView.Adapter<LandscapeFramesAdapter2.FrameViewHolder> {
    /**
     * Adapter positions are dense while frame indices are not. If only MNYPF30.png is present,
     * position 4 holds frame7, whose index is 6.
     */
    private final List<FrameItem> frameItems = new ArrayList<>();
    Activity activity;
    AdManager adHelper;
    /**
     * Shown only on the wait-for-ads path and dismissed by the delayed retry in
     * showInterstitialThenOpen.
     */
    public ProgressDialog loadingDialog;
    int selectedPosition;
    public FirebaseAnalytics analytics;
    /**
     * Reused by every ad callback, which all write the same key, so it holds a single entry.
     */
    private Bundle analyticsBundle;
    /**
     * Static, so these fields hold the paths built by the most recently constructed adapter.
     */
    public static File frameFile28;
    public static File frameFile29;
    public static File frameFile30;
    public static File frameFile31;
    public static File frameFile32;
    public static File frameFile33;
    public static File frameFile34;
    public static File frameFile35;

    // Konstruktor
    public LandscapeFramesAdapter2(Activity activity) {
        this.frameItems.add(new FrameItem("frame1", R.drawable.land_frame_a1_1));
        this.frameItems.add(new FrameItem("frame2", R.drawable.land_frame_b1_1));
        this.frameItems.add(new FrameItem ("frame3", R.drawable.land_frame_c1_1));
        this.frameItems.add(new FrameItem("frame4", R.drawable.land_frame_d1_1));
        this.activity = activity;
        loadingDialog = new ProgressDialog(activity);
        adHelper = new AdManager(activity);
        // Both branches end in Android/data, then the package name, then Download/MNYPFnn.png. On
        // Q and above that suffix is placed beneath getExternalFilesDir(null), below Q beneath the
        // shared storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            frameFile28 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF28.png");
            frameFile29 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF29.png");
            frameFile30 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF30.png");
            frameFile31 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF31.png");
            frameFile32 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF32.png");
            frameFile33 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF33.png");
            frameFile34 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF34.png");
            frameFile35 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF35.png");
        } else {
            frameFile28 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF28.png");
            frameFile29 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF29.png");
            frameFile30 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF30.png");
            frameFile31 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF31.png");
            frameFile32 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF32.png");
            frameFile33 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF33.png");
            frameFile34 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF34.png");
            frameFile35 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF35.png");

        }
        // Extra frames are listed only once their files have been downloaded
        if (frameFile28.exists()) {
            // Each optional frame's editor index matches its file number: frame5 gives 4 + 24 =
            // 28, the same number as MNYPF28.png, and frame12 gives 11 + 24 = 35.
            frameItems.add(new FrameItem("frame5", R.drawable.land_frame_e1_1));
        }
        if (frameFile29.exists()) {
            frameItems.add(new FrameItem("frame6", R.drawable.land_frame_f1_1));
        }
        if (frameFile30.exists()) {
            frameItems.add(new FrameItem("frame7", R.drawable.land_frame_g1_1));
        }
        if (frameFile31.exists()) {
            frameItems.add(new FrameItem("frame8", R.drawable.land_frame_h1_1));
        }
        if (frameFile32.exists()) {
            frameItems.add(new FrameItem("frame9", R.drawable.land_frame_i1_1));
        }
        if (frameFile33.exists()) {
            frameItems.add(new FrameItem("frame10", R.drawable.land_frame_j1_1));
        }
        if (frameFile34.exists()) {
            frameItems.add(new FrameItem("frame11", R.drawable.land_frame_k1_1));
        }
        if (frameFile35.exists()) {
            frameItems.add(new FrameItem("frame12", R.drawable.land_frame_l1_1));
        }
        analytics = FirebaseAnalytics.getInstance(activity);
        analyticsBundle = new Bundle();
    }

    @Override
    public int getItemCount() {
        // Between 4 and 12, depending on which PNGs existed at construction.
        return this.frameItems.size();
    }

    public FrameItem getFrame(int position) {
        // Takes the adapter position, not the frame index; FrameItem.index carries the latter.
        return this.frameItems.get(position);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        // The listener captures this item. A rebind replaces the listener, so a tap always uses
        // the frame last bound to the holder.
        final FrameItem item = this.getFrame(position);
        // The thumbnail is set as the ImageView's background rather than its image content.
        holder.image.setBackgroundResource(item.drawableId);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh bundle per tap for the button event, separate from the shared
                // analyticsBundle used by the ad callbacks.
                Bundle log = new Bundle();
                log.putString("Home_NYPF", "Home_NYPF");
                analytics.logEvent("NYPF_Land_Frames_Btn", log);

                // Stored so startLandscapeActivity can still read the tapped frame's index after an
                // asynchronous ad callback fires.
                selectedPosition = item.index;
                // An interstitial is offered on every other click
                if (Categories_Activity.clickCounter % 2 == 0) {
                    // Counter values 0, 2, 4 and so on take this ad path, while 1, 3 and so on
                    // open directly. The counter is a static on Categories_Activity, so its parity
                    // is shared rather than per adapter.
                    showInterstitialThenOpen();
                } else {
                    // Android 11 (R) and above open Landscape_MainActivity_11, older versions
                    // Landscape_MainActivity. startLandscapeActivity makes the same split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent;
                        intent = new Intent(activity, Landscape_MainActivity_11.class);
                        Bundle bundle = new Bundle();
                        // The editor expects an offset index, so frame1 is sent as 24, frame4 as
                        // 27, and so on, also when an optional frame before it is missing.
                        bundle.putInt("pos", item.index + 24);
                        // Every route into the editor from this adapter sends isFrames as true
                        // alongside pos.
                        bundle.putBoolean("isFrames", true);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else {
                        Intent intent;
                        intent = new Intent(activity, Landscape_MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", item.index + 24);
                        bundle.putBoolean("isFrames", true);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                }
                // Incremented after either branch. On the ad path the editor opens later from a
                // callback, but the counter still advances at tap time.
                Categories_Activity.clickCounter++;
            }
        });
    }


    @Override
    public LandscapeFramesAdapter2.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.landscape_frames_listitem, parent,false);
        return new LandscapeFramesAdapter2.FrameViewHolder(itemView);
    }

    /**
     * The drawable shown for one frame and the frame's own index, taken from its name.
     */
    private static class FrameItem {
        public final int drawableId;
        public final int index;

        FrameItem(String name, int drawableId) {
            this.drawableId = drawableId;
            // "frame".length() is 5, so "frame12" yields "12" and index 11. A name with no number
            // after "frame" would make parseInt throw.
            this.index = Integer.parseInt(name.substring("frame".length())) - 1;
        }
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public FrameViewHolder(View frameItemView) {
            super(frameItemView);
            // Looked up once per holder, so binding only has to set the background.
            this.image = frameItemView.findViewById(R.id.frames_imageView);
        }
    }
    /**
     * Tries the primary, secondary, then tertiary slot, showing only the first non-null one. Each shown
     * ad's static slot is nulled on dismiss or on show failure, so it is never reused, and the
     * editor opens from that same callback. The editor therefore opens exactly once per path,
     * after the ad closes.
     */
    public void showInterstitialThenOpen() {

        if (AdManager.primaryInterstitialAd != null) {
            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    // Logs a click on the ad. It doesn't affect navigation, which happens only on
                    // dismissal or show failure.
                    analytics.logEvent("land_frames_full_clk", analyticsBundle);
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Clearing the slot before opening the editor means the next even tap finds it
                    // empty and falls through to the next slot, or to loading.
                    AdManager.primaryInterstitialAd = null;
                    startLandscapeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.primaryInterstitialAd = null;
                    startLandscapeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    // Records an impression only; the editor waits for dismissal.
                    analytics.logEvent("land_frames_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            // show runs after the callback is attached, so the callback is in place before any ad
            // event can fire.
            AdManager.primaryInterstitialAd.show(activity);
        } else if (AdManager.secondaryInterstitialAd != null) {
            // Same callbacks as the primary slot; only the slot that gets cleared differs.
            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_frames_full_clk", analyticsBundle);
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.secondaryInterstitialAd = null;
                    startLandscapeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.secondaryInterstitialAd = null;
                    startLandscapeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_frames_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.secondaryInterstitialAd.show(activity);
        } else if (AdManager.tertiaryInterstitialAd != null) {
            // Last cached slot, handled exactly like the other two.
            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_frames_full_clk", analyticsBundle);
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.tertiaryInterstitialAd = null;
                    startLandscapeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.tertiaryInterstitialAd = null;
                    startLandscapeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_frames_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.tertiaryInterstitialAd.show(activity);
        } else {
            // With all three slots empty, fresh ads are requested and a non-cancelable dialog
            // covers the screen for the wait.
            adHelper.loadInterstitialAds();
            loadingDialog.setMessage("Loading...");
            loadingDialog.show();
            loadingDialog.setCancelable(false);

            // Give the ads time to load, then try again
            new Handler().postDelayed(new Runnable() {
                // Runs on the looper of the thread that created the Handler, which here is the one
                // handling the tap, 5800 ms after posting.
                @Override
                public void run() {
                    // If the activity was destroyed during the wait, nothing below runs and no
                    // editor is started.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    // The guard limits the retry to dismissing a dialog that is still on screen.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The same three-slot order and callbacks as above, checked once after the
                    // delay; whichever ad has loaded by then is shown.
                    if (AdManager.primaryInterstitialAd != null) {
                        AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_frames_full_clk", analyticsBundle);
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.primaryInterstitialAd = null;
                                startLandscapeActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.primaryInterstitialAd = null;
                                startLandscapeActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_frames_full_ad", analyticsBundle);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        AdManager.primaryInterstitialAd.show(activity);
                    } else if (AdManager.secondaryInterstitialAd != null) {
                        AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_frames_full_clk", analyticsBundle);
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.secondaryInterstitialAd = null;
                                startLandscapeActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.secondaryInterstitialAd = null;
                                startLandscapeActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_frames_full_ad", analyticsBundle);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        AdManager.secondaryInterstitialAd.show(activity);
                    } else if (AdManager.tertiaryInterstitialAd != null) {
                        AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_frames_full_clk", analyticsBundle);
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.tertiaryInterstitialAd = null;
                                startLandscapeActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.tertiaryInterstitialAd = null;
                                startLandscapeActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_frames_full_ad", analyticsBundle);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        AdManager.tertiaryInterstitialAd.show(activity);
                    } else {
                        // No ad loaded within the wait, so the editor opens without one.
                        startLandscapeActivity();
                    }
                }
            }, 5800);
        }
    }
    /**
     * selectedPosition is read when this runs, so it reflects the latest tap rather than the one
     * that requested the ad. For example, a stored 2 sends pos 26.
     */
    public void startLandscapeActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            Intent intent;
            intent = new Intent(activity, Landscape_MainActivity_11.class);
            Bundle bundle = new Bundle();
            // Same offset of 24 as the direct path in onBindViewHolder, so both routes hand the
            // editor the same value for a frame.
            bundle.putInt("pos", selectedPosition + 24);
            bundle.putBoolean("isFrames", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {

            Intent intent;
            intent = new Intent(activity, Landscape_MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("pos", selectedPosition + 24);
            bundle.putBoolean("isFrames", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        }


    }

}
