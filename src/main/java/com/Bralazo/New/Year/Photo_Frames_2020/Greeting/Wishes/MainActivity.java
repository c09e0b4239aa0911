/*
 * Runs the main photo editing screen. A picked photo sits under a frame or background overlay, and
 * the user can drag, zoom and rotate it, apply filters, add stickers and text, send it to the
 * eraser screen, or replace it from the gallery or camera. The edited photo is shared with other
 * screens through the static selectedBitmap, and overlay and sticker views are tracked in the
 * static overlayViews and stickerViews. A JPEG save captures the canvas, writes it with
 * saveBitmapToFile, then runs showInterstitialThenFinish, which ends in showSavedAndOpen opening
 * SaveActivity. A GIF save first runs CaptureTask to collect canvas frames, then SaveGifTask,
 * which calls saveGif and encodeGifBytes. onCreate must run fully before any handler, because the
 * handlers read views and fields that it assigns.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters.FilterCache;
import com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters.FilterItem;
import com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters.ThumbnailListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.FutureTask;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ThumbnailListener so filter thumbnails call back into onThumbnailClick. Implements
 * OnUserEarnedRewardListener only to log the reward.
 */
@SuppressLint("InflateParams")
public class MainActivity extends Activity implements OnUserEarnedRewardListener, ThumbnailListener {

    /**
     * Created anew on every sticker button tap. StickerAdapter dismisses it as soon as a sticker
     * is chosen.
     */
    Dialog stickerDialog;
    public FirebaseAnalytics analytics;
    /**
     * One bundle is reused by every interstitial callback, so the same key is written into it
     * again on each event.
     */
    public Bundle adEventBundle;
    /**
     * Each tool handler first resets all bottom-bar buttons to their plain drawables, then gives
     * its own button the variant drawable, so only one button looks active at a time.
     */
    Button saveButton, framesButton, galleryButton, effectsButton, textButton,
            eraserButton, stickerButton, gifButton;
    ImageView watermarkView;
    RelativeLayout frameLayoutFrames, frameLayoutBgs;

    /**
     * Absolute path of the temp file handed to the camera app, set by createImageFile.
     * onActivityResult reads it for request code 1122, and it stays empty until a camera file has
     * been created.
     */
    String photoPath = "";
    /**
     * Strip holding the frame and background thumbnails. framesButton toggles it, and popupOpen
     * mirrors whether it is visible.
     */
    HorizontalScrollView popupStrip;
    /**
     * The open flags are paired with panel views: whenever a flag is cleared, the matching view is
     * hidden as well. menuOpen has no view of its own here. onBackPressed closes any open panel
     * first and leaves the screen only when every flag is false.
     */
    boolean popupOpen = false;
    boolean effectsOpen = false;
    boolean isFrames = false;
    boolean menuOpen = false;
    boolean stickersOpen = false;
    boolean gifOpen = false;
    /**
     * Relative folder under a storage root where downloaded frame images are named MNYPF<n>.png.
     * It is prefixed with the app's external files dir on Android Q and later, and with the
     * external storage root before that.
     */
    String saveSubdir;
    /**
     * Directory of the last save. savedFilePath grows from it into the full file path, which
     * showSavedAndOpen passes to SaveActivity under the extra "ss".
     */
    String savePath;
    String savedFilePath;

    HorizontalScrollView gifStrip;
    Dialog imageSourceDialog;
    /**
     * Extras of the launching intent, which carry "pos" and "isFrames". The same bundle also
     * receives the key written by the banner ad callbacks before they log analytics events.
     */
    Bundle intentExtras;
    /**
     * Non-cancelable spinner shown by CaptureTask and kept up until the GIF has been saved or has
     * failed.
     */
    Dialog loadingDialog;
    /**
     * The layout with id rl that holds the photo, the overlay, stickers and text. Saves capture
     * this view, and stickers are added to it.
     */
    FrameLayout canvasLayout;
    Typeface currentTypeface = null;
    Bitmap capturedView, decodedFrame;
    /**
     * Held as a field so the finally block in getRealPathFromUri can close it even when the query
     * throws partway through.
     */
    Cursor queryCursor;
    Dialog cameraPermissionDialog;
    Dialog storagePermissionDialog;
    Dialog watermarkDialog;
    /**
     * Horizontal filter thumbnail list. setupEffectsList rebuilds its adapter on every effects
     * tap.
     */
    RecyclerView effectsList;
    /**
     * Lives inside stickerDialog and is looked up again each time that dialog is created. Before
     * the first sticker tap it is null, so the other handlers only touch it when stickersOpen is
     * true.
     */
    RecyclerView stickerList;
    /**
     * Tells onRequestPermissionsResult which action to resume after a storage grant. Callers set
     * it to 654 for the gallery or 987 for saving just before they show storagePermissionDialog,
     * whose keep-going button passes it as the request code.
     */
    public int permissionRequestCode = 123;
    SharedPreferences prefs;

    private String logTag = "MainActivity";
    /**
     * The 34 sticker drawables, in the order the sticker grid shows them. The tap handler reads a
     * sticker back by its grid position.
     */
    private final int[] stickerResIds = {
            R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4,
            R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8,
            R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12,
            R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16,
            R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20,
            R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24,
            R.drawable.sticker25, R.drawable.sticker26, R.drawable.sticker27, R.drawable.sticker28,
            R.drawable.sticker29, R.drawable.sticker30, R.drawable.sticker31, R.drawable.sticker32,
            R.drawable.sticker33, R.drawable.sticker34
    };
    ColorSeekBar colorSeekBar;
    /**
     * Handles to the downloaded frame files MNYPF4.png to MNYPF19.png. The frames button rebuilds
     * them on every tap, and each file's existence decides whether its thumbnail slot is shown.
     */
    File maskFile4, maskFile5, maskFile6, maskFile7, maskFile8, maskFile9, maskFile10, maskFile11, maskFile12, maskFile13, maskFile14, maskFile15, maskFile16, maskFile17, maskFile18, maskFile19;
    private FrameLayout adMobContainer;
    /**
     * Last frame captured by CaptureTask. The background thread writes it after waiting for the
     * main thread to draw the frame.
     */
    public Bitmap frameBitmap;


    /**
     * Both buttons share one listener, and the listener tells them apart by its which argument.
     * Every caller here opens the app settings only on BUTTON_POSITIVE, so Cancel just closes the
     * dialog.
     */
    private void showSettingsDialog(String title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(title)
                .setPositiveButton("Go to setting", listener)
                .setNegativeButton("Cancel", listener)
                .create().show();
    }

    /**
     * Drawable name of the chosen GIF effect, built as "color_" plus the thumbnail tag.
     * CaptureTask also uses it to pick how many frames to capture, and it starts at the first
     * effect.
     */
    String currentColorTag = "color_1";
    int saveMode;
    /**
     * Set by tapping an effect thumbnail and cleared by the remove button or once a GIF save has
     * started. The save handlers read it to choose between a GIF and a JPEG.
     */
    boolean isGifMode = false;
    /**
     * photoView shows the photo in frames mode and frameView shows it in background mode, and only
     * one of the two is visible. frameOverlay (id fg) shows the chosen frame or background image.
     */
    ImageView photoView, frameOverlay, frameView;
    /**
     * onCreate copies these fields into overlayViews. The array keeps whatever each field
     * referenced at that moment, so assigning a field later does not change the array.
     */
    EditableItem layerBase, layer1, layer2, layer3, layer4, layer5, layer6, layer7, layer8, layer9,
            layer10, layer11, layer12, layer13, layer14, layer15, layer16, layer17,
            layer18, layer19;

    /**
     * Static array of length 20. The save and GIF handlers loop over every entry to hide editing
     * controls before the canvas is captured.
     */
    public static EditableItem[] overlayViews;

    /**
     * Current transform of the photo. Both touch listeners read and write it, and each event ends
     * by applying it to the touched view.
     */
    Matrix imageMatrix;
    EditText searchText;
    Button fontButton1, fontButton2, fontButton17;
    int framePosition;

    /**
     * Touch gesture states: NONE between gestures, DRAG with one finger, ZOOM once a second finger
     * lands more than 10 px from the first.
     */
    private final int NONE = 0;
    private final int DRAG = 1;
    private final int ZOOM = 2;

    int touchMode = NONE;
    /**
     * Finger distance when the second finger went down, used as the divisor of the zoom scale. Its
     * start value of 1 is replaced before ZOOM is ever entered, because ZOOM requires a measured
     * distance above 10.
     */
    float spacingDistance = 1f;
    /**
     * startPoint is where the drag began. midPoint is the pinch centre used as the scale pivot.
     */
    PointF startPoint;
    PointF midPoint;
    /**
     * Snapshot of imageMatrix at the start of a gesture. Each move rebuilds imageMatrix from it,
     * so offsets are measured from the gesture start rather than added up event by event.
     */
    Matrix transformMatrix;

    static {
        // Loads the native library used by the photofilters Filter processing. It runs once, when
        // the class is first initialised, so it is in place before any filter is applied.
        System.loadLibrary("NativeImageProcessor");
    }


    /**
     * Builds one FilterItem per filter in the pack, all sharing the current selectedBitmap, lets
     * FilterCache turn them into thumbnails, and installs a fresh ThumbnailAdapter with this
     * activity as listener. It is called from setupEffectsList on every effects tap.
     */
    private void loadFilterThumbnails() {
        final Context context = getApplication();

        // The Handler is created while a click is being handled on the main thread, so the work
        // runs on the main thread just after the click returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // selectedBitmap is read when the runnable runs, not when it is posted, so the
                // thumbnails show the photo as it is at that moment.
                final Bitmap thumbBmp = selectedBitmap;
                Log.d("gani", String.valueOf(thumbBmp));
                // Cleared first so that opening the effects panel again does not add a second set
                // of thumbnails to the cache.
                FilterCache.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                for (Filter filter : filters) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.bitmap = thumbBmp;
                    filterItem.filter = filter;
                    FilterCache.addThumb(filterItem);
                }

                List<FilterItem> thumbs = FilterCache.processThumbs(context);
                Log.d("gani", String.valueOf(thumbs.size()));
                // A new adapter on every call resets its lastPosition, so the first tap after
                // reopening always applies its filter.
                ThumbnailAdapter adapter = new ThumbnailAdapter(thumbs, MainActivity.this);
                effectsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Every sticker added through StickerAdapter is listed here so that saves and GIF capture can
     * hide its handles. onCreate replaces it with an empty list.
     */
    static List<StickerView> stickerViews;

    static Bitmap rawBitmap, pickedBitmap;
    /**
     * The photo being edited. It is null until a photo has been chosen, and the save, frames,
     * effects, sticker, eraser and GIF tools only show a toast while it is null.
     */
    static public Bitmap selectedBitmap = null;
    public static Boolean networkAvailable;
    /**
     * Canvas snapshot taken by the GIF button, then scaled to fit the screen by scaleSavedBitmap.
     */
    public static Bitmap capturedBitmap;
    /**
     * Hands the current photo to EraserActivity through a static, since the bitmap is not put into
     * the intent.
     */
    public static Bitmap eraserBitmap;

    Button fontButton4, fontButton5, fontButton6, fontButton14, fontButton15, fontButton16, fontButton7;

    Button fontButton9, fontButton13, fontButton10, fontButton11, fontButton12, fontButton8, fontButton3;


    /**
     * bgSlot1 to 4 show the built-in backgrounds. frameSlot1 to 8 load downloaded files 4 to 11,
     * frameSlot9 to 12 show the built-in frames, and frameSlot13 to 20 load downloaded files 12 to
     * 19.
     */
    ImageView bgSlot1, bgSlot2, bgSlot3, bgSlot4, frameSlot1, frameSlot2, frameSlot3, frameSlot4,
            frameSlot5, frameSlot6, frameSlot7, frameSlot8, frameSlot9, frameSlot10, frameSlot11,
            frameSlot12, frameSlot13, frameSlot14, frameSlot15, frameSlot16, frameSlot17,
            frameSlot18, frameSlot19, frameSlot20;

    /**
     * GIF effect thumbnails. Each view's tag holds the number appended to "color_" to find its
     * drawable.
     */
    GifImageView colorGif, flowerGif, heartGif, confettiGif, snowGif, starGif;
    private GifImageView selectedGif;
    private GifImageView gifPreview;
    /**
     * Frames collected by CaptureTask in capture order. encodeGifBytes reads them, and they are
     * cleared after each save attempt.
     */
    private List<Bitmap> capturedFrames;
    private FrameLayout adViewContainer;
    private AdView bannerAdView;

    String savedPath = null;

    /**
     * Without a captured bitmap the activity finishes. Otherwise the capture is scaled to fit the
     * screen size while keeping its aspect ratio.
     */
    private void scaleSavedBitmap() {
        if (capturedBitmap == null) {

            finish();
            return;
        }
        System.out.println("image_width" + capturedBitmap.getWidth() + "image_height" + capturedBitmap.getHeight());
        capturedBitmap = scaleBitmapToFit(capturedBitmap, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        System.out.println("image_width" + capturedBitmap.getWidth() + "image_height" + capturedBitmap.getHeight());
    }

    /**
     * Number of the last downloaded frame slot tapped. The slot handlers use it to build the file
     * name MNYPF<selectedFrame>.png.
     */
    int selectedFrame = 0;

    /**
     * Used by showInterstitialThenFinish to request interstitials when none of the three static
     * ones is cached.
     */
    AdManager frontAdManager;

    public ProgressDialog mProgressDialog;

    /**
     * Removes the highlight from all six effect thumbnails and from the remove button, so the
     * tapped one can be the only highlighted view.
     */
    private void clearGifBackgrounds() {
        colorGif.setBackground(null);
        starGif.setBackground(null);
        heartGif.setBackground(null);
        flowerGif.setBackground(null);
        confettiGif.setBackground(null);
        snowGif.setBackground(null);
        removeGifButton.setBackground(null);
    }

    ImageView removeGifButton;


    /**
     * Names the file JPEG_<yyyyMMdd_HHmmss>_ plus the random digits that createTempFile inserts,
     * with a .jpg suffix, in the app's external files dir. The path is recorded in photoPath for
     * onActivityResult.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null).getAbsoluteFile();

        // Throws IOException when the directory cannot take a file. dispatchCameraIntent then
        // launches nothing.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Launches a camera app only if one resolves the capture intent and a temp file could be
     * created; otherwise nothing happens. The camera writes straight into that file through a
     * content URI, and the result comes back under request code 1122.
     */
    private void dispatchCameraIntent() {
        Intent callCameraApplicationIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (callCameraApplicationIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
            }

            if (photoFile != null) {

                // The authority "<package>.provider" has to match a FileProvider declared for this
                // app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider", photoFile);

                callCameraApplicationIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                startActivityForResult(callCameraApplicationIntent, 1122);
            }
        }
    }

    /**
     * Converts the screen width to density-independent units for the adaptive banner. For example,
     * 1080 px at density 3.0 gives 360, and the ad SDK picks the banner height for that width.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Sets up a horizontal list starting at the first item, then reloads the filter thumbnails for
     * the current photo.
     */
    private void setupEffectsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        effectsList.setLayoutManager(layoutManager);
        effectsList.setHasFixedSize(true);
        loadFilterThumbnails();
    }

    /**
     * Number of frames CaptureTask captures. It keeps its last value when currentColorTag matches
     * none of the six effect names, and starts at 15.
     */
    int frameCount = 15;
    /**
     * Places a new adaptive banner in the container. The listener logs click, impression and load
     * events; it writes into intentExtras when each callback fires, and onCreate assigns
     * intentExtras later in the same call.
     */
    private void setupBannerAd() {
        adViewContainer = findViewById(R.id.ad_view_container);
        adMobContainer = findViewById(R.id.load_FB_AdMob_ad);
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.admob_adaptive_banner));
        adViewContainer.removeAllViews();
        adViewContainer.addView(bannerAdView);

        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        bannerAdView.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                intentExtras.putString("MainActivity", "MainActivity");
                analytics.logEvent("main_bnr_clk", intentExtras);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                intentExtras.putString("MainActivity", "MainActivity");
                analytics.logEvent("main_bnr_imp", intentExtras);
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                intentExtras.putString("MainActivity", "MainActivity");
                analytics.logEvent("main_bnr_load", intentExtras);

            }
        });
    }

    /**
     * Frames to capture for each effect, chosen by CaptureTask from currentColorTag. For example,
     * "color_3" gives 23 frames, about 100 ms apart.
     */
    int color1Frames = 8;
    int color2Frames = 8;
    int color3Frames = 23;
    int color4Frames = 20;
    int color5Frames = 24;
    int color6Frames = 12;


    /**
     * Scales by the smaller of the two ratios, so the result fits inside both limits and keeps its
     * aspect ratio. For example, 2000x1000 into 1080x1920 gives ratios 0.54 and 1.92, so 0.54 is
     * used and the result is 1080x540. Smaller images are scaled up the same way. Any exception,
     * such as a size that rounds to zero, returns the input bitmap unchanged.
     */
    public Bitmap scaleBitmapToFit(Bitmap bitmap, int maxWidth, int maxHeight) {
        try {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();

            float scaleWidth = (float) maxWidth / originalWidth;
            float scaleHeight = (float) maxHeight / originalHeight;

            float scale = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

            int newWidth = (int) (originalWidth * scale);
            int newHeight = (int) (originalHeight * scale);

            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Shows the overlay for a given index. In frames mode, indexes 8 to 11 are the built-in
     * frames; in background mode, 0 to 3 are the built-in backgrounds. Any other index decodes
     * MNYPF<index>.png from the download folder; if that file is missing, the decode returns null
     * and the overlay shows nothing. onCreate calls it once with the "pos" extra.
     */
    public void setFrameBackground(int index) {


        if (isFrames) {
            if (index == 8) {
                frameOverlay.setImageResource(R.drawable.port_frame_1);
            } else if (index == 9) {
                frameOverlay.setImageResource(R.drawable.port_frame_2);
            } else if (index == 10) {
                frameOverlay.setImageResource(R.drawable.port_frame_3);
            } else if (index == 11) {
                frameOverlay.setImageResource(R.drawable.port_frame_4);
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // For example, index 12 on Android Q or later reads <external files
                    // dir>/Android/data/<package>/Download/MNYPF12.png.
                    decodedFrame = BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + index + ".png");
                    frameOverlay.setImageBitmap(decodedFrame);
                } else {
                    decodedFrame = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + index + ".png");
                    frameOverlay.setImageBitmap(decodedFrame);
                }


            }
        } else {
            if (index == 0) {
                frameOverlay.setImageResource(R.drawable.port_bgs_1);
            } else if (index == 1) {
                frameOverlay.setImageResource(R.drawable.port_bgs_2);
            } else if (index == 2) {
                frameOverlay.setImageResource(R.drawable.port_bgs_3);
            } else if (index == 3) {
                frameOverlay.setImageResource(R.drawable.port_bgs_4);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    decodedFrame = BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + index + ".png");
                    frameOverlay.setImageBitmap(decodedFrame);
                } else {
                    decodedFrame = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + index + ".png");
                    frameOverlay.setImageBitmap(decodedFrame);
                }

            }
        }
    }

    int currentItemIndex = 0;
    String enteredText = null;
    int textItemCount = 0;
    int textColor = 0;

    boolean hasTextItem = false;


    /**
     * Runs on SaveGifTask's background thread. It writes the encoded frames to
     * Saved_Files/gif_<timestamp>.gif under the app's storage and registers the file with the
     * media scanner. It returns the path, or null on any failure.
     */
    public String saveGif() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savePath = getExternalFilesDir(null).toString() + "/Saved_Files/";
            } else {
                savePath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName() + "/Saved_Files/";
            }
            savedFilePath = savePath;
            File dirs = new File(savedFilePath);

            try {
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
            } catch (Exception f) {

                Toast.makeText(this, "" + f, Toast.LENGTH_SHORT).show();
            }


            // The name is only precise to the second. A second save within the same second reuses
            // the name, and the check below deletes the earlier file first.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
            savedFilePath += "gif_" + timestamp + ".gif";

            File imageFile = new File(savedFilePath);

            try {
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                imageFile.createNewFile();
                try (FileOutputStream fout = new FileOutputStream(imageFile)) {
                    // Encodes whatever capturedFrames holds at this moment, so CaptureTask has to
                    // have finished filling it before this runs.
                    byte[] gif = encodeGifBytes();

                    fout.write(gif);
                }

                // Makes the new file visible to gallery apps. The callback only logs the path and
                // URI.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{imageFile.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("MediaScanner", "Scanned " + path + ":");
                                Log.i("MediaScanner", "-> uri=" + uri);
                            }
                        });
            } catch (Exception f) {

                f.printStackTrace();
                // A GIF that could not be written is not left behind as an empty file.
                imageFile.delete();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The saved location, also kept in savedFilePath; null when the GIF could not be saved.
        return savedFilePath;
    }

    /**
     * Final step of both save paths: it confirms the save and opens SaveActivity with the saved
     * file path under "ss".
     */
    public void showSavedAndOpen() {
        Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
        Intent i = new Intent(MainActivity.this, SaveActivity.class);
        i.putExtra("ss", savedFilePath);
        startActivity(i);
    }

    /**
     * Tries the cached interstitials in the order primary, secondary, tertiary and shows the first
     * one present. Its callback clears that static on dismiss or show failure, so it is not shown
     * twice, and then opens the saved screen. If none is cached, it asks for new ads, waits behind
     * a progress dialog, and tries the same order once more before opening the saved screen
     * anyway.
     */
    public void showInterstitialThenFinish() {
        if (AdManager.primaryInterstitialAd != null) {
            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                    analytics.logEvent("port_10_full_clk", adEventBundle);

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Cleared before moving on, so a later save does not try to show an ad that
                    // has already been used.
                    AdManager.primaryInterstitialAd = null;

                    showSavedAndOpen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.primaryInterstitialAd = null;
                    showSavedAndOpen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                    analytics.logEvent("port_10_full_ad", adEventBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.primaryInterstitialAd.show(this);
        } else if (AdManager.secondaryInterstitialAd != null) {
            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                    analytics.logEvent("port_10_full_clk", adEventBundle);

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.secondaryInterstitialAd = null;
                    showSavedAndOpen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.secondaryInterstitialAd = null;
                    showSavedAndOpen();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                    adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                    analytics.logEvent("port_10_full_ad", adEventBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.secondaryInterstitialAd.show(this);
        } else if (AdManager.tertiaryInterstitialAd != null) {
            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                    analytics.logEvent("port_10_full_clk", adEventBundle);

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.tertiaryInterstitialAd = null;

                    showSavedAndOpen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.tertiaryInterstitialAd = null;
                    showSavedAndOpen();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                    adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                    analytics.logEvent("port_10_full_ad", adEventBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.tertiaryInterstitialAd.show(this);
        } else {
            // Loading gets a fixed wait rather than a callback. Whatever has loaded when the delay
            // ends is shown.
            frontAdManager.loadInterstitialAds();
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            // 5800 ms wait before checking the ad slots again.
            int delayMillis = 5800;

            new Handler().postDelayed(() -> {
                // If the activity was destroyed during the wait, nothing else runs and the saved
                // screen is not opened.
                if (isDestroyed()) {

                    return;
                }
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }

                if (AdManager.primaryInterstitialAd != null) {
                    AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                            analytics.logEvent("port_10_full_clk", adEventBundle);

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.primaryInterstitialAd = null;
                            showSavedAndOpen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.primaryInterstitialAd = null;
                            showSavedAndOpen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                            adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                            analytics.logEvent("port_10_full_ad", adEventBundle);
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    AdManager.primaryInterstitialAd.show(MainActivity.this);
                } else if (AdManager.secondaryInterstitialAd != null) {
                    AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                            analytics.logEvent("port_10_full_clk", adEventBundle);

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.secondaryInterstitialAd = null;
                            showSavedAndOpen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.secondaryInterstitialAd = null;
                            showSavedAndOpen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                            adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                            analytics.logEvent("port_10_full_ad", adEventBundle);
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    AdManager.secondaryInterstitialAd.show(MainActivity.this);
                } else if (AdManager.tertiaryInterstitialAd != null) {
                    AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                            analytics.logEvent("port_10_full_clk", adEventBundle);

                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.tertiaryInterstitialAd = null;
                            showSavedAndOpen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.tertiaryInterstitialAd = null;
                            showSavedAndOpen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {

                            adEventBundle.putString("Portrait_MainActivity", "Portrait_MainActivity");
                            analytics.logEvent("port_10_full_ad", adEventBundle);
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    AdManager.tertiaryInterstitialAd.show(MainActivity.this);
                } else {
                    showSavedAndOpen();
                }
            }, delayMillis);
        }
    }


    /**
     * Handles both image sources: request 1122 is the camera file and request 1 is the gallery
     * pick. A cancelled result changes nothing. Otherwise the resulting selectedBitmap is shown in
     * whichever image view matches the current mode, or a toast appears if there is none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 1122 && resultCode == RESULT_OK) {
                if (photoPath != "") {
                    // The stored value is a plain path, so getPath on the parsed URI gives that
                    // same path back for the File.
                    Uri photoUri = Uri.parse(photoPath);

                    File photoFile = new File(photoUri.getPath());

                    FileInputStream mFileInputStream = null;
                    try {
                        mFileInputStream = new FileInputStream(photoFile);
                        // Decodes the camera file at full resolution, and both statics point at
                        // that one bitmap. An IOException returns before the view is updated.
                        selectedBitmap = rawBitmap = BitmapFactory.decodeStream(mFileInputStream);
                        mFileInputStream.close();
                    } catch (IOException e) {
                        return;
                    }
                }
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Uri resultUri = data.getData();

                // This branch reads the picked file by path and downsamples it by file size. 4096
                // KB or more decodes at 1/8 per side, so 4000x3000 becomes 500x375. From 1024 to
                // 4095 KB it asks for 3, which the decoder rounds down to a power of two. Smaller
                // files decode at full size.
                if (Build.MANUFACTURER == "Xiaomi") {
                    String path;
                    path = getRealPathFromUri(getApplicationContext(), resultUri);

                    try {

                        if (path != null) {
                            File file = new File(path);
                            // Sizes are whole KB from integer division. A 5 MB file is 5120 KB and
                            // takes the first branch; exactly 2048 KB matches the second branch
                            // because it is tested first.
                            if (file.length() / 1024 >= 4096) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 8;
                                pickedBitmap = BitmapFactory.decodeFile(path, options);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);

                            } else if (file.length() / 1024 >= 2048 && file.length() / 1024 <= 4095) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 3;
                                pickedBitmap = BitmapFactory.decodeFile(path, options);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);

                            } else if (file.length() / 1024 >= 1024 && file.length() / 1024 <= 2048) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 3;
                                pickedBitmap = BitmapFactory.decodeFile(path, options);


                            } else {
                                pickedBitmap = BitmapFactory.decodeFile(path);


                            }
                        }
                    } catch (Exception e) {

                    }
                } else {
                    if (resultUri != null) {
                        try {
                            try {
                                // Loads the full-resolution image through the content resolver.
                                // After an OutOfMemoryError it runs GC and retries once; a second
                                // failure leaves pickedBitmap at its previous value.
                                pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                System.gc();
                                try {
                                    pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                                } catch (OutOfMemoryError e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // pickedBitmap is static and is not reset before decoding, so a failed decode puts
                // the previously picked photo back into selectedBitmap.
                selectedBitmap = pickedBitmap;


            }
            try {
                if (selectedBitmap == null) {
                    Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
                } else {
                    if (isFrames) {
                        photoView.setImageBitmap(selectedBitmap);
                    } else {
                        frameView.setImageBitmap(selectedBitmap);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Back first closes whichever panels are open and stays on this screen. With none open it
     * starts Categories_Activity and resets isFrames. super is not called, so back never finishes
     * this activity directly, and the GIF strip is hidden in every case.
     */
    @Override
    public void onBackPressed() {
        prefs.getBoolean("isRated", false);

        gifStrip.setVisibility(View.GONE);
        {
            try {


                if (menuOpen || effectsOpen || popupOpen || stickersOpen || gifOpen) {
                    try {
                        if (menuOpen) {
                            menuOpen = false;
                        }
                        if (effectsOpen) {
                            effectsList.setVisibility(View.GONE);
                            effectsOpen = false;
                        }
                        if (popupOpen) {
                            popupStrip.setVisibility(View.GONE);
                            popupOpen = false;
                        }
                        if (stickersOpen) {
                            stickerList.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        if (gifOpen) {
                            gifStrip.setVisibility(View.GONE);
                            gifOpen = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (!menuOpen && !effectsOpen && !popupOpen && !stickersOpen && !gifOpen) {

                    try {
                        Intent ii = new Intent(MainActivity.this, Categories_Activity.class);
                        startActivity(ii);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    isFrames = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the dialogs, finds the views, wires every tool button, reads the launch extras and
     * installs the touch handlers. Views used inside click handlers only have to exist by the time
     * of a click. setFrameBackground, however, needs frameOverlay to be found first, which is why
     * it comes after that lookup.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_editing);
        analytics = FirebaseAnalytics.getInstance(this);
        adEventBundle = new Bundle();
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        // The same rule holds for dialog windows: the no-title feature is requested before each
        // dialog's setContentView.
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.progress_dialog);

        cameraPermissionDialog = new Dialog(this);
        cameraPermissionDialog.setCancelable(false);
        cameraPermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        cameraPermissionDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        cameraPermissionDialog.setContentView(R.layout.permissions_dialog);

        Button keepGoing = (Button) cameraPermissionDialog.findViewById(R.id.keep_going);
        ImageView closeDialog = (ImageView) cameraPermissionDialog.findViewById(R.id.close_dialog);
        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraPermissionDialog.dismiss();

            }
        });
        keepGoing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraPermissionDialog.dismiss();
                // 321 is the request code onRequestPermissionsResult maps back to launching the
                // camera.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.CAMERA}, 321);
            }
        });

        storagePermissionDialog = new Dialog(this);
        storagePermissionDialog.setCancelable(false);
        storagePermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        storagePermissionDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        storagePermissionDialog.setContentView(R.layout.permissions_dialog1);

        Button storageKeepGoing = (Button) storagePermissionDialog.findViewById(R.id.keep_going);
        ImageView closeDialog1 = (ImageView) storagePermissionDialog.findViewById(R.id.close_dialog);
        closeDialog1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                storagePermissionDialog.dismiss();

            }
        });

        storageKeepGoing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                storagePermissionDialog.dismiss();
                // Uses whatever code the caller set just before showing this dialog, so the grant
                // resumes either picking or saving.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        });

        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        canvasLayout = findViewById(R.id.rl);

        saveButton = findViewById(R.id.savebtn);
        framesButton = findViewById(R.id.loadframes);
        galleryButton = findViewById(R.id.gallerybtn);
        effectsButton = findViewById(R.id.loadeffects);
        textButton = findViewById(R.id.textbtn);
        watermarkView = findViewById(R.id.watermark);
        eraserButton = findViewById(R.id.erase_new);
        stickerButton = findViewById(R.id.stickerbtn);
        popupStrip = findViewById(R.id.popup);

        gifButton = findViewById(R.id.gif);
        gifStrip = findViewById(R.id.gif_view);
        gifPreview = findViewById(R.id.gif_img);

        capturedFrames = new ArrayList<>();
        removeGifButton = findViewById(R.id.remove_gif);

        // Leaves GIF mode: it clears the preview and every effect highlight, then highlights the
        // remove button itself.
        removeGifButton.setOnClickListener(view -> {
            isGifMode = false;
            gifPreview.setImageResource(0);
            findViewById(R.id.iv_gif_color).setBackground(null);
            findViewById(R.id.iv_gif_star).setBackground(null);
            findViewById(R.id.iv_gif_heart).setBackground(null);
            findViewById(R.id.iv_gif_flower).setBackground(null);
            findViewById(R.id.iv_gif_confitti).setBackground(null);
            findViewById(R.id.iv_gif_snow).setBackground(null);
            removeGifButton.setBackgroundResource(R.drawable.bg_back);
        });

        saveSubdir = "/Android/data/" + getApplicationContext().getPackageName() + "/Download";
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("clickimage", false);
        String folderShow = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES) + "/picFolder/";
        File folder = new File(folderShow);
        folder.mkdirs();

        // Takes the photo chosen on HomeActivity. It is read again further down before the photo
        // views are filled.
        selectedBitmap = HomeActivity.selectedBitmap;

        setupBannerAd();

        mProgressDialog = new ProgressDialog(this);
        frontAdManager = new AdManager(this);


        // Copies the twenty layer fields into the shared array, index 0 being layerBase and index
        // n being layer n.
        overlayViews = new EditableItem[20];
        overlayViews[0] = layerBase;
        overlayViews[1] = layer1;
        overlayViews[2] = layer2;
        overlayViews[3] = layer3;
        overlayViews[4] = layer4;
        overlayViews[5] = layer5;
        overlayViews[6] = layer6;
        overlayViews[7] = layer7;
        overlayViews[8] = layer8;
        overlayViews[9] = layer9;
        overlayViews[10] = layer10;
        overlayViews[11] = layer11;
        overlayViews[12] = layer12;
        overlayViews[13] = layer13;
        overlayViews[14] = layer14;
        overlayViews[15] = layer15;
        overlayViews[16] = layer16;
        overlayViews[17] = layer17;
        overlayViews[18] = layer18;
        overlayViews[19] = layer19;

        // Starts each new editor with an empty sticker list, so saves only hide handles of
        // stickers added here.
        stickerViews = new ArrayList<>();

        colorGif = findViewById(R.id.iv_gif_color);
        flowerGif = findViewById(R.id.iv_gif_flower);
        heartGif = findViewById(R.id.iv_gif_heart);
        confettiGif = findViewById(R.id.iv_gif_confitti);
        starGif = findViewById(R.id.iv_gif_star);
        snowGif = findViewById(R.id.iv_gif_snow);


        // The tapped thumbnail's tag gives the drawable "color_<tag>", shown in the GIF preview
        // and remembered in currentColorTag. For example, tag 3 selects "color_3", and CaptureTask
        // later captures 23 frames for it. getIdentifier returns 0 for a missing name, and
        // setImageResource(0) then clears the preview.
        colorGif.setOnClickListener(view -> {
            clearGifBackgrounds();
            isGifMode = true;
            selectedGif = (GifImageView) view;
            selectedGif.setBackgroundResource(R.drawable.bg_back);
            // The tag is parsed outside the try, so a non-numeric tag throws here rather than
            // being swallowed.
            int position = Integer.parseInt(String.valueOf(view.getTag()));
            System.out.println("$$$$$$$$$$ position " + position);

            try {
                Resources r = getApplicationContext().getResources();
                currentColorTag = "color_" + position;
                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                gifPreview.setImageResource(resourceId);
            } catch (Exception e) {

            }
        });
        flowerGif.setOnClickListener(view -> {
            clearGifBackgrounds();
            isGifMode = true;
            selectedGif = (GifImageView) view;
            selectedGif.setBackgroundResource(R.drawable.bg_back);
            int position = Integer.parseInt(String.valueOf(view.getTag()));
            System.out.println("$$$$$$$$$$ position " + position);

            try {
                Resources r = getApplicationContext().getResources();
                currentColorTag = "color_" + position;
                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                gifPreview.setImageResource(resourceId);
            } catch (Exception e) {

            }
        });
        heartGif.setOnClickListener(view -> {
            clearGifBackgrounds();
            isGifMode = true;
            selectedGif = (GifImageView) view;
            selectedGif.setBackgroundResource(R.drawable.bg_back);
            int position = Integer.parseInt(String.valueOf(view.getTag()));
            System.out.println("$$$$$$$$$$ position " + position);

            try {
                Resources r = getApplicationContext().getResources();
                currentColorTag = "color_" + position;
                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                gifPreview.setImageResource(resourceId);
            } catch (Exception e) {

            }
        });

        confettiGif.setOnClickListener(view -> {
            clearGifBackgrounds();
            isGifMode = true;
            selectedGif = (GifImageView) view;
            selectedGif.setBackgroundResource(R.drawable.bg_back);
            int position = Integer.parseInt(String.valueOf(view.getTag()));
            System.out.println("$$$$$$$$$$ position " + position);

            try {
                Resources r = getApplicationContext().getResources();
                currentColorTag = "color_" + position;
                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                gifPreview.setImageResource(resourceId);
            } catch (Exception e) {

            }
        });

        starGif.setOnClickListener(view -> {
            clearGifBackgrounds();
            isGifMode = true;
            selectedGif = (GifImageView) view;
            selectedGif.setBackgroundResource(R.drawable.bg_back);
            int position = Integer.parseInt(String.valueOf(view.getTag()));
            System.out.println("$$$$$$$$$$ position " + position);

            try {
                Resources r = getApplicationContext().getResources();
                currentColorTag = "color_" + position;
                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                gifPreview.setImageResource(resourceId);
            } catch (Exception e) {

            }
        });

        snowGif.setOnClickListener(view -> {
            clearGifBackgrounds();
            isGifMode = true;

            selectedGif = (GifImageView) view;
            selectedGif.setBackgroundResource(R.drawable.bg_back);

            int position = Integer.parseInt(String.valueOf(view.getTag()));
            System.out.println("$$$$$$$$$$ position " + position);

            try {
                Resources r = getApplicationContext().getResources();
                currentColorTag = "color_" + position;
                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                gifPreview.setImageResource(resourceId);
            } catch (Exception e) {

            }
        });

        // Opens the GIF effect strip and closes the other panels. It hides every sticker and
        // overlay handle, then captures the canvas into capturedBitmap scaled to the screen.
        gifButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image",
                            Toast.LENGTH_SHORT).show();
                    effectsOpen = false;
                } else {

                    Bundle params = new Bundle();
                    params.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_GIF_Btn", params);

                    try {
                        framesButton.setBackgroundResource(R.drawable.frames_new);
                        galleryButton.setBackgroundResource(R.drawable.addimage_new);
                        textButton.setBackgroundResource(R.drawable.text_new);
                        gifButton.setBackgroundResource(R.drawable.gif_new1);
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        stickerButton.setBackgroundResource(R.drawable.stickers_new);

                        gifStrip.setVisibility(View.VISIBLE);
                        gifOpen = true;
                        if (menuOpen) {
                            menuOpen = false;
                        }
                        if (effectsOpen) {
                            effectsList.setVisibility(View.GONE);
                            effectsOpen = false;
                        }
                        if (popupOpen) {
                            popupStrip.setVisibility(View.GONE);
                            popupOpen = false;
                        }
                        if (stickersOpen) {
                            stickerList.setVisibility(View.GONE);
                            stickersOpen = false;
                        }

                        for (StickerView view : stickerViews) {
                            view.setControlItemsHidden(true);
                        }
                        // An exception from any entry ends this loop and lands in the catch above;
                        // the capture below is still attempted, since it sits in its own try.
                        if (overlayViews.length > 0) {
                            for (int i = 0; i < overlayViews.length; i++) {
                                overlayViews[i].setControlItemsHidden(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        capturedView = captureView(canvasLayout);
                        capturedBitmap = capturedView;
                        scaleSavedBitmap();
                    } catch (Exception e) {

                    }

                }

            }
        });


        // Passes the current photo to EraserActivity through the static eraserBitmap. onResume
        // shows selectedBitmap again when the user comes back.
        eraserButton.setOnClickListener(view -> {
            if (selectedBitmap == null) {
                Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG)
                        .show();
            } else {

                Bundle params = new Bundle();
                params.putString("Main_NYPF", "Main_NYPF");
                analytics.logEvent("NYPF_Erase_Btn", params);

                framesButton.setBackgroundResource(R.drawable.frames_new);
                galleryButton.setBackgroundResource(R.drawable.addimage_new);
                textButton.setBackgroundResource(R.drawable.text_new);
                gifButton.setBackgroundResource(R.drawable.gif_new);
                eraserButton.setBackgroundResource(R.drawable.eraser_new1);
                stickerButton.setBackgroundResource(R.drawable.stickers_new);

                if (effectsOpen) {
                    effectsList.setVisibility(View.GONE);
                    effectsOpen = false;
                }
                if (popupOpen) {
                    popupStrip.setVisibility(View.GONE);
                    popupOpen = false;
                }
                if (stickersOpen) {
                    stickerList.setVisibility(View.GONE);
                    stickersOpen = false;
                }
                if (gifOpen) {
                    gifStrip.setVisibility(View.GONE);
                    gifOpen = false;
                }
                eraserBitmap = selectedBitmap;
                Intent eraseIntent = new Intent(MainActivity.this, EraserActivity.class);
                startActivity(eraseIntent);

            }
        });

        // Builds a new two-column sticker dialog on every tap, from stickerResIds in order. The
        // panel flags are cleared so only the dialog is in front.
        stickerButton.setOnClickListener(view -> {
            if (selectedBitmap == null) {
                Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG)
                        .show();
            } else {
                framesButton.setBackgroundResource(R.drawable.frames_new);
                galleryButton.setBackgroundResource(R.drawable.addimage_new);
                textButton.setBackgroundResource(R.drawable.text_new);
                gifButton.setBackgroundResource(R.drawable.gif_new);
                eraserButton.setBackgroundResource(R.drawable.eraser_new);
                stickerButton.setBackgroundResource(R.drawable.stickers_new1);
                stickerDialog = new Dialog(MainActivity.this);
                stickerDialog.setContentView(R.layout.select_sticker_activity);
                stickerList = stickerDialog.findViewById(R.id.stickers_recycler_view);
                try {
                    stickerList.setVisibility(View.VISIBLE);

                    if (effectsOpen) {
                        effectsList.setVisibility(View.GONE);
                        effectsOpen = false;
                    }
                    if (popupOpen) {
                        popupStrip.setVisibility(View.GONE);
                        popupOpen = false;
                    }
                    if (menuOpen) {
                        menuOpen = false;
                    }
                    if (gifOpen) {
                        gifStrip.setVisibility(View.GONE);
                        gifOpen = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 2);
                    stickerList.setLayoutManager(layoutManager);
                    List<Integer> stickerItems = new ArrayList<>(stickerResIds.length);
                    for (int resId : stickerResIds) {
                        stickerItems.add(resId);
                    }
                    StickerAdapter stickerListAdapter = new StickerAdapter(stickerItems, MainActivity.this);
                    stickerList.setAdapter(stickerListAdapter);
                    stickerDialog.show();
                } catch (Exception e) {

                }
            }
        });

        // The text tool's behaviour lives in AddTextClickListener, which gets this activity.
        textButton.setOnClickListener(new AddTextClickListener(this));

        // Makes photoView visible and blank, then offers gallery or camera. Both choices end in
        // onActivityResult, which puts the new photo in place.
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                photoView.setVisibility(View.VISIBLE);

                photoView.setImageBitmap(null);

                imageSourceDialog = new Dialog(MainActivity.this);
                imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                imageSourceDialog.setContentView(R.layout.custom_dialog);
                imageSourceDialog.setCanceledOnTouchOutside(false);
                imageSourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                ImageView gallery = (ImageView) imageSourceDialog.findViewById(R.id.btn_gallery);
                ImageView camera = (ImageView) imageSourceDialog.findViewById(R.id.btn_camera);

                imageSourceDialog.show();
                framesButton.setBackgroundResource(R.drawable.frames_new);
                galleryButton.setBackgroundResource(R.drawable.addimage_new1);
                textButton.setBackgroundResource(R.drawable.text_new);
                gifButton.setBackgroundResource(R.drawable.gif_new);
                eraserButton.setBackgroundResource(R.drawable.eraser_new);
                stickerButton.setBackgroundResource(R.drawable.stickers_new);

                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // From Android Q the gallery is opened without asking for storage
                        // permission. Earlier versions need WRITE_EXTERNAL_STORAGE; without it,
                        // code 654 is set so a grant resumes the gallery pick.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            AppOpenManager.showAdOnResume = false;

                            Intent pictureActionIntent = new Intent();
                            pictureActionIntent.setType("image/*");
                            pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
                            // Request code 1 is the gallery branch in onActivityResult.
                            startActivityForResult(Intent.createChooser(pictureActionIntent, "Complete action using"), 1);
                            imageSourceDialog.dismiss();
                        } else {
                            int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                imageSourceDialog.dismiss();
                                permissionRequestCode = 654;
                                storagePermissionDialog.show();
                            } else {
                                AppOpenManager.showAdOnResume = false;

                                Intent pictureActionIntent = new Intent();
                                pictureActionIntent.setType("image/*");
                                pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(pictureActionIntent, "Complete action using"), 1);
                                imageSourceDialog.dismiss();
                            }
                        }
                    }
                });

                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Without camera permission the explanation dialog is shown, and its
                        // button requests the permission with code 321. With the permission, the
                        // camera is launched directly.
                        int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                                android.Manifest.permission.CAMERA);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            imageSourceDialog.dismiss();
                            cameraPermissionDialog.show();
                        } else {

                            try {
                                AppOpenManager.showAdOnResume = false;
                                dispatchCameraIntent();
                            } catch (Exception e) {

                            }
                            imageSourceDialog.dismiss();
                        }
                    }
                });
            }
        });

        getPreferences(Context.MODE_PRIVATE);

        effectsList = findViewById(R.id.recycler_view);

        // Toggles the filter list, closes the other panels, and rebuilds the thumbnails from the
        // current photo on every tap, including the tap that closes the list.
        effectsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT)
                            .show();
                    effectsOpen = false;
                } else {

                    Bundle params = new Bundle();
                    params.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Effects_Btn", params);

                    try {


                        framesButton.setBackgroundResource(R.drawable.frames_new);
                        galleryButton.setBackgroundResource(R.drawable.addimage_new);
                        textButton.setBackgroundResource(R.drawable.text_new);
                        gifButton.setBackgroundResource(R.drawable.gif_new);
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        stickerButton.setBackgroundResource(R.drawable.stickers_new);

                        if (effectsOpen) {
                            effectsList.setVisibility(View.GONE);
                            effectsOpen = false;
                        } else {
                            effectsList.setVisibility(View.VISIBLE);
                            effectsOpen = true;
                        }
                        if (popupOpen) {
                            popupStrip.setVisibility(View.GONE);
                            popupOpen = false;
                        }
                        if (menuOpen) {
                            menuOpen = false;
                        }
                        if (stickersOpen) {
                            stickerList.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        if (gifOpen) {
                            gifStrip.setVisibility(View.GONE);
                            gifOpen = false;
                        }

                        setupEffectsList();
                    } catch (Exception e) {
                    }

                }

            }
        });

        // Saves the canvas. Panels and the handles of every sticker and overlay are hidden first
        // so they are not captured. In GIF mode the chosen effect is set in the preview and
        // CaptureTask starts, which later hands off to SaveGifTask; otherwise one capture is
        // written as a JPEG. Before Android Q this needs WRITE_EXTERNAL_STORAGE.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (selectedBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Image",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Bundle params = new Bundle();
                        params.putString("Main_NYPF", "Main_NYPF");
                        analytics.logEvent("NYPF_Save_Btn", params);

                        try {
                            saveMode = 1;
                            if (menuOpen) {
                                menuOpen = false;
                            }
                            if (effectsOpen) {
                                effectsList.setVisibility(View.GONE);
                                effectsOpen = false;
                            }
                            if (popupOpen) {
                                popupStrip.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                            if (stickersOpen) {
                                stickerList.setVisibility(View.GONE);
                                stickersOpen = false;
                            }
                            if (gifOpen) {
                                gifStrip.setVisibility(View.GONE);
                            }

                            for (StickerView view : stickerViews) {
                                view.setControlItemsHidden(true);
                            }
                            if (overlayViews.length > 0) {
                                for (int i = 0; i < overlayViews.length; i++) {
                                    overlayViews[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            if (isGifMode) {
                                Resources r = getApplicationContext().getResources();
                                int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                                gifPreview.setImageResource(resourceId);
                                // Capture and saving run as two chained tasks. isGifMode is
                                // cleared right away, so a second tap during capture takes the
                                // JPEG path.
                                new CaptureTask().execute();
                                isGifMode = false;
                            } else {
                                capturedView = captureView(canvasLayout);
                                saveBitmapToFile(capturedView);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else {
                    int permissionCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // 987 lets a later grant show the watermark dialog, whose button repeats
                        // this save.
                        permissionRequestCode = 987;
                        storagePermissionDialog.show();
                    }

                    else {
                        if (selectedBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Please Select Image",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Bundle params = new Bundle();
                            params.putString("Main_NYPF", "Main_NYPF");
                            analytics.logEvent("NYPF_Save_Btn", params);

                            try {
                                saveMode = 1;
                                if (menuOpen) {
                                    menuOpen = false;
                                }
                                if (effectsOpen) {
                                    effectsList.setVisibility(View.GONE);
                                    effectsOpen = false;
                                }
                                if (popupOpen) {
                                    popupStrip.setVisibility(View.GONE);
                                    popupOpen = false;
                                }
                                if (stickersOpen) {
                                    stickerList.setVisibility(View.GONE);
                                    stickersOpen = false;
                                }
                                if (gifOpen) {
                                    gifStrip.setVisibility(View.GONE);
                                }

                                for (StickerView view : stickerViews) {
                                    view.setControlItemsHidden(true);
                                }
                                if (overlayViews.length > 0) {
                                    for (int i = 0; i < overlayViews.length; i++) {
                                        overlayViews[i].setControlItemsHidden(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {

                                if (isGifMode) {
                                    Resources r = getApplicationContext().getResources();
                                    int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                                    gifPreview.setImageResource(resourceId);
                                    new CaptureTask().execute();
                                    isGifMode = false;
                                } else {
                                    capturedView = captureView(canvasLayout);
                                    saveBitmapToFile(capturedView);
                                }
                            } catch (Exception e) {

                            }
                        }

                    }
                }
            }
        });

        // Refreshes network state and the handles to the downloaded frame files. It shows the
        // frames or backgrounds layout to match the mode, toggles the strip, and re-wires every
        // slot. Only slots whose downloaded file exists are made visible here.
        framesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG)
                            .show();
                } else {
                    Bundle param = new Bundle();
                    param.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Frames_Btn", param);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        maskFile4 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF4.png");
                        maskFile5 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF5.png");
                        maskFile6 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF6.png");
                        maskFile7 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF7.png");
                        maskFile8 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF8.png");
                        maskFile9 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF9.png");
                        maskFile10 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF10.png");
                        maskFile11 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF11.png");
                        maskFile12 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF12.png");
                        maskFile13 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF13.png");
                        maskFile14 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF14.png");
                        maskFile15 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF15.png");
                        maskFile16 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF16.png");
                        maskFile17 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF17.png");
                        maskFile18 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF18.png");
                        maskFile19 = new File(getExternalFilesDir(null) + saveSubdir + "/MNYPF19.png");


                    } else {
                        maskFile4 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF4.png");
                        maskFile5 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF5.png");
                        maskFile6 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF6.png");
                        maskFile7 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF7.png");
                        maskFile8 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF8.png");
                        maskFile9 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF9.png");
                        maskFile10 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF10.png");
                        maskFile11 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF11.png");
                        maskFile12 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF12.png");
                        maskFile13 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF13.png");
                        maskFile14 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF14.png");
                        maskFile15 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF15.png");
                        maskFile16 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF16.png");
                        maskFile17 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF17.png");
                        maskFile18 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF18.png");
                        maskFile19 = new File(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF19.png");

                    }
                    frameLayoutBgs = (RelativeLayout) findViewById(R.id.port_bgs_layout);
                    frameLayoutFrames = (RelativeLayout) findViewById(R.id.port_frames_layout);

                    // Frames mode shows the frame thumbnails and background mode shows the
                    // backgrounds. Both layouts are looked up again on every tap.
                    if (isFrames) {
                        frameLayoutFrames.setVisibility(View.VISIBLE);
                        frameLayoutBgs.setVisibility(View.GONE);
                    } else {
                        frameLayoutFrames.setVisibility(View.GONE);
                        frameLayoutBgs.setVisibility(View.VISIBLE);
                    }
                    try {


                        framesButton.setBackgroundResource(R.drawable.frames_new1);
                        galleryButton.setBackgroundResource(R.drawable.addimage_new);
                        textButton.setBackgroundResource(R.drawable.text_new);
                        gifButton.setBackgroundResource(R.drawable.gif_new);
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        if (popupOpen) {
                            popupStrip.setVisibility(View.GONE);
                            popupOpen = false;
                        } else {
                            popupStrip.setVisibility(View.VISIBLE);
                            popupOpen = true;
                        }
                        if (effectsOpen) {
                            effectsList.setVisibility(View.GONE);
                            effectsOpen = false;
                        }
                        if (menuOpen) {
                            menuOpen = false;
                        }
                        if (stickersOpen) {
                            stickerList.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        if (gifOpen) {
                            gifStrip.setVisibility(View.GONE);
                            gifOpen = false;
                        }
                        bgSlot1 = findViewById(R.id.image1);
                        bgSlot2 = findViewById(R.id.image2);
                        bgSlot3 = findViewById(R.id.image3);
                        bgSlot4 = findViewById(R.id.image4);
                        frameSlot1 = findViewById(R.id.image5);
                        frameSlot2 = findViewById(R.id.image6);
                        frameSlot3 = findViewById(R.id.image7);
                        frameSlot4 = findViewById(R.id.image8);
                        frameSlot5 = findViewById(R.id.image9);
                        frameSlot6 = findViewById(R.id.image10);
                        frameSlot7 = findViewById(R.id.image11);
                        frameSlot8 = findViewById(R.id.image12);
                        frameSlot9 = findViewById(R.id.image13);
                        frameSlot10 = findViewById(R.id.image14);
                        frameSlot11 = findViewById(R.id.image15);
                        frameSlot12 = findViewById(R.id.image16);
                        frameSlot13 = findViewById(R.id.image17);
                        frameSlot14 = findViewById(R.id.image18);
                        frameSlot15 = findViewById(R.id.image19);
                        frameSlot16 = findViewById(R.id.image20);
                        frameSlot17 = findViewById(R.id.image21);
                        frameSlot18 = findViewById(R.id.image22);
                        frameSlot19 = findViewById(R.id.image23);
                        frameSlot20 = findViewById(R.id.image24);

                        // Visibility is only ever switched on. A slot whose file is missing keeps
                        // the visibility set by its layout.
                        if (maskFile4.exists()) {
                            frameSlot1.setImageResource(R.drawable.port_bgs_e1_1);
                            frameSlot1.setVisibility(View.VISIBLE);
                        }
                        if (maskFile5.exists()) {
                            frameSlot2.setImageResource(R.drawable.port_bgs_f1_1);
                            frameSlot2.setVisibility(View.VISIBLE);
                        }
                        if (maskFile6.exists()) {
                            frameSlot3.setImageResource(R.drawable.port_bgs_g1_1);
                            frameSlot3.setVisibility(View.VISIBLE);
                        }
                        if (maskFile7.exists()) {
                            frameSlot4.setImageResource(R.drawable.port_bgs_h1_1);
                            frameSlot4.setVisibility(View.VISIBLE);
                        }
                        if (maskFile8.exists()) {
                            frameSlot5.setImageResource(R.drawable.port_bgs_i1_1);
                            frameSlot5.setVisibility(View.VISIBLE);
                        }
                        if (maskFile9.exists()) {
                            frameSlot6.setImageResource(R.drawable.port_bgs_j1_1);
                            frameSlot6.setVisibility(View.VISIBLE);
                        }
                        if (maskFile10.exists()) {
                            frameSlot7.setImageResource(R.drawable.port_bgs_k1_1);
                            frameSlot7.setVisibility(View.VISIBLE);
                        }
                        if (maskFile11.exists()) {
                            frameSlot8.setImageResource(R.drawable.port_bgs_l1_1);
                            frameSlot8.setVisibility(View.VISIBLE);
                        }
                        if (maskFile12.exists()) {
                            frameSlot13.setImageResource(R.drawable.port_frame_e1_1);
                            frameSlot13.setVisibility(View.VISIBLE);
                        }
                        if (maskFile13.exists()) {
                            frameSlot14.setImageResource(R.drawable.port_frame_f1_1);
                            frameSlot14.setVisibility(View.VISIBLE);
                        }
                        if (maskFile14.exists()) {
                            frameSlot15.setImageResource(R.drawable.port_frame_g1_1);
                            frameSlot15.setVisibility(View.VISIBLE);
                        }
                        if (maskFile15.exists()) {
                            frameSlot16.setImageResource(R.drawable.port_frame_h1_1);
                            frameSlot16.setVisibility(View.VISIBLE);
                        }
                        if (maskFile16.exists()) {
                            frameSlot17.setImageResource(R.drawable.port_frame_i1_1);
                            frameSlot17.setVisibility(View.VISIBLE);
                        }
                        if (maskFile17.exists()) {
                            frameSlot18.setImageResource(R.drawable.port_frame_j1_1);
                            frameSlot18.setVisibility(View.VISIBLE);
                        }
                        if (maskFile18.exists()) {
                            frameSlot19.setImageResource(R.drawable.port_frame_k1_1);
                            frameSlot19.setVisibility(View.VISIBLE);
                        }
                        if (maskFile19.exists()) {
                            frameSlot20.setImageResource(R.drawable.port_frame_l1_1);
                            frameSlot20.setVisibility(View.VISIBLE);
                        }

                        // Built-in backgrounds set the overlay straight from resources and leave
                        // the strip open.
                        bgSlot1.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_bgs_1));
                        bgSlot2.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_bgs_2));
                        bgSlot3.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_bgs_3));
                        bgSlot4.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_bgs_4));

                        // Each downloaded slot records its number in selectedFrame and decodes
                        // MNYPF<number>.png again on every tap. For example, frameSlot1 reads
                        // MNYPF4.png, and nothing changes if that file is missing.
                        frameSlot1.setOnClickListener(view -> {
                            try {
                                selectedFrame = 4;
                                if (maskFile4.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot2.setOnClickListener(view -> {
                            try {
                                selectedFrame = 5;
                                if (maskFile5.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot3.setOnClickListener(view -> {
                            try {
                                selectedFrame = 6;
                                if (maskFile6.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot4.setOnClickListener(view -> {
                            try {
                                selectedFrame = 7;
                                if (maskFile7.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot5.setOnClickListener(view -> {
                            try {
                                selectedFrame = 8;
                                if (maskFile8.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot6.setOnClickListener(view -> {
                            try {
                                selectedFrame = 9;
                                if (maskFile9.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot7.setOnClickListener(view -> {
                            try {
                                selectedFrame = 10;
                                if (maskFile10.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot8.setOnClickListener(view -> {
                            try {
                                selectedFrame = 11;
                                if (maskFile11.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // Built-in frames 1 to 4, matching indexes 8 to 11 in setFrameBackground.
                        frameSlot9.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_frame_1));
                        frameSlot10.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_frame_2));
                        frameSlot11.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_frame_3));
                        frameSlot12.setOnClickListener(view -> frameOverlay.setImageResource(R.drawable.port_frame_4));

                        frameSlot13.setOnClickListener(view -> {
                            try {
                                selectedFrame = 12;
                                if (maskFile12.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot14.setOnClickListener(view -> {
                            try {
                                selectedFrame = 13;
                                if (maskFile13.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot15.setOnClickListener(view -> {
                            try {
                                selectedFrame = 14;
                                if (maskFile14.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot16.setOnClickListener(view -> {
                            try {
                                selectedFrame = 15;
                                if (maskFile15.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot17.setOnClickListener(view -> {
                            try {
                                selectedFrame = 16;
                                if (maskFile16.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot18.setOnClickListener(view -> {
                            try {
                                selectedFrame = 17;
                                if (maskFile17.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot19.setOnClickListener(view -> {
                            try {
                                selectedFrame = 18;
                                if (maskFile18.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        frameSlot20.setOnClickListener(view -> {
                            try {
                                selectedFrame = 19;
                                if (maskFile19.exists()) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    } else {
                                        frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + saveSubdir + "/MNYPF" + selectedFrame + ".png"));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Of all the slots, only this one closes the strip after being chosen.
                            popupStrip.setVisibility(View.GONE);
                            popupOpen = false;
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The overlay is as wide as the screen, 245 px taller than that, and centred. A 1080 px
        // wide screen gives 1080 by 1325.
        frameOverlay = findViewById(R.id.fg);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, widthPixels + 245);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        frameOverlay.setLayoutParams(layoutParams);

        // "pos" picks the initial overlay and "isFrames" picks the mode; a missing int reads as 0.
        // A launch with no extras at all throws at getInt.
        intentExtras = getIntent().getExtras();
        selectedBitmap = HomeActivity.selectedBitmap;
        framePosition = intentExtras.getInt("pos");
        isFrames = intentExtras.getBoolean("isFrames");
        try {
            // Any failure while loading the first overlay is ignored, leaving the overlay as the
            // layout sets it.
            setFrameBackground(framePosition);
        } catch (Exception e) {
        }

        photoView = findViewById(R.id.one1);
        frameView = findViewById(R.id.bg_frame);
        // Only the view for the current mode is shown, and the photo from HomeActivity goes into
        // it.
        if (isFrames) {
            photoView.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.GONE);
            photoView.setImageBitmap(HomeActivity.selectedBitmap);
        } else {
            frameView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            frameView.setImageBitmap(HomeActivity.selectedBitmap);
        }

        imageMatrix = new Matrix();
        transformMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();

        // Drag with one finger, pinch to zoom and twist to rotate with two
        photoView.setOnTouchListener(new View.OnTouchListener() {
            // Set on the second finger and never cleared, so after the first pinch every zoom move
            // also rotates.
            private float[] lastEvent;
            private float startRotation;
            private float newRotation;

            // Midpoint of the two fingers, used as the zoom pivot. For example, fingers at
            // (100,200) and (300,400) give (200,300).
            private void computeMidPoint(PointF point, MotionEvent event) {
                point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent event) {
                double deltaX = event.getX(0) - event.getX(1);
                return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), deltaX));
            }

            // Straight-line distance between the first two fingers. For example, (0,0) and (30,40)
            // give 50.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                System.out.println("matrix=" + transformMatrix.toString());
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture snapshots the current transform and starts a drag from the
                        // touch point.
                        transformMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting either finger ends the gesture, so after a pinch the remaining
                    // finger does nothing until the next touch.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG) {
                            // Rebuilt from the snapshot with the total offset since the touch
                            // began. For example, down at (100,100) and now at (130,90) translates
                            // by (30,-10).
                            imageMatrix.set(transformMatrix);
                            imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == ZOOM) {
                            float newDistance = spacing(event);
                            // Scale is the current distance over the starting distance, about the
                            // pinch centre. For example, 200 px growing to 300 px gives 1.5.
                            // Distances of 10 px or less are ignored.
                            if (newDistance > 10.0F) {
                                imageMatrix.set(transformMatrix);
                                float scale = newDistance / spacingDistance;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            if (lastEvent != null) {
                                newRotation = rotation(event);
                                // Rotation since the second finger landed, applied about the
                                // view's centre on top of this event's scale.
                                float angle = newRotation - startRotation;
                                imageMatrix.postRotate(angle, view.getMeasuredWidth() / 2,
                                        view.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // ZOOM starts only when the fingers are more than 10 px apart, which also
                        // keeps the zoom divisor from being tiny. The start angle is recorded
                        // either way.
                        spacingDistance = spacing(event);
                        if (spacingDistance > 10.0F) {
                            transformMatrix.set(imageMatrix);
                            computeMidPoint(midPoint, event);
                            touchMode = ZOOM;
                        }
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                }
                // The matrix is applied after every event. Returning true keeps the rest of the
                // gesture coming to this view.
                view.setImageMatrix(imageMatrix);
                return true;
            }
        });

        // Same gesture handling for the background-mode view. It shares imageMatrix, the snapshot
        // and touchMode with photoView's handler.
        frameView.setOnTouchListener(new View.OnTouchListener() {
            private float[] lastEvent;
            private float startRotation;
            private float newRotation;

            private void computeMidPoint(PointF point, MotionEvent event) {
                point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent event) {
                double deltaX = event.getX(0) - event.getX(1);
                return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), deltaX));
            }

            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                System.out.println("matrix=" + transformMatrix.toString());
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        transformMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = DRAG;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == DRAG) {
                            imageMatrix.set(transformMatrix);
                            imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == ZOOM) {
                            float newDistance = spacing(event);
                            if (newDistance > 10.0F) {
                                imageMatrix.set(transformMatrix);
                                float scale = newDistance / spacingDistance;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            if (lastEvent != null) {
                                newRotation = rotation(event);
                                float angle = newRotation - startRotation;
                                imageMatrix.postRotate(angle, view.getMeasuredWidth() / 2,
                                        view.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        spacingDistance = spacing(event);
                        if (spacingDistance > 10.0F) {
                            transformMatrix.set(imageMatrix);
                            computeMidPoint(midPoint, event);
                            touchMode = ZOOM;
                        }
                        lastEvent = new float[4];
                        lastEvent[0] = event.getX(0);
                        lastEvent[1] = event.getX(1);
                        lastEvent[2] = event.getY(0);
                        lastEvent[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                }
                view.setImageMatrix(imageMatrix);
                return true;
            }
        });

        // Shown after a granted save permission (code 987). Its show-watermark button runs the
        // same hide-then-capture save as the save button, and keep-going only closes it.
        watermarkDialog = new Dialog(this);
        watermarkDialog.setCancelable(false);
        watermarkDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        watermarkDialog.setContentView(R.layout.watermark_dialog);

        Button watermarkKeepGoing = (Button) watermarkDialog.findViewById(R.id.keep_going);
        Button showWatermark = (Button) watermarkDialog.findViewById(R.id.show_watermark);
        ImageView closeWatermark = (ImageView) watermarkDialog.findViewById(R.id.close_dialog);
        closeWatermark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
            }
        });

        showWatermark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
                Bundle params = new Bundle();
                params.putString("Main_NYPF", "Main_NYPF");
                analytics.logEvent("NYPF_watermark", params);

                try {
                    saveMode = 1;
                    if (menuOpen) {
                        menuOpen = false;
                    }
                    if (effectsOpen) {
                        effectsList.setVisibility(View.GONE);
                        effectsOpen = false;
                    }
                    if (popupOpen) {
                        popupStrip.setVisibility(View.GONE);
                        popupOpen = false;
                    }
                    if (stickersOpen) {
                        stickerList.setVisibility(View.GONE);
                        stickersOpen = false;
                    }
                    if (gifOpen) {
                        gifStrip.setVisibility(View.GONE);
                    }

                    for (StickerView view : stickerViews) {
                        view.setControlItemsHidden(true);
                    }
                    if (overlayViews.length > 0) {
                        for (int i = 0; i < overlayViews.length; i++) {
                            overlayViews[i].setControlItemsHidden(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (isGifMode) {
                        Resources r = getApplicationContext().getResources();
                        int resourceId = r.getIdentifier(currentColorTag, "drawable", getApplicationContext().getPackageName());
                        gifPreview.setImageResource(resourceId);
                        new CaptureTask().execute();
                        isGifMode = false;
                    } else {
                        capturedView = captureView(canvasLayout);
                        saveBitmapToFile(capturedView);
                    }
                } catch (Exception e) {

                }
            }
        });

        watermarkKeepGoing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
            }
        });
    }

    /**
     * An empty grant array, which happens when the request is interrupted, only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            // The codes come from the explicit requests: 321 is the camera, 654 the gallery and
            // 987 saving. Each denial offers a dialog that opens the app's settings.
            if (requestCode == 321) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        AppOpenManager.showAdOnResume = false;
                        // A camera grant goes straight on to launching the camera.
                        dispatchCameraIntent();
                    } catch (Exception e) {
                    }
                } else {
                    showSettingsDialog("Camera permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                            }
                        }
                    });
                }
            } else if (requestCode == 654) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppOpenManager.showAdOnResume = false;
                    Intent pictureActionIntent = new Intent();
                    pictureActionIntent.setType("image/*");
                    pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
                    // A gallery grant (654) opens the picker with the same request code 1 that the
                    // gallery button uses.
                    startActivityForResult(Intent.createChooser(pictureActionIntent, "Complete action using"), 1);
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
            } else if (requestCode == 987) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (selectedBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    } else {
                        // A save grant (987) shows the watermark dialog rather than saving at
                        // once.
                        watermarkDialog.show();
                    }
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
        } else {
            Toast.makeText(this, "Please enable permissions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows selectedBitmap again each time the screen returns, including from EraserActivity. This
     * also replaces any filtered preview with the unfiltered photo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFrames) {
            photoView.setImageBitmap(selectedBitmap);
        } else {
            frameView.setImageBitmap(selectedBitmap);
        }
    }

    /**
     * Filters a mutable ARGB_8888 copy, so selectedBitmap stays unfiltered and each filter starts
     * from the original instead of stacking. The result is only displayed, and a save picks it up
     * by capturing the canvas.
     */
    @Override
    public void onThumbnailClick(Filter filter) {
        if (isFrames) {
            photoView.setImageBitmap(filter.processFilter(selectedBitmap.copy(Bitmap.Config.ARGB_8888, true)));
        } else {
            frameView.setImageBitmap(filter.processFilter(selectedBitmap.copy(Bitmap.Config.ARGB_8888, true)));
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.i(logTag, "onUserEarnedReward");
    }

    /**
     * Compresses to JPEG at quality 40 and writes Saved_Files/<current millis>.jpeg under the
     * app's storage. It registers the file with the media scanner and clears
     * HomeActivity.selectedBitmap before the ad step. Any exception, including a null bitmap, only
     * shows a toast and leaves the user here.
     */
    public void saveBitmapToFile(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savePath = getExternalFilesDir(null).toString() + "/Saved_Files/";
            } else {
                savePath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + getPackageName() + "/Saved_Files/";
            }
            savedFilePath = savePath;
            File dirs = new File(savedFilePath);
            try {
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
            } catch (Exception e) {
            }
            savedFilePath += String.valueOf(System.currentTimeMillis()) + ".jpeg";
            File imageFile = new File(savedFilePath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            try (FileOutputStream fout = new FileOutputStream(imageFile)) {
                fout.write(bytes.toByteArray());
            }

            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{imageFile.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("MediaScanner", "Scanned " + path + ":");
                            Log.i("MediaScanner", "-> uri=" + uri);
                        }
                    });
            HomeActivity.selectedBitmap = null;
            showInterstitialThenFinish();
        } catch (Exception e) {
            Toast.makeText(this, "Failed to save the image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Frames go into the encoder in capture order, between start and finish, and the finished GIF
     * comes back as bytes.
     */
    public byte[] encodeGifBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.start(bos);
        for (Bitmap bitmap : capturedFrames) {
            encoder.addFrame(bitmap);
        }
        encoder.finish();
        return bos.toByteArray();
    }

    /**
     * Takes a high-quality drawing-cache snapshot of the view and copies it, since the cache is
     * released in the finally block. After an OutOfMemoryError it runs GC and retries once. The
     * result is null when the snapshot fails.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            try {
                view.buildDrawingCache();
                try {
                    bitmap = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    try {
                        bitmap = Bitmap.createBitmap(view.getDrawingCache());
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                try {
                    new BitmapDrawable(bitmap);
                } catch (Exception e) {
                }
            } finally {
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Returns the file path stored in the "_data" column for a content URI. getColumnIndexOrThrow
     * throws when the column is absent, and the cursor is closed either way.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        try {
            String[] projection = {"_data"};
            queryCursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int columnIndex = queryCursor.getColumnIndexOrThrow("_data");
            queryCursor.moveToFirst();
            return queryCursor.getString(columnIndex);
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
    }

    /**
     * Uses the drawing cache only to learn the canvas size, then draws the view into a fresh
     * ARGB_8888 bitmap. It touches views, so CaptureTask runs it on the main thread.
     */
    public Bitmap captureCanvas() {
        try {
            System.gc();
            System.gc();
        } catch (Exception e) {
        }
        View view = findViewById(R.id.rl);
        view.setDrawingCacheEnabled(true);
        Bitmap cached = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap result = Bitmap.createBitmap(cached.getWidth(), cached.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(result));
        return result;
    }

    /**
     * Shows one thumbnail per filter. A tap sends that filter to the listener, which is this
     * activity's onThumbnailClick.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts at -1 so the first tap always applies a filter.
         */
        private int lastPosition = -1;
        private List<FilterItem> items;
        private ThumbnailListener listener;

        public ThumbnailAdapter(List<FilterItem> items, ThumbnailListener listener) {
            Log.v("gani", "Thumbnails Adapter has " + items.size() + " items");
            this.items = items;
            this.listener = listener;
        }

        /**
         * Every bind fades the thumbnail in from transparent over 250 ms.
         */
        private void setAnimation(View view, int position) {
            ViewHelper.setAlpha(view, 0.0F);
            ViewPropertyAnimator.animate(view).alpha(1.0F).setDuration(250L).start();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final FilterItem item = items.get(position);
            Log.v("gani", "On Bind View Called");
            System.gc();
            System.gc();
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            thumbnailHolder.thumbnail.setImageBitmap(item.bitmap);
            thumbnailHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_START);
            setAnimation(thumbnailHolder.thumbnail, position);
            thumbnailHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the thumbnail that was applied last does nothing, so the same filter
                    // is not processed twice in a row.
                    if (lastPosition != position) {
                        listener.onThumbnailClick(item.filter);
                        lastPosition = position;
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("gani", "On Create View Holder Called");
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_thumbnail_item, parent, false);
            return new ThumbnailHolder(view);
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public ThumbnailHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            }
        }
    }

    /**
     * Writes the collected frames through saveGif off the main thread. onPostExecute then, on the
     * main thread, dismisses the dialog, clears the frames, and either reports failure or goes on
     * to the ad and the saved screen.
     */
    public class SaveGifTask extends AsyncTask<String, String, String> {
        @Override
        @SuppressLint("WrongThread")
        public String doInBackground(String... params) {
            // saveGif catches its own errors and returns null, so this catch only covers anything
            // thrown past it.
            try {
                return saveGif();
            } catch (Exception e) {
                loadingDialog.dismiss();
                capturedFrames.clear();
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            loadingDialog.dismiss();
            capturedFrames.clear();
            // A GIF that was not saved is told, and the result screen does not open.
            if (result == null) {
                Toast.makeText(MainActivity.this, "Failed to save the GIF.", Toast.LENGTH_SHORT).show();
                return;
            }
            showInterstitialThenFinish();
            super.onPostExecute(result);
        }
    }

    /**
     * Captures the animated canvas frameCount times about 100 ms apart, then starts SaveGifTask. A
     * failed capture skips the save and shows a toast.
     */
    public class CaptureTask extends AsyncTask<String, String, String> {
        @Override
        @SuppressLint("WrongThread")
        public String doInBackground(String... params) {
            // Picks the frame count for the chosen effect. For example, "color_6" gives 12 frames,
            // so at least 1.2 s of pauses plus capture time.
            if (currentColorTag.equalsIgnoreCase("color_1")) {
                frameCount = color1Frames;
            } else if (currentColorTag.equalsIgnoreCase("color_2")) {
                frameCount = color2Frames;
            } else if (currentColorTag.equalsIgnoreCase("color_3")) {
                frameCount = color3Frames;
            } else if (currentColorTag.equalsIgnoreCase("color_4")) {
                frameCount = color4Frames;
            } else if (currentColorTag.equalsIgnoreCase("color_5")) {
                frameCount = color5Frames;
            } else if (currentColorTag.equalsIgnoreCase("color_6")) {
                frameCount = color6Frames;
            }
            int i = 0;
            // The counter only advances after a frame is captured and the pause has run. A failed
            // capture clears every frame collected so far and ends the capture, so no GIF is made
            // from part of the frames.
            while (i < frameCount) {
                try {
                    System.gc();
                    System.gc();
                    // The canvas is drawn on the main thread, which also animates the effect;
                    // this thread waits for the frame.
                    FutureTask<Bitmap> capture = new FutureTask<>(MainActivity.this::captureCanvas);
                    runOnUiThread(capture);
                    // get blocks this thread until the main thread has run captureCanvas. An
                    // exception thrown there arrives as an ExecutionException and is handled by
                    // the catch below.
                    frameBitmap = capture.get();
                    frameBitmap.compress(Bitmap.CompressFormat.JPEG, 40, new ByteArrayOutputStream());
                    System.out.println("%%%% bitmap.getWidth " + frameBitmap.getWidth() + " bitmap.getHeight "
                            + frameBitmap.getHeight() + " i value " + i);
                    capturedFrames.add(frameBitmap);
                } catch (Exception e) {
                    capturedFrames.clear();
                    return e.toString();
                }
                try {
                    // The pause lets the effect advance between captures. An interrupted sleep
                    // just moves on to the next frame.
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                i++;
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (result != null) {
                loadingDialog.dismiss();
                Toast.makeText(MainActivity.this, "Failed to save the GIF.", Toast.LENGTH_SHORT).show();
                return;
            }
            // AsyncTask execute must be called from the main thread, where onPostExecute runs, so
            // the save task can be started here.
            new SaveGifTask().execute();
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            // The loading dialog stays up through both the capture task and the save task, and
            // SaveGifTask dismisses it, or this task when a frame cannot be captured. It is not
            // cancelable, so the user cannot start a second capture over the first.
            loadingDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Grid of sticker drawables. Tapping one adds a StickerView for it to the canvas and closes
     * the dialog.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        private final List<Integer> stickerIds;
        private final Context context;
        private final LayoutInflater inflater;

        StickerAdapter(List<Integer> stickerIds, Context context) {
            this.stickerIds = stickerIds;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Unboxes the stored resource id for a grid position.
         */
        private int getStickerId(int position) {
            return stickerIds.get(position).intValue();
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, final int position) {
            // The sticker drawable is loaded on every bind from the id at that position.
            holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context, getStickerId(position)));
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tapped sticker becomes a new view on the canvas. It is tracked in
                    // stickerViews so that saves can hide its handles.
                    StickerView sticker = new StickerView(MainActivity.this);
                    sticker.setOwnerId("onex");
                    sticker.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            stickerIds.get(position)));
                    // Added on top of everything already in the canvas layout, so it is drawn in
                    // front and included in saves.
                    canvasLayout.addView(sticker);
                    stickerViews.add(sticker);
                    stickerDialog.dismiss();
                }
            });
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(inflater.inflate(R.layout.sticker_item, parent, false));
        }

        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;

            StickerHolder(View view) {
                super(view);
                stickerImage = (ImageView) view.findViewById(R.id.sticker_image);
            }
        }
    }
}
