/*
 * Fills a RecyclerView with landscape frame thumbnails and, on a tap, opens a landscape screen
 * with the chosen frame's "pos", sometimes after a full-screen interstitial ad. The constructor
 * builds the list once: four built-in frames, then one extra frame for each downloaded PNG found
 * on disk. onBindViewHolder logs the tap, stores the frame's index in selectedPosition, and uses
 * the shared Categories_Activity.clickCounter to choose between launching at once and calling
 * showInterstitialAd. showInterstitialAd tries three static ad slots in a fixed order and, if none
 * is loaded, requests ads, waits behind a dialog and tries once more. In the ad paths, the screen
 * is opened through openLandscapeActivity when the ad is dismissed or fails to show, or directly
 * when no ad loaded at all.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from a list built only in the constructor, so frames downloaded after the adapter is
 * created do not appear until a new adapter is made.
 */
public class LandscapeFramesAdapter  extends RecyclerView.Adapter<LandscapeFramesAdapter.FrameViewHolder> {

    /**
     * Used to start activities, show ads and own the progress dialog; row inflation uses the
     * parent's context instead.
     */
    Activity activity;
    private final List<FrameItem> frames = new ArrayList<>();
    /**
     * These are static, so every new adapter reassigns all eight paths, and they hold whichever
     * paths the most recent constructor computed.
     */
    public static File downloadedFrame20, downloadedFrame21, downloadedFrame22, downloadedFrame23, downloadedFrame24, downloadedFrame25, downloadedFrame26, downloadedFrame27;
    /**
     * Created once in the constructor and reused each time showInterstitialAd has to wait for ads
     * to load.
     */
    public ProgressDialog progressDialog;
    public FirebaseAnalytics analytics;
    /**
     * One Bundle shared by every ad callback; each callback puts the same key and value again, so
     * its contents stay the same across events.
     */
    private Bundle analyticsParams;
    /**
     * Its loadInterstitialAds is called when all three static ad slots are empty.
     */
    AdManager adManager;

    /**
     * The list order fixed here is the display order, and getItemCount reports its size, which
     * ranges from 4 to 12.
     */
    public LandscapeFramesAdapter(Activity activity) {
        this.activity = activity;
        // The four built-in frames are always added first, so they take list positions 0 to 3 and
        // carry indexes 0 to 3.
        frames.add(new FrameItem("frame1", R.drawable.land_bgs_a1_1));
        frames.add(new FrameItem("frame2", R.drawable.land_bgs_b1_1));
        frames.add(new FrameItem("frame3", R.drawable.land_bgs_c1_1));
        frames.add(new FrameItem("frame4", R.drawable.land_bgs_d1_1));
        progressDialog = new ProgressDialog(activity);
        adManager = new AdManager(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
        analyticsParams = new Bundle();
        // Q is API level 29; from there on, the base directory is the app's external files
        // directory, and the same "/Android/data/<package>/Download" suffix is appended after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadedFrame20 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF20.png");
            downloadedFrame21 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF21.png");
            downloadedFrame22 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF22.png");
            downloadedFrame23 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF23.png");
            downloadedFrame24 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF24.png");
            downloadedFrame25 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF25.png");
            downloadedFrame26 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF26.png");
            downloadedFrame27 = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF27.png");
        } else {
            // Below API 29, the same suffix hangs off the root of external storage, so the files
            // sit in the package's folder under Android/data.
            downloadedFrame20 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF20.png");
            downloadedFrame21 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF21.png");
            downloadedFrame22 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF22.png");
            downloadedFrame23 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF23.png");
            downloadedFrame24 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF24.png");
            downloadedFrame25 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF25.png");
            downloadedFrame26 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF26.png");
            downloadedFrame27 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF27.png");
        }

        // Downloaded frames are appended only when their file exists, in the fixed order 20 to 27.
        // If, say, only MNYPF22 and MNYPF25 exist, frame7 lands at position 4 and frame10 at
        // position 5; each still sends the "pos" of its own index.
        if (downloadedFrame20.exists())
            frames.add(new FrameItem("frame5", R.drawable.land_bgs_e1_1));
        if (downloadedFrame21.exists())
            frames.add(new FrameItem("frame6", R.drawable.land_bgs_f1_1));
        if (downloadedFrame22.exists())
            frames.add(new FrameItem("frame7", R.drawable.land_bgs_g1_1));
        if (downloadedFrame23.exists())
            frames.add(new FrameItem("frame8", R.drawable.land_bgs_h1_1));
        if (downloadedFrame24.exists())
            frames.add(new FrameItem("frame9", R.drawable.land_bgs_i1_1));
        if (downloadedFrame25.exists())
            frames.add(new FrameItem("frame10", R.drawable.land_bgs_j1_1));
        if (downloadedFrame26.exists())
            frames.add(new FrameItem("frame11", R.drawable.land_bgs_k1_1));
        if (downloadedFrame27.exists())
            frames.add(new FrameItem("frame12", R.drawable.land_bgs_l1_1));
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout Inflater inflates each item
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the row to itself; attaching it here
        // as well would fail when the holder is added.
        View rowItem = inflater.inflate(R.layout.landscape_frames_listitem, parent, false);
        return new LandscapeFramesAdapter.FrameViewHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside 0 to frames.size()
        // - 1, so positions must come from this adapter's current count.
        final FrameItem item = getFrame(position);
        // The thumbnail is set as the view's background, not its image content, so it fills the
        // view according to background scaling.
        holder.frameImage.setBackgroundResource(item.drawableRes);
        // A new listener is attached on every bind and captures this bind's final item, so a
        // recycled holder always opens the frame it currently shows.
        holder.frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Home_NYPF", "Home_NYPF");
                // Logged on every tap, whether or not an ad follows.
                analytics.logEvent("NYPF_Land_BGS_Btn", bundle);
                // Stored before the ad is shown, because openLandscapeActivity runs later from the
                // ad callback and needs this frame's index.
                selectedPosition = item.index;

                // every other click goes through an interstitial ad first
                if ((Categories_Activity.clickCounter % 2) == 0) {
                    // For example, with the counter at 4 this tap goes to the ad path, the counter
                    // then becomes 5, and the next tap launches the screen directly.
                    showInterstitialAd();
                } else {
                    // R is API level 30; from there on, Landscape_MainActivity_11 is launched, and
                    // earlier versions get Landscape_MainActivity with identical extras.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent = new Intent(activity, Landscape_MainActivity_11.class);
                        Bundle extras = new Bundle();
                        // The receiving screen's "pos" is offset by 16 from the frame's own index.
                        // For example, frame1 sends 16 and frame6 sends 21, wherever they stand
                        // in the list.
                        extras.putInt("pos", item.index + 16);
                        // Both launch paths send isFrames as false.
                        extras.putBoolean("isFrames", false);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, Landscape_MainActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("pos", item.index + 16);
                        extras.putBoolean("isFrames", false);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                    }
                }
                // Incremented after either branch, even though the ad path opens the screen later,
                // so the parity flips as soon as the tap is handled.
                Categories_Activity.clickCounter++;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Equals the number of built-in frames plus the downloaded files that existed when the
        // constructor ran.
        return frames.size();
    }


    /**
     * Holds the frame's index, not its list position, and stays 0 until the first tap; if only
     * MNYPF25 exists, frame10 sits at position 4 but stores 9.
     */
    int selectedPosition;

    /**
     * Used by onBindViewHolder to look up the FrameItem for a row.
     */
    public FrameItem getFrame(int position) {
        return frames.get(position);
    }

    /**
     * Holds the drawable shown for one frame and the frame's own index, taken from its name
     * ("frame6" is index 5), whatever position it has in the list.
     */
    private static class FrameItem {

        public final int drawableRes;
        public final int index;

        FrameItem(String name, int drawableRes) {
            this.drawableRes = drawableRes;
            // The name must be "frame" followed by a decimal number, or parseInt throws
            // NumberFormatException; "frame12" gives "12", so the index is 11.
            this.index = Integer.parseInt(name.substring("frame".length())) - 1;
        }
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;

        public FrameViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain R.id.frames_imageView, which is looked up once here and
            // reused for every bind of this holder.
            frameImage = itemView.findViewById(R.id.frames_imageView);
        }
    }


    /**
     * Runs from ad callbacks or after the loading wait, so it reads selectedPosition, not a
     * captured item; with selectedPosition 9 it sends pos 25, matching the direct launch in
     * onBindViewHolder.
     */
    public void openLandscapeActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(activity, Landscape_MainActivity_11.class);
            Bundle b = new Bundle();
            b.putInt("pos", selectedPosition + 16);
            b.putBoolean("isFrames", false);
            intent.putExtras(b);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, Landscape_MainActivity.class);
            Bundle b = new Bundle();
            b.putInt("pos", selectedPosition + 16);
            b.putBoolean("isFrames", false);
            intent.putExtras(b);
            activity.startActivity(intent);
        }
    }

    /**
     * The slots are tried in the order primary, secondary, tertiary, and at most one ad is shown
     * per call; the three branches differ only in which slot they use and clear.
     */
    public void showInterstitialAd() {
        if (AdManager.primaryInterstitialAd != null) {
            // The callback is attached before show so that the shown, clicked, dismissed and
            // failed events all reach it.
            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Click events are logged under a different event name from show events, so
                    // clicks and impressions can be counted apart.
                    super.onAdClicked();
                    analyticsParams.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_bgs_full_clk", analyticsParams);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // An interstitial can be shown only once, so the slot is emptied before the
                    // screen opens, and a later tap then moves on to the next slot or to loading.
                    adManager.primaryInterstitialAd = null;
                    openLandscapeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show still clears the slot and opens the screen, so the tap never
                    // ends without navigation.
                    adManager.primaryInterstitialAd = null;
                    openLandscapeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analyticsParams.putString("CategoryActivity", "CategoryActivity");
                    // Logged when the ad appears; navigation waits for the dismissed or failed
                    // callback.
                    analytics.logEvent("land_bgs_full_ad", analyticsParams);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            // Shown over the adapter's activity.
            AdManager.primaryInterstitialAd.show(activity);

        } else if (AdManager.secondaryInterstitialAd != null) {
            // Reached only when the primary slot is empty; its callbacks mirror the primary ones
            // but clear the secondary slot.
            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    analyticsParams.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_bgs_full_clk", analyticsParams);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Clearing this slot leaves the primary slot as it was.
                    adManager.secondaryInterstitialAd = null;
                    openLandscapeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    adManager.secondaryInterstitialAd = null;
                    openLandscapeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analyticsParams.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_bgs_full_ad", analyticsParams);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.secondaryInterstitialAd.show(activity);

        } else if (AdManager.tertiaryInterstitialAd != null) {
            // The last fallback, used only when both other slots are empty.
            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    analyticsParams.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_bgs_full_clk", analyticsParams);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Like the other dismiss handlers, it clears only its own slot before opening
                    // the screen.
                    adManager.tertiaryInterstitialAd = null;
                    openLandscapeActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    adManager.tertiaryInterstitialAd = null;
                    openLandscapeActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    analyticsParams.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_bgs_full_ad", analyticsParams);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.tertiaryInterstitialAd.show(activity);

        }
        else {
            // no ad ready: request ads, wait, then show whichever loaded or open directly
            adManager.loadInterstitialAds();
            // The dialog is made non-cancelable so the user cannot back out of the wait while the
            // delayed check is pending.
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            // A Handler made without a Looper binds to the calling thread's looper, here the UI
            // thread of the click, and the check runs 5800 ms, or 5.8 seconds, later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity was destroyed during the wait, nothing is dismissed, shown
                    // or opened, so that tap leads nowhere.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    // Dismissed before any ad is shown so that the dialog does not stay above or
                    // below the full-screen ad.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The same slot order is checked a second time, so whichever ad loaded during
                    // the 5.8 seconds is shown, and the primary slot wins if several loaded.
                    if (AdManager.primaryInterstitialAd != null) {
                        AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                analyticsParams.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_bgs_full_clk", analyticsParams);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                adManager.primaryInterstitialAd = null;
                                openLandscapeActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                adManager.primaryInterstitialAd = null;
                                openLandscapeActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                analyticsParams.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_bgs_full_ad", analyticsParams);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        // Once this ad is shown, its dismissed or failed callback opens the screen
                        // as in the immediate path.
                        AdManager.primaryInterstitialAd.show(activity);

                    } else if (AdManager.secondaryInterstitialAd != null) {
                        // Reached when, after the wait, the primary slot is still empty but the
                        // secondary one has loaded.
                        AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();

                                analyticsParams.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_bgs_full_clk", analyticsParams);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                adManager.secondaryInterstitialAd = null;
                                openLandscapeActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                adManager.secondaryInterstitialAd = null;
                                openLandscapeActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                analyticsParams.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_bgs_full_ad", analyticsParams);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        // Its callbacks clear the secondary slot and open the screen just like the
                        // immediate secondary path.
                        AdManager.secondaryInterstitialAd.show(activity);
                    } else if (AdManager.tertiaryInterstitialAd != null) {
                        // Checked last after the wait; if this slot is also empty, the screen
                        // opens without any ad.
                        AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();

                                analyticsParams.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_bgs_full_clk", analyticsParams);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                adManager.tertiaryInterstitialAd = null;
                                openLandscapeActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                adManager.tertiaryInterstitialAd = null;
                                openLandscapeActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                analyticsParams.putString("CategoryActivity", "CategoryActivity");
                                analytics.logEvent("land_bgs_full_ad", analyticsParams);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        // Shown over the same activity, whose destroyed state was checked at the
                        // start of this run.
                        AdManager.tertiaryInterstitialAd.show(activity);
                    } else {
                        // No ad loaded in time, so the screen opens directly and the user is not
                        // blocked by ad loading.
                        openLandscapeActivity();
                    }


                }
            }, 5800);
        }
    }


}
