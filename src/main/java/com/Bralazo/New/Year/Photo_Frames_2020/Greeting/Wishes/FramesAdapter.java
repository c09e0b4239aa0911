/*
 * Fills a RecyclerView with portrait frame thumbnails and, on a tap, starts the frame editor
 * activity with a "pos" extra taken from the tapped frame. The constructor fixes the list once:
 * four built-in frames always, then up to eight more, each only if a matching PNG exists in the
 * app's download folder. A tap logs an analytics event, stores the frame's index in selectedIndex,
 * and reads the shared click counter in Categories_Activity to choose between opening the editor
 * at once and the ad path. The ad path tries three shared interstitial slots in AdManager in a
 * fixed order and opens the editor once the ad closes or fails to show. If no slot is ready, it
 * requests ads, waits a fixed time and then checks the slots again.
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

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FrameViewHolder> {

    /**
     * Used as the context for intents, the progress dialog, the ad manager, analytics and the
     * storage paths.
     */
    Activity activity;
    private final List<FrameItem> frameItems = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Frame index from the latest click, read later by openFrameEditor when the ad path finishes;
     * it stays 0 until the first click.
     */
    int selectedIndex;
    AdManager adManager;

    public FirebaseAnalytics firebaseAnalytics;
    /**
     * One bundle reused by every ad callback; each writes the same key and value before logging,
     * so its contents never grow.
     */
    private Bundle eventBundle;

    /**
     * Static, so each new adapter overwrites these paths for every reader. The number in each file
     * name equals the "pos" its frame sends: MNYPF12.png gates frame5, whose index 4 plus 8 gives
     * 12.
     */
    public  static File frame12File,frame13File,frame14File,frame15File,frame16File,frame17File,frame18File,frame19File;


    public FramesAdapter(Activity activity) {
        this.activity = activity;

        // The first four frames are always added, so the list holds between 4 and 12 items.
        frameItems.add(new FrameItem("frame1", R.drawable.port_frame_a1_1));
        frameItems.add(new FrameItem("frame2", R.drawable.port_frame_b1_1));
        frameItems.add(new FrameItem("frame3", R.drawable.port_frame_c1_1));
        frameItems.add(new FrameItem("frame4", R.drawable.port_frame_d1_1));

        progressDialog = new ProgressDialog(activity);
        adManager = new AdManager(activity);

        // From Android 10 (API 29, Q) the paths are built under the app-specific external files
        // directory; on earlier versions they are built under the external storage root. Both
        // append the same /Android/data/<package>/Download/ tail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            frame12File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF12.png");
            frame13File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF13.png");
            frame14File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF14.png");
            frame15File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF15.png");
            frame16File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF16.png");
            frame17File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF17.png");
            frame18File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF18.png");
            frame19File = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF19.png");
        }else {
            frame12File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF12.png");
            frame13File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF13.png");
            frame14File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF14.png");
            frame15File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF15.png");
            frame16File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF16.png");
            frame17File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF17.png");
            frame18File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF18.png");
            frame19File = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Download/MNYPF19.png");
        }

        // Further frames are listed only when their files exist on storage
        if (frame12File.exists()){
            // Items are appended in file order, so if MNYPF12.png is missing, frame6 takes list
            // position 4 but keeps index 5 and still sends pos 13.
            frameItems.add(new FrameItem("frame5", R.drawable.port_frame_e1_1));
        }
        if (frame13File.exists()){
            frameItems.add(new FrameItem("frame6", R.drawable.port_frame_f1_1));
        }
        if (frame14File.exists()){
            frameItems.add(new FrameItem("frame7", R.drawable.port_frame_g1_1));
        }
        if (frame15File.exists()){
            frameItems.add(new FrameItem("frame8", R.drawable.port_frame_h1_1));
        }
        if (frame16File.exists()){
            frameItems.add(new FrameItem("frame9", R.drawable.port_frame_i1_1));
        }
        if (frame17File.exists()){
            frameItems.add(new FrameItem("frame10", R.drawable.port_frame_j1_1));
        }
        if (frame18File.exists()){
            frameItems.add(new FrameItem("frame11", R.drawable.port_frame_k1_1));
        }
        if (frame19File.exists()){
            frameItems.add(new FrameItem("frame12", R.drawable.port_frame_l1_1));
        }
        // Shared by the click listener and every ad callback below.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        eventBundle = new Bundle();
    }

    @Override
    public int getItemCount() {
        // The size is fixed in the constructor; a frame file that appears later is only listed by
        // a newly built adapter.
        return frameItems.size();
    }

    /**
     * Opens the editor for the frame last clicked; "pos" is the frame's index plus 8, so frame1
     * sends 8 and frame4 sends 11.
     */
    public void openFrameEditor() {
        // From Android 11 (API 30, R) the editor is MainActivity_11, and on earlier versions it is
        // MainActivity; both receive the same two extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(activity, MainActivity_11.class);
            Bundle bundle = new Bundle();
            // selectedIndex is set in the click listener before any ad path runs, so the value
            // read here is the index of the frame clicked most recently.
            bundle.putInt("pos", selectedIndex + 8);
            bundle.putBoolean("isFrames", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("pos", selectedIndex + 8);
            bundle.putBoolean("isFrames", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the first ready interstitial among the primary, secondary and tertiary slots and opens
     * the editor after it. Each callback clears its own slot when the ad is dismissed or fails to
     * show, then calls openFrameEditor. Showing and clicking only log analytics events and do not
     * open the editor.
     */
    public void showAdThenOpenEditor() {
        // Slots are checked in this fixed order and at most one ad is shown per call.
        if (AdManager.primaryInterstitialAd != null) {
            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Cleared before opening the editor so the next call skips this already used
                    // ad and falls through to another slot or to loading.
                    AdManager.primaryInterstitialAd = null;
                    openFrameEditor();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.primaryInterstitialAd = null;
                    openFrameEditor();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    eventBundle.putString("CategoryActivity", "CategoryActivity");
                    firebaseAnalytics.logEvent("port_frames_full_ad", eventBundle);
                    Log.d("TAG", "The ad was shown.");

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    eventBundle.putString("CategoryActivity", "CategoryActivity");
                    firebaseAnalytics.logEvent("port_frames_full_clk", eventBundle);
                }
            });
            // The callback is set before show so this showing's dismissal or failure reaches it.
            AdManager.primaryInterstitialAd.show(activity);
        } else if (AdManager.secondaryInterstitialAd != null) {
            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.secondaryInterstitialAd = null;
                    openFrameEditor();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.secondaryInterstitialAd = null;
                    openFrameEditor();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    eventBundle.putString("CategoryActivity", "CategoryActivity");
                    firebaseAnalytics.logEvent("port_frames_full_ad", eventBundle);
                    Log.d("TAG", "The ad was shown.");

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    eventBundle.putString("CategoryActivity", "CategoryActivity");
                    firebaseAnalytics.logEvent("port_frames_full_clk", eventBundle);
                }
            });
            AdManager.secondaryInterstitialAd.show(activity);
        } else if (AdManager.tertiaryInterstitialAd != null) {
            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.tertiaryInterstitialAd = null;
                    openFrameEditor();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.tertiaryInterstitialAd = null;
                    openFrameEditor();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    eventBundle.putString("CategoryActivity", "CategoryActivity");
                    firebaseAnalytics.logEvent("port_frames_full_ad", eventBundle);
                    Log.d("TAG", "The ad was shown.");

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    eventBundle.putString("CategoryActivity", "CategoryActivity");
                    firebaseAnalytics.logEvent("port_frames_full_clk", eventBundle);
                }
            });
            AdManager.tertiaryInterstitialAd.show(activity);
        } else {
            // No ad ready: request ads, wait, then show whichever loaded or open the editor
            adManager.loadInterstitialAds();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The dialog cannot be cancelled by the user, so it stays up until the delayed task
            // closes it.
            progressDialog.setCancelable(false);
            // A Handler built with no arguments posts to the looper of the calling thread, here
            // the thread that ran the click listener.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity was destroyed during the wait, the task returns at once: no
                    // ad is shown and the editor is not opened.
                    if (!activity.isDestroyed()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        return;
                    }

                    // Checks the slots again in the same order, since loadInterstitialAds may have
                    // filled one during the wait; each callback follows the same rules as above.
                    if (AdManager.primaryInterstitialAd != null) {
                        AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.primaryInterstitialAd = null;
                                openFrameEditor();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.primaryInterstitialAd = null;
                                openFrameEditor();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                eventBundle.putString("CategoryActivity", "CategoryActivity");
                                firebaseAnalytics.logEvent("port_frames_full_ad", eventBundle);
                                Log.d("TAG", "The ad was shown.");

                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                eventBundle.putString("CategoryActivity", "CategoryActivity");
                                firebaseAnalytics.logEvent("port_frames_full_clk", eventBundle);
                            }
                        });
                        AdManager.primaryInterstitialAd.show(activity);
                    } else if (AdManager.secondaryInterstitialAd != null) {
                        AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.secondaryInterstitialAd = null;
                                openFrameEditor();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.secondaryInterstitialAd = null;
                                openFrameEditor();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                eventBundle.putString("CategoryActivity", "CategoryActivity");
                                firebaseAnalytics.logEvent("port_frames_full_ad", eventBundle);
                                Log.d("TAG", "The ad was shown.");

                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                eventBundle.putString("CategoryActivity", "CategoryActivity");
                                firebaseAnalytics.logEvent("port_frames_full_clk", eventBundle);
                            }
                        });
                        AdManager.secondaryInterstitialAd.show(activity);
                    } else if (AdManager.tertiaryInterstitialAd != null) {
                        AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                AdManager.tertiaryInterstitialAd = null;
                                openFrameEditor();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.tertiaryInterstitialAd = null;
                                openFrameEditor();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                eventBundle.putString("CategoryActivity", "CategoryActivity");
                                firebaseAnalytics.logEvent("port_frames_full_ad", eventBundle);
                                Log.d("TAG", "The ad was shown.");

                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                eventBundle.putString("CategoryActivity", "CategoryActivity");
                                firebaseAnalytics.logEvent("port_frames_full_clk", eventBundle);
                            }
                        });
                        AdManager.tertiaryInterstitialAd.show(activity);
                    } else {
                        // No ad loaded in time, so the editor opens without an ad.
                        openFrameEditor();
                    }
                }
            }, 5800);
        }
    }

    /**
     * Maps a list position to its item; List.get throws IndexOutOfBoundsException outside 0 to
     * getItemCount() - 1.
     */
    public FrameItem getFrame(int position) {
        return frameItems.get(position);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        // The listener below captures this item, so a tap always acts on the frame shown, not on a
        // position that may change.
        FrameItem frame = getFrame(position);
        holder.imageView.setImageResource(frame.imageResId);

        // setOnClickListener replaces any listener from an earlier bind, so a recycled view only
        // acts for the item bound last.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Home_NYPF", "Home_NYPF");
                firebaseAnalytics.logEvent("NYPF_Port_Frames_Btn", bundle);

                // Kept in a field because the ad path reads it later in openFrameEditor rather
                // than taking it as an argument.
                selectedIndex = frame.index;
                // An ad is offered on every other click
                if (Categories_Activity.clickCounter % 2 == 0) {
                    showAdThenOpenEditor();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent intent = new Intent(activity, MainActivity_11.class);
                        Bundle extras = new Bundle();
                        // This uses the frame's own index, with the same +8 offset as
                        // openFrameEditor, so both paths send the same "pos" for the same item.
                        extras.putInt("pos", frame.index + 8);
                        extras.putBoolean("isFrames", true);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        Bundle extras = new Bundle();
                        extras.putInt("pos", frame.index + 8);
                        extras.putBoolean("isFrames", true);
                        intent.putExtras(extras);
                        activity.startActivity(intent);
                    }
                }
                // Incremented after either branch, including the ad path whose editor start is
                // deferred. The counter is static in Categories_Activity, so the alternation
                // carries across adapter instances.
                Categories_Activity.clickCounter++;

            }
        });


    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing parent
        // still lets the item layout's own layout params apply.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.potrait_frames_listitem, parent, false);
        return new FrameViewHolder(layout);
    }

    /**
     * Keeps the drawable id for display and the frame's own index, taken from its name ("frame5"
     * is index 4), which stays the same when an earlier optional frame is missing from the list.
     */
    private static class FrameItem {
        public final int imageResId;
        public final int index;

        FrameItem(String name, int imageResId) {
            this.imageResId = imageResId;
            // Skips the five characters of "frame" and parses the rest: "frame10" gives 10 - 1 =
            // 9. A name not of that form makes parseInt throw NumberFormatException.
            this.index = Integer.parseInt(name.substring("frame".length())) - 1;
        }
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            // Looks the image view up once per holder so binding does not search the layout again.
            imageView = itemView.findViewById(R.id.frames_imageView);
        }
    }
}
