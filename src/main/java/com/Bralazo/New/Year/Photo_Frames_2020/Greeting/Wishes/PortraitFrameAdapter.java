/*
 * Feeds a RecyclerView of portrait frame thumbnails. The constructor always lists four drawables
 * and adds each of eight more only when a matching PNG already exists in a Download folder under
 * the app's external storage path. Tapping a thumbnail logs an analytics event and stores the
 * frame's index in selectedPos. On even values of the shared Categories_Activity.clickCounter, the
 * tap goes through showAdThenOpen, which shows the first ready interstitial held by AdManager and
 * opens the next screen once that ad closes or fails. Odd values open it at once. The next screen
 * is MainActivity_11 on Android 11 and up, else MainActivity, and it gets the index as "pos".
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PortraitFrameAdapter extends RecyclerView.Adapter<PortraitFrameAdapter.FrameViewHolder> {

    /**
     * Set at the end of the constructor and used by the click listener and by every ad callback to
     * log events.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One Bundle shared by all ad callbacks. Each callback puts the same key and value again, so
     * it never holds more than that one entry.
     */
    private Bundle bundle;

    /**
     * These eight paths are static, so they are shared by every adapter instance, and each new
     * adapter overwrites them. File MNYPFn pairs with the frame whose index is n; for example,
     * MNYPF4 unlocks "frame5", whose index is 4.
     */
    public static File frameFile4;
    public static File frameFile5;
    public static File frameFile6;
    public static File frameFile7;
    public static File frameFile8;
    public static File frameFile9;
    public static File frameFile10;
    public static File frameFile11;
    /**
     * Written by the click listener just before showAdThenOpen runs, and read by startMainActivity
     * later, when an ad closes or fails or the delayed check finds none. It defaults to 0.
     */
    int selectedPos;

    /**
     * The drawable id and the frame's own index, taken from its name ("frame5" is index 4).
     */
    private static class FrameItem {
        public final int resId;
        public final int index;

        /**
         * The name must be "frame" followed only by digits, or parseInt throws
         * NumberFormatException. For example, "frame1" gives index 0 and "frame12" gives index 11.
         */
        FrameItem(String name, int resId) {
            this.resId = resId;
            this.index = Integer.parseInt(name.substring("frame".length())) - 1;
        }
    }

    /**
     * Serves as the Context for Intents, as the host that ads are shown on, and as the target of
     * the isDestroyed check after the delay.
     */
    Activity activity;
    /**
     * Created once per adapter and reused by every delayed ad attempt.
     */
    public ProgressDialog progressDialog;
    AdManager adManager;

    /**
     * The frames list is declared further down, but its initializer runs before this body, so the
     * adds below are safe. The four fixed frames go first and so always fill positions 0 to 3.
     * Optional frames follow in ascending order, so a position can differ from an index. For
     * example, with only MNYPF6 and MNYPF9 present, positions 4 and 5 hold indices 6 and 9.
     */
    public PortraitFrameAdapter(Activity context) {
        activity=context;
        frames.add(new FrameItem("frame1", R.drawable.port_bgs_a1_1));
        frames.add(new FrameItem("frame2", R.drawable.port_bgs_b1_1));
        frames.add(new FrameItem("frame3", R.drawable.port_bgs_c1_1));
        frames.add(new FrameItem("frame4", R.drawable.port_bgs_d1_1));

        progressDialog = new ProgressDialog(context);
        adManager = new AdManager(context);

        // Q is API 29. From Q on, the base is the app-specific external files directory; below it,
        // the base is the root of shared external storage. Both then append
        // /Android/data/<package>/Download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            frameFile4 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF4.png");
            frameFile5 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF5.png");
            frameFile6 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF6.png");
            frameFile7 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF7.png");
            frameFile8 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF8.png");
            frameFile9 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF9.png");
            frameFile10 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF10.png");
            frameFile11 = new File((context.getExternalFilesDir(null)) + "/Android/data/" + context.getPackageName() + "/Download/MNYPF11.png");
        }else {
            frameFile4 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF4.png");
            frameFile5 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF5.png");
            frameFile6 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF6.png");
            frameFile7 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF7.png");
            frameFile8 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF8.png");
            frameFile9 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF9.png");
            frameFile10 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF10.png");
            frameFile11 = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Download/MNYPF11.png");
        }

        // Existence is checked only here, so a file that appears later shows up only in an adapter
        // built after that.
        if (frameFile4.exists()) {
            frames.add(new FrameItem("frame5", R.drawable.port_bgs_e1_1));
        }
        if (frameFile5.exists()) {
            frames.add(new FrameItem("frame6", R.drawable.port_bgs_f1_1));
        }
        if (frameFile6.exists()) {
            frames.add(new FrameItem("frame7", R.drawable.port_bgs_g1_1));
        }
        if (frameFile7.exists()) {
            frames.add(new FrameItem("frame8", R.drawable.port_bgs_h1_1));
        }
        if (frameFile8.exists()) {
            frames.add(new FrameItem("frame9", R.drawable.port_bgs_i1_1));
        }
        if (frameFile9.exists()) {
            frames.add(new FrameItem("frame10", R.drawable.port_bgs_j1_1));
        }
        if (frameFile10.exists()) {
            frames.add(new FrameItem("frame11", R.drawable.port_bgs_k1_1));
        }
        if (frameFile11.exists()) {
            frames.add(new FrameItem("frame12", R.drawable.port_bgs_l1_1));
        }

        // Assigned last. Nothing in the constructor logs, and the listeners that use it run only
        // after construction.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        bundle = new Bundle();
    }

    /**
     * Looks up the ImageView once per inflated item, so binding doesn't repeat findViewById.
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.frames_imageView);
        }
    }

    /**
     * Holds the frames in display order. The adapter position indexes this list; FrameItem.index
     * is a separate number passed on as "pos".
     */
    private final List<FrameItem> frames = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Between 4 and 12, depending on how many MNYPF files existed when the adapter was built.
        return frames.size();
    }

    /**
     * API 30 (R) and up opens MainActivity_11; lower versions open MainActivity. It reads
     * selectedPos when it is called, so it uses the index from the most recent click, not from the
     * click that started the ad.
     */
    public void startMainActivity(){
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent = new Intent(activity, MainActivity_11.class);
        }else {
            intent = new Intent(activity, MainActivity.class);
        }
        // This local Bundle hides the field of the same name. The analytics bundle is left
        // untouched, and the extras start empty.
        Bundle bundle = new Bundle();
        bundle.putInt("pos",selectedPos);
        bundle.putBoolean("isFrames",false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Tries the primary, then the secondary, then the tertiary interstitial, and shows only the
     * first one that isn't null. If none is loaded, it asks AdManager to load, waits behind a
     * progress dialog, and then runs the same chain once more. If that still finds nothing, it
     * opens the screen directly.
     */
    public void showAdThenOpen() {
        if (adManager.primaryInterstitialAd != null) {
            // The callback is attached before show() so the dismiss and fail events reach this
            // listener and lead on to startMainActivity.
            adManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    bundle.putString("CategoryActivity", "CategoryActivity");
                    mFirebaseAnalytics.logEvent("port_bgs_full_clk", bundle);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    super.onAdDismissedFullScreenContent();
                    // With the reference cleared, the next call falls through to another slot or
                    // to the reload branch. Navigation starts only after dismissal, so the user
                    // leaves the ad straight into the new screen.
                    adManager.primaryInterstitialAd = null;
                    startMainActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    adManager.primaryInterstitialAd = null;
                    // A failed show still navigates, so a broken ad doesn't leave the tap with no
                    // effect.
                    startMainActivity();


                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    bundle.putString("CategoryActivity", "CategoryActivity");
                    // Showing only logs. Navigation waits for dismissal or failure.
                    mFirebaseAnalytics.logEvent("port_bgs_full_ad", bundle);
                    Log.d("TAG", "The ad was shown.");
                }


            });
            adManager.primaryInterstitialAd.show(activity);
        }
        else if (adManager.secondaryInterstitialAd != null) {
            // Reached only when the primary slot is null. Its callbacks match the primary's but
            // clear the secondary slot.
            adManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    bundle.putString("CategoryActivity", "CategoryActivity");
                    mFirebaseAnalytics.logEvent("port_bgs_full_clk", bundle);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    super.onAdDismissedFullScreenContent();
                    adManager.secondaryInterstitialAd = null;
                    startMainActivity();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    adManager.secondaryInterstitialAd = null;
                    startMainActivity();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    bundle.putString("CategoryActivity", "CategoryActivity");
                    mFirebaseAnalytics.logEvent("port_bgs_full_ad", bundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            adManager.secondaryInterstitialAd.show(activity);
        }
        else if (adManager.tertiaryInterstitialAd != null) {
            // Reached only when both earlier slots are null. Its callbacks clear the tertiary
            // slot.
            adManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    bundle.putString("CategoryActivity", "CategoryActivity");
                    mFirebaseAnalytics.logEvent("port_bgs_full_clk", bundle);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    super.onAdDismissedFullScreenContent();
                    adManager.tertiaryInterstitialAd = null;
                    startMainActivity();

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    adManager.tertiaryInterstitialAd = null;
                    startMainActivity();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    bundle.putString("CategoryActivity", "CategoryActivity");
                    mFirebaseAnalytics.logEvent("port_bgs_full_ad", bundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            adManager.tertiaryInterstitialAd.show(activity);
        } else {
            // No ad ready yet: request one and check again after a delay
            adManager.loadInterstitialAds();
            // setCancelable(false) stops back presses and outside taps from closing the dialog
            // during the wait, so it stays up until the runnable dismisses it.
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            // The no-argument Handler uses the looper of the calling thread, which is the main
            // thread when the call comes from a click. The runnable fires after 5800 ms whether or
            // not the load has finished.
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // If the activity was destroyed during the wait, this returns before touching
                    // the dialog, showing an ad or starting an activity from a dead context.
                    if (activity.isDestroyed()) {
                        return;
                    }

                    // Check if the dialog isn't null and currently showing
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Same priority order as above. An ad that finished loading during the wait is
                    // used; if all three are still null, the final else opens the screen without
                    // an ad.
                    if (adManager.primaryInterstitialAd != null) {
                        adManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                bundle.putString("CategoryActivity", "CategoryActivity");
                                mFirebaseAnalytics.logEvent("port_bgs_full_clk", bundle);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                super.onAdDismissedFullScreenContent();
                                adManager.primaryInterstitialAd = null;

                                startMainActivity();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                adManager.primaryInterstitialAd = null;

                                startMainActivity();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                bundle.putString("CategoryActivity", "CategoryActivity");
                                mFirebaseAnalytics.logEvent("port_bgs_full_ad", bundle);
                                Log.d("TAG", "The ad was shown.");
                            }


                        });
                        adManager.primaryInterstitialAd.show(activity);
                    } else if (adManager.secondaryInterstitialAd != null) {
                        // Second choice after the wait, with the same callback pattern.
                        adManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                bundle.putString("CategoryActivity", "CategoryActivity");
                                mFirebaseAnalytics.logEvent("port_bgs_full_clk", bundle);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                super.onAdDismissedFullScreenContent();
                                adManager.secondaryInterstitialAd = null;
                                startMainActivity();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                adManager.secondaryInterstitialAd = null;
                                startMainActivity();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                bundle.putString("CategoryActivity", "CategoryActivity");
                                mFirebaseAnalytics.logEvent("port_bgs_full_ad", bundle);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        adManager.secondaryInterstitialAd.show(activity);
                    } else if (adManager.tertiaryInterstitialAd != null) {
                        // Last ad choice after the wait. If this one is also null, navigation
                        // happens directly.
                        adManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                bundle.putString("CategoryActivity", "CategoryActivity");
                                mFirebaseAnalytics.logEvent("port_bgs_full_clk", bundle);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                super.onAdDismissedFullScreenContent();
                                adManager.tertiaryInterstitialAd = null;
                                startMainActivity();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                adManager.tertiaryInterstitialAd = null;
                                startMainActivity();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                bundle.putString("CategoryActivity", "CategoryActivity");
                                mFirebaseAnalytics.logEvent("port_bgs_full_ad", bundle);
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        adManager.tertiaryInterstitialAd.show(activity);
                    } else
                        startMainActivity();

                }
            },5800);


        }
    }


    /**
     * Takes an adapter position, not a frame index. Any value outside 0 to getItemCount()-1 makes
     * List.get throw IndexOutOfBoundsException.
     */
    public FrameItem getFrame(int position) {
        return frames.get(position);
    }


    /**
     * Each bind replaces the click listener with one that captures this position's FrameItem. A
     * recycled view therefore acts for the frame now shown in it, not the one it held before.
     */
    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, final int position) {
        final FrameItem frameItem = getFrame(position);
        holder.imageView.setImageResource(frameItem.resId);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Home_NYPF", "Home_NYPF");
                mFirebaseAnalytics.logEvent("NYPF_Port_BGS_Btn", bundle);
                // Set before either branch, because showAdThenOpen reads it only later, from an ad
                // callback or the delayed runnable.
                selectedPos = frameItem.index;
                // An ad is shown on every other click
                if (Categories_Activity.clickCounter % 2 == 0) {
                    // For example, counter 0 shows an ad, counter 1 opens directly and counter 2
                    // shows an ad again. The counter is static on Categories_Activity, so taps in
                    // other places that change it shift this pattern.
                    showAdThenOpen();
                } else {
                    // Same routing as startMainActivity, but uses the frame's index directly
                    // instead of selectedPos.
                    Intent intent;
                    // The direct branch passes frameItem.index itself. Here it equals selectedPos,
                    // which was just assigned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        intent = new Intent(activity, MainActivity_11.class);
                    }else {
                        intent = new Intent(activity, MainActivity.class);
                    }
                    Bundle extras = new Bundle();
                    extras.putInt("pos",frameItem.index);
                    extras.putBoolean("isFrames",false);
                    intent.putExtras(extras);
                    activity.startActivity(intent);
                }
                // Increments after both branches. showAdThenOpen returns before any ad callback
                // fires, so the counter already moves on while an ad or the loading dialog is
                // still on screen.
                Categories_Activity.clickCounter++;
            }
        });
    }

    /**
     * Passing parent lets the item layout's layout params apply. attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    @NonNull
    @Override
    public PortraitFrameAdapter.FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.potrait_frames_listitem, parent, false);
        return new FrameViewHolder(view);
    }
}
