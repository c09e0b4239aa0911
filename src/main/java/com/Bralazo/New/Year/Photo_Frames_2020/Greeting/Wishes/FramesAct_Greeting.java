/*
 * Shows a grid of frame tiles and, on a tap, opens GIF_ViewImage with the cell's position and a
 * file path, putting AdMob full-screen ads in front of the viewer. Cells 0–3 open with the path
 * "null". Cells 4–7 open only once their GIF file exists; until then they go through a reward
 * dialog, a rewarded interstitial ad and DownloadGifTask, which fetches the GIF into folderPath
 * and then opens the viewer. Ad callbacks and the task run after the tap handler returns, so that
 * handler must set the selectedPosition and filePath fields first. The static clickCount decides
 * whether a tap goes through an interstitial, and loadInterstitialAds tries three ad units in turn
 * before showInterstitialAd picks whichever one loaded.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FramesAct_Greeting extends Activity implements OnUserEarnedRewardListener  {
    /**
     * Last GIF file checked or written; downloadGif and onPostExecute each reset it to
     * folderPath/MNYPFG<position>.gif.
     */
    File currentFile;
    /**
     * Value sent as the "filepath" extra. The tap handler sets it to the literal string "null" for
     * cells 0–3, or to the downloaded GIF for cells 4–7, and the ad callbacks read it later.
     */
    String filePath;
    GridView gridView;
    /**
     * Progress dialog of the running DownloadGifTask, created in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Cell of the last tap; ad callbacks, the permission result and DownloadGifTask read it after
     * the tap handler has returned.
     */
    int selectedPosition = 0;
    /**
     * Folder holding downloaded GIFs, set in onCreate according to the Android version.
     */
    String folderPath;
    /**
     * Static, so the count carries across instances of this activity for the life of the process;
     * an even value sends the next unlocked tap through an interstitial.
     */
    public static int clickCount = 0;
    FramesGridAdapter adapter;
    /**
     * Static network flag, refreshed in onCreate and on each tap and read by DownloadGifTask
     * before it downloads.
     */
    public static Boolean connected;
    /**
     * Ads from the main, mid and low units. Each is null until its load succeeds and is set back
     * to null once its ad is dismissed or fails to show.
     */
    private InterstitialAd interstitialAd,midInterstitialAd,lowInterstitialAd;
    /**
     * Loaded rewarded interstitial, filled by the load in showRewardedAd and shown by that
     * method's delayed runnable.
     */
    private RewardedInterstitialAd rewardedAd;
    /**
     * Non-cancelable dialog offering a rewarded ad in exchange for downloading a locked GIF.
     */
    Dialog rewardDialog;
    LinearLayout keepGoingLayout;
    Button closeButton;

    /**
     * Reports whether any network the ConnectivityManager lists is in the CONNECTED state. A
     * missing manager, a null list or an empty list gives false. For example, with Wi-Fi
     * disconnected and mobile data connected, the loop returns true when it reaches the mobile
     * entry.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i=0; i<networkInfos.length; ++i) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @SuppressLint("SdCardPath")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maingrid);





        // Initial network state; the tap handler checks again, so a change while the grid is open
        // is seen.
        connected = isNetworkAvailable();
        @SuppressLint("SdCardPath") String s = "/Android/data/"+ getApplicationContext().getPackageName() +"/Download";
        TextView textView = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParam);
        textView.setText("Choose Frames");
        textView.setTextColor(Color.parseColor("#b24f9a"));
        textView.setTextSize(25);
        textView.setGravity(Gravity.CENTER);

        // From Android 10 (Q) the app-specific external files folder is used, and that folder
        // needs no storage permission. Older versions build a path under the external storage
        // root, which is why the tap handler asks for WRITE_EXTERNAL_STORAGE only below Q. Both
        // paths end in /Download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folderPath = getExternalFilesDir(null)+"/Download";
        } else {
            folderPath = Environment.getExternalStorageDirectory().toString()+"/Android/data/"+ getPackageName()+"/Download";
        }

        Handler handler = new Handler();

        // The reward dialog is built once here and reused for every locked cell. What it downloads
        // depends on selectedPosition, so it always serves the cell tapped last.
        rewardDialog = new Dialog(this);
        rewardDialog.setCancelable(false);
        // requestFeature has to run before setContentView or the window rejects it; the
        // transparent background lets the layout's own shape show.
        rewardDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.setContentView(R.layout.reward_dialog);
        keepGoingLayout = rewardDialog.findViewById(R.id.keep_going);
        closeButton = rewardDialog.findViewById(R.id.close_dialog);
        // Closing without watching the ad ends the flow with a failure message and no download.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                Toast.makeText(FramesAct_Greeting.this, "Failed to download the frame.", Toast.LENGTH_SHORT).show();
            }
        });

        // Choosing to continue loads and shows the rewarded ad; that ad's dismissal callback is
        // what starts DownloadGifTask.
        keepGoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardDialog.dismiss();
                showRewardedAd();
            }
        });
        gridView = findViewById(R.id.gridview);
        // The files FramesGridAdapter.gifFile4 to gifFile7 are what the tap handler checks to tell
        // locked cells from unlocked ones.
        adapter = new FramesGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The position and filePath are stored before any branch, because the interstitial
                // callbacks open the viewer later with whatever these fields hold at that point.
                connected = isNetworkAvailable();
                selectedPosition = position;
                filePath = "null";
                // Cells 0–3 need no download and open with the literal path "null". With
                // clickCount at 0 the first tap shows an interstitial, the second (count 1) opens
                // the viewer directly, and the third (count 2) shows an ad again.
                if (position < 4){
                    if (clickCount%2==0){
                        showInterstitialAd();
                    }else {
                        Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                        imgIntent.putExtra("position", selectedPosition);
                        imgIntent.putExtra("filepath", filePath);
                        startActivity(imgIntent);
                    }
                    // The count rises after either branch, so ads alternate with direct opens
                    // across all unlocked cells, not per cell.
                    clickCount++;
                } else if (position == 4) {
                    // Cell 4 is unlocked once its GIF exists; the same alternation as for cells
                    // 0–3 then applies, with filePath pointing at the downloaded file.
                    if (FramesGridAdapter.gifFile4.exists()) {
                        filePath = folderPath+"/MNYPFG4.gif";
                        if (clickCount%2==0){
                            showInterstitialAd();
                        }else {
                            Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                            imgIntent.putExtra("position", position);
                            imgIntent.putExtra("filepath", filePath);
                            startActivity(imgIntent);
                        }
                        clickCount++;
                    } else {
                        // A locked cell with no network only shows a message. From Android 10 no
                        // permission is needed, so the reward dialog opens straight away. Below
                        // that, a tap without the write permission only asks for it, and a grant
                        // in onRequestPermissionsResult starts the download without the reward
                        // dialog.
                        if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            // AppUtils.isNetworkAvailable is a second network check made just
                            // before the dialog opens.
                            if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                rewardDialog.show();
                            }else {
                                Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (ContextCompat.checkSelfPermission(FramesAct_Greeting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 654 routes the user's answer to the download branch
                                // of onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(FramesAct_Greeting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                            }else {
                                if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                    rewardDialog.show();
                                }else {
                                    Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else if (position == 5) {
                    // Cell 5 follows the same steps as cell 4, with its own file MNYPFG5.gif.
                    if (FramesGridAdapter.gifFile5.exists()) {
                        filePath = folderPath+"/MNYPFG5.gif";
                        if (clickCount%2==0){
                            showInterstitialAd();
                        }else {
                            Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                            imgIntent.putExtra("position", position);
                            imgIntent.putExtra("filepath", filePath);
                            startActivity(imgIntent);
                        }
                        clickCount++;
                    } else{
                        if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                rewardDialog.show();
                            }else {
                                Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (ContextCompat.checkSelfPermission(FramesAct_Greeting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FramesAct_Greeting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                            }else {
                                if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                    rewardDialog.show();
                                }else {
                                    Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }else if (position == 6) {
                    // Cell 6 follows the same steps as cell 4, with MNYPFG6.gif.
                    if (FramesGridAdapter.gifFile6.exists()) {
                        filePath = folderPath+"/MNYPFG6.gif";
                        if (clickCount%2==0){
                            showInterstitialAd();
                        }else {
                            Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                            imgIntent.putExtra("position", position);
                            imgIntent.putExtra("filepath", filePath);
                            startActivity(imgIntent);
                        }
                        clickCount++;
                    } else{
                        if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                rewardDialog.show();
                            }else {
                                Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (ContextCompat.checkSelfPermission(FramesAct_Greeting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FramesAct_Greeting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                            }else {
                                if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                    rewardDialog.show();
                                }else {
                                    Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }else if (position == 7) {
                    // Cell 7 follows the same steps as cell 4, with MNYPFG7.gif; a tap on any
                    // position above 7 matches no branch and does nothing.
                    if (FramesGridAdapter.gifFile7.exists()) {
                        filePath = folderPath+"/MNYPFG7.gif";
                        if (clickCount%2==0){
                            showInterstitialAd();
                        }else {
                            Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                            imgIntent.putExtra("position", position);
                            imgIntent.putExtra("filepath", filePath);
                            startActivity(imgIntent);
                        }
                        clickCount++;
                    } else{
                        if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if (!connected) {
                            Toast.makeText(getApplicationContext(),"Please Connect to Internet", Toast.LENGTH_LONG).show();
                        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                            if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                rewardDialog.show();
                            }else {
                                Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (ContextCompat.checkSelfPermission(FramesAct_Greeting.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(FramesAct_Greeting.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                            }else {
                                if (AppUtils.isNetworkAvailable(FramesAct_Greeting.this)){
                                    rewardDialog.show();
                                }else {
                                    Toast.makeText(FramesAct_Greeting.this, "Please connect to WIFI/Mobile data", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Handles the storage permission answers. Code 654 continues the download of the locked cell
     * the user tapped, and code 987 opens the viewer for the tapped cell.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, matches neither inner branch
        // and changes nothing.
        if (requestCode == 654) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant starts the download for the cell in selectedPosition at once,
                    // without going through the reward dialog.
                    new DownloadGifTask().execute();
                } else {
                    // A denial shows a dialog whose positive button opens the app's settings,
                    // where a permission denied for good can still be granted.
                    showSettingsDialog("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                            }
                        }
                    });
                }
            }
        }else if (requestCode == 987) {
            // Once granted, code 987 opens the viewer for selectedPosition with the "null" path; a
            // denial gets the same settings dialog as code 654.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                    imgIntent.putExtra("position", selectedPosition);
                    imgIntent.putExtra("filepath", "null");
                    startActivity(imgIntent);
                } else {
                    showSettingsDialog("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument. The callers
     * act only on BUTTON_POSITIVE, so Cancel just closes the dialog.
     */
    private void showSettingsDialog(String msg, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton("Go to setting", onClickListener)
                .setNegativeButton("Cancel", onClickListener).create().show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A new adapter picks its tiles again when the user comes back, so a GIF downloaded
        // meanwhile shows its unlocked tile.
        adapter = new FramesGridAdapter(this);
        gridView.setAdapter(adapter);
    }

    /**
     * Loads an interstitial as a waterfall: the main unit first, the mid unit only if that fails,
     * and the low unit only if the mid one fails too. Each loaded ad gets callbacks that clear its
     * field and open the viewer with selectedPosition and filePath, whether the ad is dismissed or
     * fails to show. Loading is asynchronous; showInterstitialAd decides after a fixed wait which
     * of the three fields to use.
     */
    public void loadInterstitialAds() {


            AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getResources().getString(R.string.admob_fullscreen_main), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // Stored for showInterstitialAd. If the load finishes after that
                            // method's wait, the ad stays here and can be shown on a later tap.
                            interstitialAd = ad;
                            Log.i("FirebaseCrashlytics", "onAdLoaded");

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "The ad was dismissed.");
                                    // Clearing the field before opening the viewer keeps a used ad
                                    // from being shown a second time.
                                    interstitialAd = null;
                                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                                    imgIntent.putExtra("position", selectedPosition);
                                    imgIntent.putExtra("filepath", filePath);
                                    startActivity(imgIntent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "The ad failed to show.");
                                    // A failed show still opens the viewer, so the ad never stands
                                    // between the user and the frame.
                                    interstitialAd = null;
                                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                                    imgIntent.putExtra("position", selectedPosition);
                                    imgIntent.putExtra("filepath", filePath);
                                    startActivity(imgIntent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                            interstitialAd = null;
                            // The mid unit is tried only after the main unit has failed to load.
                            InterstitialAd.load(FramesAct_Greeting.this,getResources().getString(R.string.admob_fullscreen_main_mid), new AdRequest.Builder().build(),
                                    new InterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(InterstitialAd ad) {
                                            midInterstitialAd = ad;
                                            Log.i("FirebaseCrashlytics", "onAdLoaded");
                                            midInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    // Called when fullscreen content is dismissed.
                                                    Log.d("TAG", "The ad was dismissed.");

                                                    midInterstitialAd = null;
                                                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                                                    imgIntent.putExtra("position", selectedPosition);
                                                    imgIntent.putExtra("filepath", filePath);
                                                    startActivity(imgIntent);
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                    // Called when fullscreen content failed to show.
                                                    Log.d("TAG", "The ad failed to show.");
                                                    midInterstitialAd = null;
                                                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                                                    imgIntent.putExtra("position", selectedPosition);
                                                    imgIntent.putExtra("filepath", filePath);
                                                    startActivity(imgIntent);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    // Called when fullscreen content is shown.
                                                    Log.d("TAG", "The ad was shown.");
                                                }
                                            });

                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                            midInterstitialAd = null;

                                            // The low unit is the last fallback. If it fails too,
                                            // this load leaves no ad, and showInterstitialAd opens
                                            // the viewer directly unless an earlier load left an
                                            // ad in one of the fields.
                                            InterstitialAd.load(FramesAct_Greeting.this,getResources().getString(R.string.admob_fullscreen_main_low), new AdRequest.Builder().build(),
                                                    new InterstitialAdLoadCallback() {
                                                        @Override
                                                        public void onAdLoaded(InterstitialAd ad) {
                                                            lowInterstitialAd = ad;
                                                            Log.i("FirebaseCrashlytics", "onAdLoaded");

                                                            lowInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                                @Override
                                                                public void onAdDismissedFullScreenContent() {
                                                                    // Called when fullscreen content is dismissed.
                                                                    Log.d("TAG", "The ad was dismissed.");

                                                                    lowInterstitialAd = null;
                                                                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                                                                    imgIntent.putExtra("position", selectedPosition);
                                                                    imgIntent.putExtra("filepath", filePath);
                                                                    startActivity(imgIntent);
                                                                }

                                                                @Override
                                                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                                    // Called when fullscreen content failed to show.
                                                                    Log.d("TAG", "The ad failed to show.");
                                                                    lowInterstitialAd = null;
                                                                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                                                                    imgIntent.putExtra("position", selectedPosition);
                                                                    imgIntent.putExtra("filepath", filePath);
                                                                    startActivity(imgIntent);
                                                                }

                                                                @Override
                                                                public void onAdShowedFullScreenContent() {
                                                                    // Called when fullscreen content is shown.
                                                                    Log.d("TAG", "The ad was shown.");
                                                                }
                                                            });

                                                        }

                                                        @Override
                                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                            Log.i("FirebaseCrashlytics", loadAdError.getMessage());
                                                            lowInterstitialAd = null;

                                                        }
                                                    });

                                        }
                                    });



                        }
                    });
    }


    /**
     * Starts loading a rewarded interstitial and shows a non-cancelable progress dialog for 5.9
     * seconds. After that, the ad is shown if the load finished in time, or a message appears if
     * not. The ad's dismissal starts DownloadGifTask for selectedPosition; the download is tied to
     * that dismissal, not to onUserEarnedReward.
     */
    public void showRewardedAd(){

        RewardedInterstitialAd.load(FramesAct_Greeting.this,getResources().getString(R.string.admob_Rew_Inters),
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        // Kept in the field so the delayed runnable can find it. A load that
                        // finishes after 5.9 seconds is still stored, but this call does not show
                        // it.
                        rewardedAd = rewardedInterstitialAd;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override public void onAdDismissedFullScreenContent() {
                                Log.i("ContentValues", "onAdDismissedFullScreenContent");
                                rewardedAd = null;
                                // The field is cleared before the download starts, so the same ad
                                // is not shown twice.
                                new DownloadGifTask().execute();
                            }

                            @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.i("ContentValues", "onAdFailedToShowFullScreenContent");
                                // After a failed show no download starts, and the user has to tap
                                // the locked cell again.
                                Toast.makeText(FramesAct_Greeting.this, "Failed to Load AD. Try again", Toast.LENGTH_SHORT).show();
                            }

                            @Override public void onAdShowedFullScreenContent() {
                                Log.i("ContentValues", "onAdShowedFullScreenContent");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load only logs here; the message to the user comes from the
                        // delayed runnable.
                        Log.e("ContentValues", "onAdFailedToLoad");
                    }
                });
        ProgressDialog progress = new ProgressDialog(FramesAct_Greeting.this);
        progress.setCancelable(false); // blocking touch events
        progress.setMessage("Loading...");
        progress.show();

        Handler handler = new Handler();
        // After 5900 ms the dialog is dismissed, unless the activity is finishing, and then the ad
        // is shown if one is present.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                if(rewardedAd != null) {
                    // Passing this activity as the OnUserEarnedRewardListener routes the reward to
                    // onUserEarnedReward.
                    rewardedAd.show(FramesAct_Greeting.this, FramesAct_Greeting.this);
                } else {
                    Toast.makeText(FramesAct_Greeting.this, "No Ads are available. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }, 5900);

    }

    /**
     * Starts the interstitial waterfall and gives it 5.5 seconds behind a non-cancelable progress
     * dialog, then shows the first loaded ad in the order main, mid, low. If none has loaded, the
     * viewer opens directly with selectedPosition and filePath. When an ad does show, its own
     * callbacks open the viewer once it closes. For example, if the main unit fails and the mid
     * unit loads after 3 seconds, the mid ad is shown at 5.5 seconds.
     */
    public void showInterstitialAd(){

        loadInterstitialAds();

        ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false); // blocking touch events
        progress.setMessage("Loading...");
        progress.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing() && progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                // The check order matches the waterfall, so a main-unit ad left from an earlier
                // load wins over the other two.
                if(interstitialAd != null) {
                    interstitialAd.show(FramesAct_Greeting.this);
                } else if(midInterstitialAd != null) {
                    midInterstitialAd.show(FramesAct_Greeting.this);
                }else if(lowInterstitialAd != null) {
                    lowInterstitialAd.show(FramesAct_Greeting.this);
                }else {
                    Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                    imgIntent.putExtra("position", selectedPosition);
                    imgIntent.putExtra("filepath", filePath);
                    startActivity(imgIntent);
                }
            }
        }, 5500);

    }

    /**
     * Downloads the GIF for the cell selected when the task was made, off the main thread; a tap
     * on another cell meanwhile does not change it. The result type is unused, and the method
     * always returns null.
     */
    private class DownloadGifTask extends AsyncTask<String, Void, Bitmap> {
        final int position = selectedPosition;

        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                // Cell 1 fetches nothing. Other cells are fetched only if the static connected
                // flag was true at its last check. Any exception is printed, and the task still
                // goes on to onPostExecute.
                if (position == 1) {

                } else if (connected) {
                    // The remote name follows the same MNYPFG<position>.gif pattern as the local
                    // file, so cell 4 fetches MNYPFG4.gif and saves it as folderPath/MNYPFG4.gif.
                    downloadGif("https://frames-cdn.example/greetings/Christmas2019/MNYPFG" +position+ ".gif", position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // isDestroyed keeps the dialog from being touched after the activity is gone; the
            // dialog itself was created in onPreExecute, which runs first.
            if (!isDestroyed() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            currentFile = new File(folderPath+"/MNYPFG" +position+ ".gif");
            // The viewer opens only if a file is present. A failed or partial download leaves no
            // file, and the user stays on the grid with no message.
            if (currentFile.exists()) {
                Intent imgIntent = new Intent(getApplicationContext(), GIF_ViewImage.class);
                imgIntent.putExtra("position", position);
                imgIntent.putExtra("filepath", folderPath+"/MNYPFG" +position+ ".gif");
                startActivity(imgIntent);
            }
        }

        /**
         * Runs on the main thread before doInBackground, so progressDialog is set before
         * onPostExecute reads it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(FramesAct_Greeting.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }
    }

    /**
     * Streams urlString into folderPath/MNYPFG<selectedId>.gif unless that file already exists. An
     * existing file is never overwritten, and a failed download leaves no file.
     */
    public void downloadGif(String urlString, int selectedId) {
        InputStream iStream = null;
        FileOutputStream outputStream = null;
        URL myURL = null;

        try {
            myURL = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            // A failure to open the connection returns at once, before any folder or file is
            // touched.
            iStream = myURL.openStream();
        } catch ( IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // mkdirs creates the whole folder chain, including the Download folder and any missing
            // parent.
            File gifDirectory = new File(folderPath);
            if (!gifDirectory.exists()) {
                gifDirectory.mkdirs();
            }
            try {
                boolean success = gifDirectory.mkdir();
                if (success) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentFile = new File(folderPath+"/MNYPFG" + selectedId + ".gif");

            // An existing file is kept, and the network stream is closed without being read.
            if (!currentFile.exists()) {
                try {
                    outputStream = new FileOutputStream(folderPath+"/MNYPFG" + selectedId + ".gif");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    // For example, a 2500-byte GIF might arrive as 1024, 1024 and 452 bytes,
                    // followed by -1. A short read does not end the loop.
                    byte[] buffer = new byte[1024];
                    try {
                        while ((length = iStream.read(buffer, 0, 1024)) >= 0) {
                            try {
                                outputStream.write(buffer, 0, length);
                            } catch ( IOException e) {
                                // Rethrowing sends a write failure to the same handler as a read
                                // failure, so both cases delete the partial file.
                                throw e;
                            }
                        }
                    } catch ( IOException e) {
                        e.printStackTrace();
                        // A copy cut short is not kept as if it were the whole GIF.
                        currentFile.delete();
                    }
                } finally {
                    // The output stream is closed whether the copy finished or failed.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch ( IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } finally {
            // The network stream is closed on every path after a successful open, including when
            // the file already existed.
            if (iStream != null) {
                try {
                    iStream.close();
                } catch ( IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Listener passed to rewardedAd.show; the download is started from the ad's dismissal callback
     * rather than from here.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

    }

}
