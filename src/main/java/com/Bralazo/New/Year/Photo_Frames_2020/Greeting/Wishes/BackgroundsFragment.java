/*
 * Shows a two-column grid of landscape frames plus eight fixed frame tiles, and puts a rewarded
 * interstitial ad in front of downloading the frame set. onCreateView builds the grid, a reward
 * prompt dialog and a failure dialog, and starts loading the ad. Every tile tap opens the reward
 * prompt when the network is up. Choosing to keep going shows the loaded ad, and when the ad is
 * dismissed DownloadTask fetches all eight frameUrls into the app's Download folder, then restarts
 * the hosting activity on success or shows a toast on failure. The rewardedAd field is shared by
 * the load callback, the prompt's click handler and the dismiss callback.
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

public class BackgroundsFragment extends Fragment implements OnUserEarnedRewardListener {

    /**
     * Log tag used by the ad callbacks.
     */
    private static final String TAG = "ContentValues";

    /**
     * Created and shown in DownloadTask.onPreExecute and dismissed in onPostExecute, so it is null
     * until the first download starts.
     */
    ProgressDialog progressDialog;
    public LandscapeFramesAdapter frameAdapter;
    /**
     * Set when the ad finishes loading and cleared when it is dismissed. The keep-going handler
     * treats null as "no ad ready" and shows failedDialog. Because the ad is loaded only in
     * onCreateView, it stays null after one dismissal until the view is created again.
     */
    public RewardedInterstitialAd rewardedAd;
    RecyclerView frameList;

    Dialog rewardDialog, failedDialog;
    Button closeDialogButton, closeFailedButton;
    LinearLayout keepGoingLayout;

    /**
     * Eight fixed tiles outside the RecyclerView, all wired to the same handler body below.
     */
    ImageView frame1View, frame2View, frame3View, frame4View, frame5View, frame6View, frame7View, frame8View;

    /**
     * Folder path relative to a storage root, which DownloadTask prepends. It is set in
     * onCreateView, so a download cannot use it before the view exists.
     */
    String downloadPath;

    /**
     * Each download run fetches all eight URLs in this order, whichever tile was tapped. The
     * position picks the saved name: index 0 becomes MNYPF20.png and index 7 becomes MNYPF27.png.
     */
    String[] frameUrls = new String[]{
            "http://frames.example/Christmas2019/New/Updated/MNYPF20.png",
            "http://frames.example/Christmas2019/New/Updated/MNYPF21.png",
            "http://frames.example/Christmas2019/New/Updated/MNYPF22.png",
            "http://frames.example/Christmas2019/New/Updated/MNYPF23.png",
            "http://frames.example/Christmas2019/New/Updated/MNYPF24.png",
            "http://frames.example/Christmas2019/New/Updated/MNYPF25.png",
            "http://frames.example/Christmas2019/New/MNYPF26.png",
            "http://frames.example/Christmas2019/New/MNYPF27.png",
    };

    public BackgroundsFragment()
    {

    }


    public static BackgroundsFragment newInstance() {

        return new BackgroundsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @SuppressLint("MissingPermission")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment returns the view and the
        // framework attaches it.
        View mView = inflater.inflate(R.layout.landscape_bgs_layout, container, false);

        frameList = mView.findViewById(R.id.recyclerView);
        frame1View = mView.findViewById(R.id.frame1);
        frame2View = mView.findViewById(R.id.frame2);
        frame3View = mView.findViewById(R.id.frame3);
        frame4View = mView.findViewById(R.id.frame4);
        frame5View = mView.findViewById(R.id.frame5);
        frame6View = mView.findViewById(R.id.frame6);
        frame7View = mView.findViewById(R.id.frame7);
        frame8View = mView.findViewById(R.id.frame8);
        // For package a.b this gives /Android/data/a.b/Download. DownloadTask prefixes it with
        // either the app's external files dir or the shared external storage root.
        downloadPath = "/Android/data/" + getActivity().getPackageName() + "/Download";
        frameAdapter = new LandscapeFramesAdapter(getActivity());
        // Two columns, scrolling vertically.
        frameList.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        frameList.setAdapter(frameAdapter);

        // Not cancelable, so the user must pick close or keep going. The no-title feature is
        // requested before setContentView, because a window rejects feature requests once its
        // content is set.
        rewardDialog = new Dialog(getActivity());
        rewardDialog.setCancelable(false);
        rewardDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.reward_dialog);
        // The returned instance is discarded. The call only obtains analytics for this activity.
        FirebaseAnalytics.getInstance(getActivity());

        keepGoingLayout = rewardDialog.findViewById(R.id.keep_going);

        closeDialogButton = rewardDialog.findViewById(R.id.close_dialog);
        // Closing the prompt ends the flow without any download, and the user is told it as a
        // failed download.
        closeDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.dismiss();
                Toast.makeText(getActivity(), "Failed to download the frame.", Toast.LENGTH_SHORT).show();
            }
        });

        // Dismisses the prompt before showing the ad. When no ad is held (still loading, failed to
        // load, or already used), the failure dialog appears instead.
        keepGoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardDialog.dismiss();
                if (rewardedAd != null) {
                    rewardedAd.show(getActivity(), BackgroundsFragment.this);
                } else {
                    failedDialog.show();
                }



            }
        });

        // Built the same way as rewardDialog: not cancelable, no title, transparent background.
        failedDialog = new Dialog(getActivity());
        failedDialog.setCancelable(false);
        failedDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        failedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        failedDialog.setContentView(R.layout.failed_dialog);

        closeFailedButton = failedDialog.findViewById(R.id.close_failed);
        closeFailedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                failedDialog.dismiss();
            }
        });

        // Loads one ad per view creation. A failed load is only logged, which leaves rewardedAd
        // null so keep going falls through to failedDialog.
        RewardedInterstitialAd.load(getActivity(), getResources().getString(R.string.admob_Rew_Inters),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        rewardedAd = ad;

                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                Log.i(TAG,"onAdDismissedFullScreenContent");
                                rewardedAd = null;

                                // The download starts whenever the ad closes, whether or not a
                                // reward was earned. A new task is created each time because an
                                // AsyncTask instance can be executed only once.
                                new DownloadTask().execute(frameUrls);

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.i(TAG,"onAdFailedToShowFullScreenContent");
                                // rewardedAd is left set here, so keep going can try showing the
                                // same ad again.
                                Toast.makeText(getActivity(), "Failed to Load AD. Try again", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.i(TAG,"onAdShowedFullScreenContent");
                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                });



        // The same check and prompt are repeated for all eight tiles. Without a network the prompt
        // is not shown at all.
        frame1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame6View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame7View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        frame8View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppUtils.isNetworkAvailable(getActivity())){
                    rewardDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return mView;
    }

    /**
     * Empty, so earning the reward grants nothing by itself. The download is tied to the ad's
     * dismissal instead.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
    }

    /**
     * Downloads the given URLs one after another. Any exception ends the remaining downloads and
     * removes the file being written, and onPostExecute tells the user.
     */
    class DownloadTask extends AsyncTask<String, Integer, String> {
        // Downloading files in background thread
        @Override
        protected String doInBackground(String... f_url) {
            // Bytes returned by the latest read, or -1 at end of stream.
            int count;
            // The index is incremented before each file, so each run names its downloads
            // MNYPF20.png to MNYPF27.png.
            int fileIndex = 19;
            // Names the file being written. It is set back to null after each finished file, so
            // the catch deletes only the partial file and keeps the finished ones.
            File frameFile = null;
            InputStream input = null;
            OutputStream output = null;
            try {

                // Android 10 (Q) and later use the app's external files dir, and older versions
                // use the shared external storage root. Each file below makes the same choice, so
                // it lands in the folder created here. If mkdirs fails, opening the output stream
                // throws and the catch ends the run.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    File rootDirFile = new File(getActivity().getExternalFilesDir(null) + "/Android/data/" + getActivity().getPackageName() + "/Download");
                    if(!rootDirFile.exists()) rootDirFile.mkdirs();
                } else {
                    File rootDirFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Download");
                    if(!rootDirFile.exists()) rootDirFile.mkdirs();
                }

                for (int i = 0; i < f_url.length; i++) {
                    // A malformed URL throws here and ends the run through the catch.
                    URL url = new URL(f_url[i]);
                    URLConnection connection = url.openConnection();
                    // The content length and the bytes both come from this connection.
                    connection.connect();
                    // getting file length
                    int lenghtOfFile = connection.getContentLength();

                    // input stream to read file - with 8k buffer
                    input = new BufferedInputStream(connection.getInputStream(), 8192);
                    System.out.println("Data::" + f_url[i]);

                    fileIndex++;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        frameFile = new File(getActivity().getExternalFilesDir(null) + downloadPath + "/MNYPF" + fileIndex + ".png");
                    } else {
                        frameFile = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + fileIndex + ".png");
                    }
                    // Output stream to write file
                    output = new FileOutputStream(frameFile);

                    // 1024-byte copy buffer, read from the 8192-byte buffered stream.
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        // The percentage uses the running total: 512 of 2048 bytes gives 25. The
                        // multiply is done in long. When the length is unknown, getContentLength
                        // returns -1 and the value turns negative. onProgressUpdate ignores these
                        // values either way.
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    // Both streams are closed for each file, so every URL's connection and file
                    // handle are released before the next iteration opens new ones.
                    input.close();
                    frameFile = null;
                }

            } catch (Exception e) {
                // Closes whatever streams are still referenced and ignores close errors, so the
                // partial file can be deleted. Streams left from a finished file are already
                // closed, and closing them again has no effect.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (Exception closing) {
                }
                if (frameFile != null) frameFile.delete();
                // The exception text becomes the error marker for onPostExecute. Frames saved
                // before the failure stay on disk.
                return e.toString();
            }

            // null tells onPostExecute that every URL was saved.
            return null;
        }
        /**
         * Progress values arrive here but are not shown. The dialog keeps its fixed message.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(String error) {
            // Once the fragment has left its screen there is no host to update.
            if (!isAdded()) {
                return;
            }
            // The dialog belongs to the activity's window, so it is only touched while that
            // activity still exists.
            if(!getActivity().isDestroyed() && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Any failure, even one after some frames were saved, gets the same toast and leaves
            // the screen unchanged.
            if (error != null) {
                Toast.makeText(getActivity(), "Failed to download the frame.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The restarted screen takes the old one's place.
            startActivity(getActivity().getIntent());
            getActivity().finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog each run. It replaces the field, so onPostExecute dismisses this run's
            // dialog.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

        }
    }
}
