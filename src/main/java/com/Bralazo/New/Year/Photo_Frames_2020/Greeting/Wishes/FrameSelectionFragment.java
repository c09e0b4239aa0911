/*
 * Lists frames in a two-column grid and above it shows eight fixed frame views, each of which,
 * when a network is available, opens a reward dialog. Choosing to keep going shows a rewarded
 * interstitial ad that was loaded when the view was created, or a failure dialog if no ad is
 * loaded. When the ad is dismissed, a background task downloads every URL in frameUrls into an app
 * Download folder and then restarts the hosting activity. The rewardedAd field is the state shared
 * between the load callback, the keep-going listener and the dismissal callback. Because it is
 * cleared on dismissal and loaded only in onCreateView, a second keep-going tap in the same view
 * gets the failure dialog.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The fragment is passed as the reward listener to rewardedAd.show. The download is started from
 * the ad's dismissal callback, not from the reward callback.
 */
public class FrameSelectionFragment extends Fragment implements OnUserEarnedRewardListener {
    /**
     * Replaced by a new dialog in each task's onPreExecute and dismissed in that task's
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    Dialog rewardDialog, failedDialog;
    LinearLayout keepGoingLayout;
    Button closeDialogButton, closeFailedButton;
    public LandscapeFramesAdapter2 adapter;
    RecyclerView recyclerView;
    /**
     * A relative path starting with a slash, set in onCreateView and appended to a storage root by
     * the download task. For an app package "a.b" it reads "/Android/data/a.b/Download".
     */
    String downloadPath;
    /**
     * Null until an ad load succeeds, and set back to null when a shown ad is dismissed. The
     * keep-going listener chooses between the ad and failedDialog by testing it.
     */
    public RewardedInterstitialAd rewardedAd;
    ImageView frameView1, frameView2, frameView3, frameView4, frameView5, frameView6, frameView7, frameView8;

    /**
     * Every frame view downloads this whole list in order, one file per entry, numbered from
     * MNYPF28.png.
     */
    String[] frameUrls = {
            "http://cdn.example/frames/Christmas2019/New/Updated/MNYPF28.png",
            "http://cdn.example/frames/Christmas2019/New/Updated/MNYPF29.png",
            "http://cdn.example/frames/Christmas2019/New/Updated/MNYPF30.png",
            "http://cdn.example/frames/Christmas2019/New/Updated/MNYPF31.png",
            "http://cdn.example/frames/Christmas2019/New/Updated/MNYPF32.png",
            "http://cdn.example/frames/Christmas2019/New/Updated/MNYPF33.png",
            "http://cdn.example/frames/Christmas2019/New/MNYPF34.png",
            "http://cdn.example/frames/Christmas2019/New/MNYPF35.png",

    };

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public FrameSelectionFragment() {

    }

    /**
     * Passes no arguments Bundle, so the fragment needs no saved arguments to rebuild.
     */
    public static FrameSelectionFragment newInstance() {
        return new FrameSelectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    @SuppressLint("MissingPermission")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.landscape_frames_layout, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        frameView1 = view.findViewById(R.id.frame1);
        frameView2 = view.findViewById(R.id.frame2);
        frameView3 = view.findViewById(R.id.frame3);
        frameView4 = view.findViewById(R.id.frame4);
        frameView5 = view.findViewById(R.id.frame5);
        frameView6 = view.findViewById(R.id.frame6);
        frameView7 = view.findViewById(R.id.frame7);
        frameView8 = view.findViewById(R.id.frame8);

        downloadPath = "/Android/data/" + getActivity().getPackageName() + "/Download";
        adapter = new LandscapeFramesAdapter2(getActivity());
        // Two columns, scrolling vertically, with items in normal (not reversed) order.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        rewardDialog = new Dialog(getActivity());
        // Not cancelable, so the user must leave through either the close button or the keep-going
        // area.
        rewardDialog.setCancelable(false);
        // Window features must be requested before content is set, so this line has to come before
        // setContentView.
        rewardDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.reward_dialog);

        FirebaseAnalytics.getInstance(getActivity());
        keepGoingLayout = rewardDialog.findViewById(R.id.keep_going);
        closeDialogButton = rewardDialog.findViewById(R.id.close_dialog);
        // Closing the reward dialog starts no download. It only reports that the frame was not
        // fetched.
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                Toast.makeText(getActivity(), "Failed to download the frame.", Toast.LENGTH_SHORT).show();
            }
        });

        // A loaded ad is shown with this fragment as its reward listener. With no ad, the failure
        // dialog appears instead.
        keepGoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                if (rewardedAd != null) {
                    rewardedAd.show(getActivity(), FrameSelectionFragment.this);
                } else {
                    // failedDialog is assigned further down in onCreateView. A click can only
                    // arrive after onCreateView returns, so the dialog exists by then.
                    failedDialog.show();
                }
            }
        });

        // Built the same way as rewardDialog: not cancelable, no title bar, transparent
        // background.
        failedDialog = new Dialog(getActivity());
        failedDialog.setCancelable(false);
        failedDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        failedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        failedDialog.setContentView(R.layout.failed_dialog);

        closeFailedButton = failedDialog.findViewById(R.id.close_failed);
        closeFailedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failedDialog.dismiss();
            }
        });

        // The ad is requested once per view creation. Nothing here reloads it after it is shown or
        // after a failed load.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(getActivity(), getResources().getString(R.string.admob_Rew_Inters),
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        // Stored so that the keep-going listener can show it later.
                        rewardedAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A shown ad cannot be shown again, so the field is cleared. The
                                // download of the whole list then starts, whether or not a reward
                                // was reported.
                                Log.i(TAG, "onAdDismissedFullScreenContent");
                                rewardedAd = null;
                                new DownloadFramesTask().execute(frameUrls);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // rewardedAd is left set here, so the next keep-going tap tries to
                                // show the same ad again.
                                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                                Toast.makeText(getActivity(), "Failed to Load AD. Try again", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.i(TAG, "onAdShowedFullScreenContent");
                            }


                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // rewardedAd stays null after a failed load, so any keep-going tap falls
                        // through to failedDialog.
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                });

        // Each of the eight frame views gets the same listener. None of them passes on which frame
        // was tapped, so every tap leads to the same full download.
        frameView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the reward dialog never opens, so no ad is shown and no
                // download starts from this view.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frameView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frameView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frameView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frameView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });



        frameView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frameView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frameView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // The returned view is the inflated layout, with all listeners attached and the ad request
        // already in flight.
        return view;
    }



    /**
     * Called by the ad SDK when the reward is earned. The reward type and amount are ignored here,
     * and downloading is driven by the dismissal callback instead.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

    }

    /**
     * Downloads every URL passed to it into the app's Download folder, showing a progress dialog
     * meanwhile. It ends by relaunching the hosting activity, or by telling the user that a frame
     * failed.
     */
    class DownloadFramesTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... param) {
            // Bytes returned by the last read, or -1 at end of stream, which ends the copy loop.
            int count;
            // Number of the last saved frame file; incremented before each download
            int frameCounter = 27;
            // Non-null only while a file is being written. This lets the catch block delete a
            // partial file and never a finished one.
            File frameFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {

                // Builds the same directory that the output streams below write into, so the two
                // branches must stay in step with the ones that build frameFile below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // getExternalFilesDir already points inside the app's own storage, so the full
                    // path nests the downloadPath suffix under it. If mkdirs cannot create the
                    // folder, opening the output stream later throws and the catch reports the
                    // failure.
                    File file = new File(getActivity().getExternalFilesDir(null) + "/Android/data/" + getActivity().getPackageName() + "/Download");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else {
                    // Before Android Q, the same suffix is placed under the root of shared
                    // external storage.
                    File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Download");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }


                // Files are fetched one after another. An exception on any of them skips the rest,
                // removes the file being written, and onPostExecute tells the user.
                for (int i = 0; i < param.length; i++) {
                    // A malformed URL throws here, and the catch ends the whole task with an error
                    // string.
                    URL url = new URL(param[i]);

                    // This connection gives the content length and the bytes themselves.
                    URLConnection conexion = url.openConnection();
                    conexion.connect();
                    // file length, used for the progress percentage
                    int lenghtOfFile = conexion.getContentLength();

                    // download the file
                    input = new BufferedInputStream(conexion.getInputStream(), 8192);
                    System.out.println("Data::" + param[i]);

                    // The counter is raised before the name is built, so the first URL is saved as
                    // MNYPF28.png and the eighth as MNYPF35.png. These names match the URL file
                    // names only while the list keeps starting at 28 and stays in order.
                    frameCounter++;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        frameFile = new File(getActivity().getExternalFilesDir(null) +
                                downloadPath + "/MNYPF" + frameCounter + ".png");
                    } else {
                        frameFile = new File(Environment.getExternalStorageDirectory() +
                                downloadPath + "/MNYPF" + frameCounter + ".png");
                    }
                    // FileOutputStream truncates an existing file of the same name, so a repeat
                    // download replaces the earlier copy.
                    output = new FileOutputStream(frameFile);

                    // The copy runs in 1024-byte chunks, which the 8192-byte input buffer feeds.
                    byte data[] = new byte[1024];

                    long total = 0;

                    // Progress is computed in long arithmetic so that total*100 cannot overflow
                    // int. For example, 512 bytes read of 2048 gives 51200/2048 = 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress((int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    // After an exception the catch block closes these streams.
                    input.close();
                    // Cleared once a file is complete, so a failure on a later URL does not delete
                    // this file.
                    frameFile = null;
                }

            } catch (Exception e) {
                try {
                    // Both streams are closed before deleting, and errors while closing are
                    // swallowed so the delete below still runs.
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception closing) {
                }
                // Only the file that was in progress is removed. Frames saved earlier in the loop
                // remain on disk.
                if (frameFile != null) frameFile.delete();
                // A non-null string tells onPostExecute that the download failed. Its text is not
                // shown to the user.
                return e.toString();
            }
            // Null means every URL in the list was saved.
            return null;
        }

        /**
         * Receives the percentages published in doInBackground on the UI thread, but shows none of
         * them.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        /**
         * Runs on the UI thread with the string returned by doInBackground.
         */
        @Override
        protected void onPostExecute(String error) {
            // Once the fragment has left its screen there is no host to update.
            if (!isAdded()) {
                return;
            }
            // The dialog is touched only while the activity is alive.
            if (!getActivity().isDestroyed()) {
                // progressDialog was created in onPreExecute of this task, so it is non-null by
                // this point.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (error != null) {
                // One toast covers any failure, whatever file it stopped on, and the activity is
                // not restarted.
                Toast.makeText(getActivity(), "Failed to download the frame.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Starts the activity again with its own launch intent in place of the old one, so
            // the screen reloads after the download.
            startActivity(getActivity().getIntent());
            // Finishing after startActivity removes the old instance, so only the freshly launched
            // copy of the activity remains.
            getActivity().finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // download.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

    }
}
