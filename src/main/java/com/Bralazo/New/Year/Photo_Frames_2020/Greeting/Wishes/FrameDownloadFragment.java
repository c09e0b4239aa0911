/*
 * Shows a two-column grid of portrait frames and eight frame thumbnails, and fetches a set of
 * extra frames in exchange for watching a rewarded interstitial ad. Tapping any thumbnail while
 * online opens a reward dialog. Choosing to keep going shows the ad loaded in onCreateView, or a
 * failure dialog if none is loaded. Dismissing the ad clears rewardedAd and starts
 * DownloadFramesTask on all of frameUrls, which saves them to the app's Download folder and then
 * restarts the host activity. rewardedAd is only set by the load callback in onCreateView, so
 * after one ad is dismissed, later taps lead to the failure dialog until the view is created
 * again.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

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

public class
FrameDownloadFragment extends Fragment implements OnUserEarnedRewardListener {
    RecyclerView recyclerView;
    public PortraitFrameAdapter adapter;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it only exists once a download
     * task has started.
     */
    ProgressDialog progressDialog;
    /**
     * Both dialogs are built in onCreateView. The keep-going listener refers to failedDialog
     * before it is assigned, but no click can arrive before onCreateView has finished.
     */
    Dialog rewardDialog, failedDialog;
    LinearLayout keepGoingLayout;
    Button closeDialogButton, closeFailedButton;
    /**
     * A path fragment, not a full path: doInBackground appends it to either the app's external
     * files directory or the external storage root.
     */
    String downloadPath;
    /**
     * Null until the ad load succeeds, and set back to null when a shown ad is dismissed, so a
     * non-null value means an ad is ready to show.
     */
    public RewardedInterstitialAd rewardedAd;
    public static FrameDownloadFragment newInstance() {
        return new FrameDownloadFragment();
    }

    /**
     * All eight thumbnails get the same click behaviour; which one is tapped does not change what
     * is downloaded.
     */
    ImageView frame1View, frame2View, frame3View, frame4View, frame5View, frame6View, frame7View, frame8View;
    /**
     * The whole array is passed to the task in this order, and the order decides each saved file's
     * number.
     */
    String[] frameUrls = {"http://frames-cdn.example/Christmas2019/New/Updated/MNYPF4.png",
            "http://frames-cdn.example/Christmas2019/New/Updated/MNYPF5.png",
            "http://frames-cdn.example/Christmas2019/New/Updated/MNYPF6.png",
            "http://frames-cdn.example/Christmas2019/New/Updated/MNYPF7.png",
            "http://frames-cdn.example/Christmas2019/New/Updated/MNYPF8.png",
            "http://frames-cdn.example/Christmas2019/New/Updated/MNYPF9.png",
            "http://frames-cdn.example/Christmas2019/New/MNYPF10.png",
            "http://frames-cdn.example/Christmas2019/New/MNYPF11.png"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Only requests a collection from the runtime before inflating; any exception is
            // ignored so view creation always goes on.
            System.gc();
            System.gc();
        } catch (Exception e) {
        }

        View v = inflater.inflate(R.layout.portrait_bgs_layout, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        frame1View = v.findViewById(R.id.frame1);
        frame2View = v.findViewById(R.id.frame2);
        frame3View = v.findViewById(R.id.frame3);
        frame4View = v.findViewById(R.id.frame4);
        frame5View = v.findViewById(R.id.frame5);
        frame6View = v.findViewById(R.id.frame6);
        frame7View = v.findViewById(R.id.frame7);
        frame8View = v.findViewById(R.id.frame8);
        // For a package named com.x this gives "/Android/data/com.x/Download".
        downloadPath = "/Android/data/" + getActivity().getPackageName() + "/Download";
        adapter = new PortraitFrameAdapter(getActivity());

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        rewardDialog = new Dialog(getActivity());
        // Not cancelable, so the user leaves it only through the close button or the keep-going
        // area.
        rewardDialog.setCancelable(false);
        // requestFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        rewardDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.reward_dialog);

        // The returned instance is not kept; the call only makes sure analytics is initialised.
        FirebaseAnalytics.getInstance(getActivity());

        keepGoingLayout = rewardDialog.findViewById(R.id.keep_going);
        closeDialogButton = rewardDialog.findViewById(R.id.close_dialog);

        // Closing the reward dialog is treated as giving up, so the user gets the failure toast
        // and nothing is fetched.
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                Toast.makeText(getActivity(), "Failed to download the frame.", Toast.LENGTH_SHORT).show();
            }
        });

        keepGoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                if (rewardedAd != null) {
                    // The fragment is passed as the reward listener, but the download is started
                    // by the dismissal callback, not by onUserEarnedReward.
                    rewardedAd.show(getActivity(), FrameDownloadFragment.this);
                } else {
                    failedDialog.show();
                }
            }
        });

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

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loaded once per view creation, using the ad unit id from the string resources; the
        // result arrives later through the callback.
        RewardedInterstitialAd.load(getActivity(), getResources().getString(R.string.admob_Rew_Inters), adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                rewardedAd = ad;
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.i("ContentValues", "onAdDismissedFullScreenContent");
                        // Cleared before the task starts so the ad that was just dismissed is not
                        // shown again; the next keep-going tap then opens failedDialog.
                        rewardedAd = null;
                        // execute passes all eight URLs as the task's varargs.
                        new DownloadFramesTask().execute(frameUrls);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                        Toast.makeText(getActivity(), "Failed to Load AD. Try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.i("ContentValues", "onAdShowedFullScreenContent");

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("ContentValues", "onAdFailedToLoad");
            }
        });

        frame1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward dialog only opens when AppUtils.isNetworkAvailable reports a
                // connection; otherwise the user is asked to connect.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Last of the eight identical listeners; each opens the same shared reward dialog.
        frame8View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    rewardDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    /**
     * Kept empty: earning the reward has no effect of its own, and downloading depends on the ad
     * being dismissed.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
    }

    /**
     * Downloads each URL in turn into the app's Download folder, showing a blocking progress
     * dialog, then relaunches the host screen, or tells the user that a frame failed.
     */
    class DownloadFramesTask extends AsyncTask<String, Integer, String> {

        /**
         * Returns null when every URL was saved, or the exception text of the first failure;
         * onPostExecute only checks whether the result is null.
         */
        @Override
        protected String doInBackground(String... imagesUrl) {
            int fileIndex = 3;
            // The frame being written and its streams, so that a failure closes them and leaves no
            // partial file that would list the frame as downloaded.
            File frameFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                // Creates the same folder that each file path is later built from: under the app's
                // external files directory from Android Q on, under the storage root before it. A
                // failed mkdirs is not checked here, but the FileOutputStream then throws and the
                // catch returns an error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File direct = new File(getActivity().getExternalFilesDir(null) + "/Android/data/" + getActivity().getPackageName() + "/Download");

                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                } else {
                    File direct = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Download");

                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                }
                //download all images here
                for (int i = 0; i < imagesUrl.length; i++) {
                    // URLs are fetched one after another on this background thread, each with its
                    // own connection.
                    URL url = new URL(imagesUrl[i]);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // used to compute a 0-100% progress value
                    int lengthOfFile = conection.getContentLength();

                    // download the file
                    input = new BufferedInputStream(conection.getInputStream(), 8192);
                    System.out.println("Data::" + imagesUrl[i]);
                    // The counter starts at 3 in each run and is raised before each file, so the
                    // eight URLs are saved as MNYPF4.png through MNYPF11.png, matching their own
                    // names.
                    fileIndex++;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        frameFile = new File(getActivity().getExternalFilesDir(null) + downloadPath + "/MNYPF" + fileIndex + ".png");

                    } else {
                        frameFile = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + fileIndex + ".png");
                    }
                    // Output stream
                    output = new FileOutputStream(frameFile);

                    // Copies in 1024-byte chunks out of an 8192-byte buffered stream.
                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress((int) ((total * 100) / lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // Cleared after a clean close so that a later failure deletes only the file
                    // being written, not this finished one.
                    frameFile = null;
                }
            } catch (Exception e) {
                // The frames after a failed one are not fetched.
                try {
                    // Closes whichever streams the failed step left open before the partial file
                    // is removed.
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception closing) {
                }
                if (frameFile != null) frameFile.delete();
                // The exception text becomes the task result; the frames already saved stay on
                // disk.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            // Once the fragment has left its screen there is no host to update.
            if (!isAdded()) {
                return;
            }
            // The progress dialog is only touched while its activity is alive, since dismissing it
            // on a destroyed window is not allowed.
            if (!getActivity().isDestroyed()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Any error message ends the task here with a toast and no restart.
            if (error != null) {
                Toast.makeText(getActivity(), "Failed to download the frame.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Once every file is saved, the host is restarted with its own intent in place of
            // the old screen.
            startActivity(getActivity().getIntent());
            getActivity().finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made on the UI thread for each run before the background work
            // starts, which onPostExecute relies on when it dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

}
