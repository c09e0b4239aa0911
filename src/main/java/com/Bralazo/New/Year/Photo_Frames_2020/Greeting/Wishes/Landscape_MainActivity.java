/*
 * Runs the landscape photo-frame editor. The user's picture sits in frameCanvas in frame mode or
 * in backgroundView in background mode, under the frameOverlay image, and it can be dragged,
 * pinched and rotated, filtered, decorated with stickers, handed to EraserActivity, or replaced
 * from the gallery or camera. onCreate wires every button, dialog and touch listener; the picture
 * arrives through the static HomeActivity.selectedBitmap, with the extras "pos" and "isFrames".
 * Saving captures canvasLayout either as one JPEG through saveBitmapToFile, or in GIF mode as
 * frames collected by FrameCaptureTask and written by SaveGifTask. Both paths end in
 * showInterstitialAd, whose callbacks or fallback open SaveActivity with the path held in
 * saveDirectory.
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
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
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
 * The activity is itself the ThumbnailListener that ThumbnailAdapter calls when a filter thumbnail
 * is tapped, and the OnUserEarnedRewardListener whose callback only logs. The InflateParams lint
 * check is suppressed for the whole class.
 */
@SuppressLint({"InflateParams"})
public class Landscape_MainActivity extends Activity implements OnUserEarnedRewardListener, ThumbnailListener {
    // Public and static so other classes can read it. It stays null until the frames button is
    // first tapped, because a Boolean field starts as null rather than false.
    public static Boolean networkAvailable;
    // Holds the last bitmap decoded from the camera result in onActivityResult; it is copied into
    // selectedBitmap right after a successful decode.
    static Bitmap cameraBitmap;
    // Holds the last bitmap decoded from a gallery pick; onActivityResult copies it into
    // selectedBitmap at the end of the gallery branch.
    static Bitmap galleryBitmap;
    // Every StickerView added by StickerAdapter is appended here as well as to canvasLayout. The
    // save, watermark and GIF paths walk this list and call setControlItemsHidden(true) on each
    // sticker before capturing the canvas. onCreate replaces it with a new empty list.
    static List<StickerView> stickerViews;
    // Filled in onCreate with the twenty layerItem fields in order, so its length is always 20
    // once onCreate has run. The save, watermark and GIF handlers call setControlItemsHidden(true)
    // on each entry inside a try block before capturing.
    public static EditableItem[] editableItems;
    // Set by the GIF button to a capture of canvasLayout and then reduced by fitCanvasBitmap to
    // fit the display; public and static, so it outlives this activity instance.
    public static Bitmap canvasBitmap;
    // The unfiltered picture being edited. Null means no picture, and the GIF, eraser, sticker,
    // effects, frames and save handlers then only show "Please Select Image". Filters always start
    // again from this bitmap, and onResume puts it back into the visible image view.
    public static Bitmap selectedBitmap = null;

    Button galleryButton;
    Button effectsButton;
    Button textButton;
    Button saveButton;
    Button gifButton;
    Button stickerButton;
    Button framesButton;
    Button eraserButton;
    Button fontButton1;
    Button fontButton2;
    Button fontButton3;
    Button fontButton4;
    Button fontButton5;
    Button fontButton6;
    Button fontButton7;
    Button fontButton8;
    Button fontButton9;
    Button fontButton10;
    Button fontButton11;
    Button fontButton12;
    Button fontButton13;
    Button fontButton14;
    Button fontButton15;
    Button fontButton16;
    Button fontButton17;

    // Copied by value into editableItems in onCreate, so assigning one of these fields after
    // onCreate does not change the array's entries.
    EditableItem layerItem0;
    EditableItem layerItem1;
    EditableItem layerItem2;
    EditableItem layerItem3;
    EditableItem layerItem4;
    EditableItem layerItem5;
    EditableItem layerItem6;
    EditableItem layerItem7;
    EditableItem layerItem8;
    EditableItem layerItem9;
    EditableItem layerItem10;
    EditableItem layerItem11;
    EditableItem layerItem12;
    EditableItem layerItem13;
    EditableItem layerItem14;
    EditableItem layerItem15;
    EditableItem layerItem16;
    EditableItem layerItem17;
    EditableItem layerItem18;
    EditableItem layerItem19;

    // Looked up on each frames-button tap; these four set frameOverlay straight to the built-in
    // backgrounds land_bgs_1 to land_bgs_4.
    ImageView frameThumb1;
    ImageView frameThumb2;
    ImageView frameThumb3;
    ImageView frameThumb4;
    // Show downloaded files MNYPF20 to MNYPF23; each is made visible only when its matching
    // savedFrameFile1 to savedFrameFile4 exists.
    ImageView bgThumb1;
    ImageView bgThumb2;
    ImageView bgThumb3;
    ImageView bgThumb4;
    // Entries 1 to 4 load the files MNYPF24 to MNYPF27, entries 5 to 8 show the built-in
    // land_frame_1 to land_frame_4, and entries 9 to 16 load MNYPF28 to MNYPF35. The file-backed
    // ones are made visible only when their file exists.
    ImageView savedFrameThumb1;
    ImageView savedFrameThumb2;
    ImageView savedFrameThumb3;
    ImageView savedFrameThumb4;
    ImageView savedFrameThumb5;
    ImageView savedFrameThumb6;
    ImageView savedFrameThumb7;
    ImageView savedFrameThumb8;
    ImageView savedFrameThumb9;
    ImageView savedFrameThumb10;
    ImageView savedFrameThumb11;
    ImageView savedFrameThumb12;
    ImageView savedFrameThumb13;
    ImageView savedFrameThumb14;
    ImageView savedFrameThumb15;
    ImageView savedFrameThumb16;

    // savedFrameFile1 to savedFrameFile16 point at MNYPF20.png to MNYPF35.png in order. They are
    // rebuilt on every frames tap, so a file downloaded in the meantime is found on the next tap.
    File savedFrameFile1;
    File savedFrameFile2;
    File savedFrameFile3;
    File savedFrameFile4;
    File savedFrameFile5;
    File savedFrameFile6;
    File savedFrameFile7;
    File savedFrameFile8;
    File savedFrameFile9;
    File savedFrameFile10;
    File savedFrameFile11;
    File savedFrameFile12;
    File savedFrameFile13;
    File savedFrameFile14;
    File savedFrameFile15;
    File savedFrameFile16;

    // A new dialog is created on each sticker-button tap; StickerAdapter dismisses it once a
    // sticker has been placed.
    Dialog stickerDialog;
    // Looked up only by the effects button. Other handlers call setVisibility on it only while
    // effectsVisible is true, and that flag becomes true only after that lookup, so those calls
    // never meet an unset field.
    RecyclerView effectsRecycler;
    public FirebaseAnalytics analytics;
    public Bundle analyticsBundle;
    // The GIF choice tapped last; its background is set to bg_back to mark it as selected.
    private GifImageView selectedGif;
    // Plays the animated drawable named by selectedColorName above the canvas; removeGifButton
    // clears it with setImageResource(0).
    private GifImageView gifPreview;
    // Frames collected by FrameCaptureTask in capture order, later encoded in that order by
    // encodeGif. It is cleared after each save attempt and on any capture failure, so frames never
    // carry over into the next GIF.
    private List<Bitmap> gifFrames;
    // The frame most recently captured by FrameCaptureTask, before it is appended to gifFrames.
    public Bitmap capturedFrame;
    ImageView removeGifButton;
    ImageView watermarkView;
    Dialog watermarkDialog;
    RelativeLayout bgsLayout;
    RelativeLayout framesLayout;
    GifImageView colorGif;
    GifImageView flowerGif;
    GifImageView heartGif;
    GifImageView confettiGif;
    GifImageView starGif;
    GifImageView snowGif;
    // Looked up only by the frames button, and popupVisible is set true only after that lookup,
    // which guards the other handlers' calls on it.
    ScrollView popupPanel;
    ScrollView gifPanel;
    // Holds the cursor opened by getPathFromUri; its finally block closes it before the method
    // returns.
    Cursor queryCursor;
    // The part of the path under which downloaded frame images named MNYPF<n>.png are looked up.
    // It is appended to the app's external files directory from API 29 and to the external storage
    // root before it.
    String downloadPath;
    SharedPreferences prefs;
    Dialog cameraPermissionDialog;
    Dialog storagePermissionDialog;
    // The non-cancelable busy dialog for GIF saving: FrameCaptureTask shows it before capture, and
    // it is dismissed when capture fails or when SaveGifTask finishes.
    Dialog progressDialog;
    ColorSeekBar colorSeekBar;
    // The "Loading..." dialog shown by showInterstitialAd while it waits 5800 ms for an ad to
    // load; it is separate from progressDialog.
    public ProgressDialog loadingDialog;
    // Created in onCreate. The ads themselves sit in AdManager's static slots
    // primaryInterstitialAd, secondaryInterstitialAd and tertiaryInterstitialAd, which this class
    // reads and clears.
    AdManager adManager;
    // Used twice in a row: saveGif and saveBitmapToFile first set it to the target directory, then
    // overwrite it with the full file path. openSaveScreen passes that full path on, so it must be
    // called only after one of those saves.
    String saveDirectory;
    // Holds the picture in frame mode. It is drawn under frameOverlay, and its touch listener
    // moves it with imageMatrix.
    ImageView frameCanvas;
    // The frame or background artwork drawn over the picture. onCreate sizes it and setFrameImage
    // or the frame thumbnails fill it.
    ImageView frameOverlay;
    // Holds the picture in background mode, in place of frameCanvas.
    ImageView backgroundView;
    // imageMatrix is the live transform shown on the image view. savedMatrix is its value when a
    // gesture began, so each move is computed from that start rather than added on top of the
    // previous move. Both touch listeners share these two matrices.
    Matrix imageMatrix;
    Matrix savedMatrix;
    // startPoint is where a one-finger drag began. midPoint is the point halfway between the two
    // fingers when a pinch began, and the pinch scales around it.
    PointF startPoint;
    PointF midPoint;
    Bundle intentExtras;
    FrameLayout canvasLayout;
    Bitmap captureBitmap;
    int framePosition;
    EditText textInput;
    Dialog sourceDialog;
    RecyclerView stickersRecycler;
    // The last overlay bitmap decoded from a downloaded MNYPF file by setFrameImage.
    Bitmap decodedFrame;
    int saveMode;
    // The distance between two fingers at the moment the second one touched; each pinch move
    // divides the current distance by it to get the scale.
    float pinchSpacing = 1.0F;
    // Gesture state shared by both touch listeners: 0 is idle, 1 is a one-finger drag and 2 is a
    // two-finger pinch and rotate.
    int touchMode = 0;
    // The absolute path of the file the camera writes into; createImageFile sets it before the
    // camera starts, and onActivityResult decodes from it.
    String capturedPath = "";
    // The panel flags below record which panel is open. Most handlers check them to close the
    // other panels before opening their own, and onBackPressed checks them to decide between
    // closing a panel and leaving.
    boolean popupVisible = false;
    boolean effectsVisible = false;
    boolean isFrameMode = false;
    boolean bgPanelOpen = false;
    boolean stickersOpen = false;
    boolean gifPanelOpen = false;
    // Index of the downloaded frame last chosen from the thumbnails, 20 to 35, matching the file
    // MNYPF<index>.png.
    int selectedFrameIndex = 0;
    int textItemCount = 0;
    int currentItemIndex = 0;
    int textColor = 0;
    boolean hasTextItem = false;
    String enteredText = null;
    Typeface fontTypeface = null;
    // The request code sent when the storage permission dialog's button is tapped. Callers set it
    // just before showing the dialog: 654 for a gallery pick and 987 for a save.
    // onRequestPermissionsResult handles only those two values and 321, so the starting 123 gets
    // no response.
    public int storageRequestCode = 123;
    // The 34 sticker drawables, in the order StickerAdapter shows them in its two-column grid.
    private final int[] stickerResIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6, R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18, R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24, R.drawable.sticker25, R.drawable.sticker26, R.drawable.sticker27, R.drawable.sticker28, R.drawable.sticker29, R.drawable.sticker30, R.drawable.sticker31, R.drawable.sticker32, R.drawable.sticker33, R.drawable.sticker34};
    // The drawable name of the chosen GIF effect, "color_" followed by the tapped view's tag. The
    // save paths reload the preview from it, and FrameCaptureTask picks its frame count from it.
    String selectedColorName = "color_1";
    // True after a GIF effect is tapped. Any save path that sees it captures a GIF instead of a
    // still image and then sets it back to false.
    boolean isGifMode = false;
    // How many frames FrameCaptureTask captures. That task overwrites it when selectedColorName is
    // one of color_1 to color_6; any other name keeps the value from before, 15 at first.
    int currentFrameCount = 15;
    // Frame counts for color_1 to color_6 in order, 8, 8, 23, 20, 24 and 12. For example color_3
    // gives 23 captures, with at least 2.3 seconds of 100 ms pauses between them.
    int frameCount1 = 8;
    int frameCount2 = 8;
    int frameCount3 = 23;
    int frameCount4 = 20;
    int frameCount5 = 24;
    int frameCount6 = 12;
    // Tag used only by onUserEarnedReward's log line.
    private String logTag = "MainActivity";

    static {
        // Loads the native library once, when the class is first initialised, so it is in place
        // before any photofilters Filter runs in loadThumbnails or onThumbnailClick.
        System.loadLibrary("NativeImageProcessor");
    }

    // Both buttons share one listener, which tells them apart by its which argument; the listeners
    // passed in here open app settings only for the positive button.
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Go to setting", onClickListener).setNegativeButton("Cancel", onClickListener).create().show();
    }

    // Builds one filter preview per filter in FilterPack, all from the same selectedBitmap, and
    // puts them in effectsRecycler through a new ThumbnailAdapter.
    private void loadThumbnails() {
        // The application context is kept for processThumbs, so the work does not hold on to the
        // activity through that call.
        final Context context = getApplication();
        // A Handler made here is bound to the main thread's looper, because this runs from a
        // click. post therefore runs the work on the main thread after the current click handler
        // has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // If selectedBitmap is null, every FilterItem gets a null bitmap; the effects
                // button calls this only after checking that it is not null.
                Bitmap scaledThumbnail = selectedBitmap;
                Log.d("devlog", String.valueOf(scaledThumbnail));
                // The cache is emptied first so the thumbnails from an earlier effects tap are not
                // mixed into this list.
                FilterCache.clearThumbs();
                for (Filter filter : FilterPack.getFilterPack(getApplicationContext())) {
                    FilterItem filterThumbnail = new FilterItem();
                    // Every item gets the same bitmap object; only the filter differs.
                    filterThumbnail.bitmap = scaledThumbnail;
                    filterThumbnail.filter = filter;
                    FilterCache.addThumb(filterThumbnail);
                }
                // processThumbs turns the queued items into the list the adapter shows; its size
                // is logged next.
                List<FilterItem> thumbs = FilterCache.processThumbs(context);
                Log.d("devlog", String.valueOf(thumbs.size()));
                final ThumbnailAdapter thumbnailsAdapter = new ThumbnailAdapter(thumbs, Landscape_MainActivity.this);
                // A new adapter replaces the old one each time, which also resets
                // ThumbnailAdapter.lastPosition to -1.
                effectsRecycler.setAdapter(thumbnailsAdapter);
                thumbnailsAdapter.notifyDataSetChanged();
            }
        });
    }

    // Shrinks or grows canvasBitmap to fit inside the display while keeping its shape, and prints
    // its size before and after.
    private void fitCanvasBitmap() {
        if (canvasBitmap == null) {
            // finish only asks the activity to close; execution carries on to the lines below.
            super.finish();
        }
        System.out.println("image_width" + canvasBitmap.getWidth() + "image_height" + canvasBitmap.getHeight());
        // For example, a 1080x1310 capture on a 1080x2340 display gives kx = 1.0 and ky of about
        // 1.79, so the smaller factor 1.0 is used and the size stays 1080x1310.
        canvasBitmap = scaleToScreen(canvasBitmap, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        System.out.println("image_width" + canvasBitmap.getWidth() + "image_height" + canvasBitmap.getHeight());
    }

    // Clears the highlight on all six GIF choices and on the remove button, so that after a tap
    // only the newly chosen view keeps the bg_back background.
    private void clearGifBackgrounds() {
        colorGif.setBackground(null);
        starGif.setBackground(null);
        heartGif.setBackground(null);
        flowerGif.setBackground(null);
        confettiGif.setBackground(null);
        snowGif.setBackground(null);
        removeGifButton.setBackground(null);
    }

    // The temporary file's name is JPEG_<yyyyMMdd_HHmmss>_ plus a random part added by
    // File.createTempFile, with .jpg at the end. It goes in the app's external Pictures directory,
    // and its absolute path is stored in capturedPath for onActivityResult.
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("JPEG_");
        sb.append(timeStamp);
        sb.append("_");
        File imageFile = File.createTempFile(sb.toString(), ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        capturedPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    // Starts the camera only when some installed activity can handle the capture intent and the
    // target file could be created; otherwise it does nothing and shows no message.
    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = null;
            try {
                // An IOException leaves file null, which skips the launch below.
                file = createImageFile();
            } catch (IOException unused) {
            }
            if (file != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(getPackageName());
                sb.append(".provider");
                // getUriForFile needs the authority "<package name>.provider" to match a
                // FileProvider declared for this app, otherwise it throws; the callers wrap
                // openCamera in a try block.
                Uri photoUri = FileProvider.getUriForFile(this, sb.toString(), file);
                // "output" is the extra key under which the camera app is told where to write the
                // full-size photo.
                intent.putExtra("output", photoUri);
                // 1122 is the request code onActivityResult checks to take the camera branch.
                startActivityForResult(intent, 1122);
            }
        }
    }

    // Sets effectsRecycler up as a vertical list starting at the top and then fills it. It runs on
    // every effects tap, whether that tap opens or closes the list.
    private void setupEffectsRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        effectsRecycler.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size.
        effectsRecycler.setHasFixedSize(true);
        loadThumbnails();
    }

    // Chooses the overlay for a position. In frame mode positions 24 to 27 map to land_frame_1 to
    // land_frame_4; in background mode 16 to 19 map to land_bgs_1 to land_bgs_4. Any other
    // position loads the downloaded file MNYPF<position>.png.
    public void setFrameImage(int position) {
        if (isFrameMode) {
            if (position == 24) {
                frameOverlay.setImageResource(R.drawable.land_frame_1);
            } else if (position == 25) {
                frameOverlay.setImageResource(R.drawable.land_frame_2);
            } else if (position == 26) {
                frameOverlay.setImageResource(R.drawable.land_frame_3);
            } else if (position == 27) {
                frameOverlay.setImageResource(R.drawable.land_frame_4);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // For position 30 the path is the app's external files directory followed by
                // /Android/data/<package name>/Download/MNYPF30.png. BitmapFactory.decodeFile
                // returns null when the file is missing or cannot be decoded.
                decodedFrame = BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + position + ".png");
                frameOverlay.setImageBitmap(decodedFrame);
            } else {
                // Before API 29 the same relative path is read from the external storage root.
                decodedFrame = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + position + ".png");
                frameOverlay.setImageBitmap(decodedFrame);
            }
        } else if (position == 16) {
            frameOverlay.setImageResource(R.drawable.land_bgs_1);
        } else if (position == 17) {
            frameOverlay.setImageResource(R.drawable.land_bgs_2);
        } else if (position == 18) {
            frameOverlay.setImageResource(R.drawable.land_bgs_3);
        } else if (position == 19) {
            frameOverlay.setImageResource(R.drawable.land_bgs_4);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            decodedFrame = BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + position + ".png");
            frameOverlay.setImageBitmap(decodedFrame);
        } else {
            decodedFrame = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + position + ".png");
            frameOverlay.setImageBitmap(decodedFrame);
        }
    }

    // Writes the GIF under /NewYear_Frames/, at the external storage root before API 29 and in the
    // app's external files directory from API 29, where the root is not writable. It is named
    // gif_<yyyyMMdd_HH_mm_ss>.gif. It returns the full path, which openSaveScreen passes on as
    // "ss", or null when the GIF could not be written.
    public String saveGif() {
        try {
            saveDirectory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getExternalFilesDir(null) : Environment.getExternalStorageDirectory()) + "/NewYear_Frames/";
            File file = new File(saveDirectory);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
            saveDirectory = saveDirectory + "gif_" + timeStamp + ".gif";
            File gifFile = new File(saveDirectory);
            try {
                if (gifFile.exists()) {
                    gifFile.delete();
                }
                gifFile.createNewFile();
                try (FileOutputStream fileOutputStream = new FileOutputStream(gifFile)) {
                    fileOutputStream.write(encodeGif());
                }
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{gifFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String str, Uri uri) {
                        Log.i("MediaScanner", "Scanned " + str + ":");
                        Log.i("MediaScanner", "-> uri=" + uri);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                gifFile.delete();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return saveDirectory;
    }

    // Shows the success toast and opens SaveActivity with the saved file's full path under "ss".
    // Every ad callback that ends an ad, and the fallback with no ad at all, calls this.
    public void openSaveScreen() {
        Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
        Intent i = new Intent(this, SaveActivity.class);
        i.putExtra("ss", saveDirectory);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled camera or picker leaves the current picture and views untouched.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 1122 && resultCode == Activity.RESULT_OK) {
                if (capturedPath != "") {
                    // capturedPath is a plain absolute path, so getPath on the parsed Uri gives
                    // that same path back.
                    Uri photoUri = Uri.parse(capturedPath);
                    File file = new File(photoUri.getPath());
                    try (FileInputStream stream = new FileInputStream(file)) {
                        // decodeStream returns null for data it cannot decode, which leaves
                        // selectedBitmap null and shows "Please select Image" below.
                        cameraBitmap = BitmapFactory.decodeStream(stream);
                    } catch (IOException unused) {
                        // If the file cannot be opened, the method returns early and the views
                        // keep the previous picture.
                        return;
                    }
                    selectedBitmap = cameraBitmap;
                }
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Uri data = intent.getData();
                // When the manufacturer test matches, the picture is decoded from its file path
                // with a sample size chosen from the file size; every other device decodes through
                // the content resolver in the branch below.
                if (Build.MANUFACTURER == "Xiaomi") {
                    String pathFromUri = getPathFromUri(getApplicationContext(), data);
                    if (pathFromUri != null) {
                        try {
                            File file = new File(pathFromUri);
                            // Sizes are in whole KB. A 5000 KB file takes this first branch with
                            // sample size 8, 3000 KB takes the next with 3, 1500 KB the third with
                            // 3, and 800 KB is decoded at full size. 2048 KB exactly matches the
                            // second branch, because that one is tested first.
                            if (file.length() / 1024 >= 4096) {
                                BitmapFactory.Options options2 = new BitmapFactory.Options();
                                options2.inSampleSize = 8;
                                galleryBitmap = BitmapFactory.decodeFile(pathFromUri, options2);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                            } else if (file.length() / 1024 >= 2048 && file.length() / 1024 <= 4095) {
                                BitmapFactory.Options options3 = new BitmapFactory.Options();
                                options3.inSampleSize = 3;
                                galleryBitmap = BitmapFactory.decodeFile(pathFromUri, options3);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                            } else if (file.length() / 1024 >= 1024 && file.length() / 1024 <= 2048) {
                                BitmapFactory.Options options4 = new BitmapFactory.Options();
                                options4.inSampleSize = 3;
                                galleryBitmap = BitmapFactory.decodeFile(pathFromUri, options4);
                            } else {
                                galleryBitmap = BitmapFactory.decodeFile(pathFromUri);
                            }
                        } catch (Exception unused2) {
                        }
                    }
                } else if (data != null) {
                    try {
                        try {
                            // getBitmap decodes the full image. On OutOfMemoryError it is tried
                            // once more after System.gc, and a second failure only prints the
                            // trace.
                            galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();
                            try {
                                galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
                            } catch (OutOfMemoryError e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Both gallery branches end here, so selectedBitmap takes whatever galleryBitmap
                // holds at this point.
                selectedBitmap = galleryBitmap;
            }
            // In frame mode the picture goes into frameCanvas, otherwise into backgroundView; the
            // matrix both views share is not reset here.
            try {
                if (selectedBitmap == null) {
                    Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
                } else if (isFrameMode) {
                    frameCanvas.setImageBitmap(selectedBitmap);
                } else {
                    backgroundView.setImageBitmap(selectedBitmap);
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        prefs.getBoolean("isRated", false);
        // The GIF panel's view is hidden on every back press, before the flags are checked.
        gifPanel.setVisibility(View.GONE);
        try {
            // One press closes every open panel at once; the next press then leaves for the
            // categories screen.
            if (bgPanelOpen || effectsVisible || popupVisible || stickersOpen || gifPanelOpen) {
                if (bgPanelOpen) {
                    bgPanelOpen = false;
                }
                if (effectsVisible) {
                    effectsRecycler.setVisibility(View.GONE);
                    effectsVisible = false;
                }
                if (popupVisible) {
                    popupPanel.setVisibility(View.GONE);
                    popupVisible = false;
                }
                if (stickersOpen) {
                    stickersRecycler.setVisibility(View.GONE);
                    stickersOpen = false;
                }
                if (gifPanelOpen) {
                    gifPanel.setVisibility(View.GONE);
                    gifPanelOpen = false;
                }
            } else {
                try {
                    startActivity(new Intent(this, Categories_Activity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after startActivity, so frame mode is switched off even when that call
                // throws.
                isFrameMode = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, so the no-title and fullscreen
        // settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            setContentView(R.layout.activity_landscape_editing);
        } catch (Exception e) {
        }
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analyticsBundle = new Bundle();
        // Each dialog here calls requestFeature on its window before setContentView, in the same
        // order the platform needs for the activity window.
        this.progressDialog = new Dialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The ColorDrawable is fully transparent, so only the custom dialog layout is visible.
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog.setContentView(R.layout.progress_dialog);
        // Shown when the camera permission is missing. Its keep-going button closes it and
        // requests CAMERA with code 321, and its close icon only dismisses it.
        this.cameraPermissionDialog = new Dialog(this);
        this.cameraPermissionDialog.setCancelable(false);
        this.cameraPermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.cameraPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.cameraPermissionDialog.setContentView(R.layout.permissions_dialog);
        Button cameraKeepGoing = (Button) this.cameraPermissionDialog.findViewById(R.id.keep_going);
        ((ImageView) this.cameraPermissionDialog.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Landscape_MainActivity.this.cameraPermissionDialog.dismiss();
            }
        });
        cameraKeepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Landscape_MainActivity.this.cameraPermissionDialog.dismiss();
                ActivityCompat.requestPermissions(Landscape_MainActivity.this, new String[]{"android.permission.CAMERA"}, 321);
            }
        });
        // Shown when storage permission is missing. Its keep-going button reads storageRequestCode
        // at the moment of the tap, so the 654 or 987 set by the caller just before showing the
        // dialog is what reaches onRequestPermissionsResult.
        this.storagePermissionDialog = new Dialog(this);
        this.storagePermissionDialog.setCancelable(false);
        this.storagePermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.storagePermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.storagePermissionDialog.setContentView(R.layout.permissions_dialog1);
        Button storageKeepGoing = (Button) this.storagePermissionDialog.findViewById(R.id.keep_going);
        ((ImageView) this.storagePermissionDialog.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Landscape_MainActivity.this.storagePermissionDialog.dismiss();
            }
        });
        storageKeepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Landscape_MainActivity.this.storagePermissionDialog.dismiss();
                ActivityCompat.requestPermissions(Landscape_MainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Landscape_MainActivity.this.storageRequestCode);
            }
        });
        // Kept for onBackPressed, which reads "isRated" from it.
        this.prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        this.canvasLayout = (FrameLayout) findViewById(R.id.rl);
        this.saveButton = (Button) findViewById(R.id.savebtn);
        this.framesButton = (Button) findViewById(R.id.loadframes);
        this.galleryButton = (Button) findViewById(R.id.gallerybtn);
        this.effectsButton = (Button) findViewById(R.id.loadeffects);
        this.textButton = (Button) findViewById(R.id.textbtn);
        this.watermarkView = (ImageView) findViewById(R.id.watermark);
        this.eraserButton = (Button) findViewById(R.id.erase_new);
        this.stickerButton = (Button) findViewById(R.id.stickerbtn);
        this.gifButton = (Button) findViewById(R.id.gif);
        this.gifPanel = (ScrollView) findViewById(R.id.gif_view);
        this.gifPreview = (GifImageView) findViewById(R.id.gif_img);
        // Created once here and cleared after each GIF attempt, never replaced.
        gifFrames = new ArrayList<>();
        this.removeGifButton = (ImageView) findViewById(R.id.remove_gif);
        // Leaves GIF mode. It clears the preview animation, removes the highlight from the six
        // choices, and marks the remove button itself as selected.
        this.removeGifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isGifMode = false;
                gifPreview.setImageResource(0);
                findViewById(R.id.iv_gif_color).setBackground(null);
                findViewById(R.id.iv_gif_star).setBackground(null);
                findViewById(R.id.iv_gif_heart).setBackground(null);
                findViewById(R.id.iv_gif_flower).setBackground(null);
                findViewById(R.id.iv_gif_confitti).setBackground(null);
                findViewById(R.id.iv_gif_snow).setBackground(null);
                removeGifButton.setBackgroundResource(R.drawable.bg_back);
            }
        });
        // For example a package named com.example.app gives
        // /Android/data/com.example.app/Download.
        this.downloadPath = "/Android/data/" + getApplicationContext().getPackageName() + "/Download";
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("clickimage", false);
        // picFolder is created under the public Pictures directory; mkdirs does nothing when it
        // already exists.
        String folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/picFolder/";
        new File(folderPath).mkdirs();
        // The picture is taken from HomeActivity's static field; the same assignment is made again
        // further down before the views are filled.
        selectedBitmap = HomeActivity.selectedBitmap;
        this.loadingDialog = new ProgressDialog(this);
        this.adManager = new AdManager(this);
        // A new load starts only when all three ad slots are empty; a single ready ad is enough to
        // skip it.
        if (AdManager.primaryInterstitialAd == null && AdManager.secondaryInterstitialAd == null && AdManager.tertiaryInterstitialAd == null) {
            this.adManager.loadInterstitialAds();
        }
        // The array is built before any layer exists and is not rebuilt later in this activity.
        editableItems = new EditableItem[]{this.layerItem0, this.layerItem1, this.layerItem2, this.layerItem3, this.layerItem4, this.layerItem5, this.layerItem6, this.layerItem7, this.layerItem8, this.layerItem9, this.layerItem10, this.layerItem11, this.layerItem12, this.layerItem13, this.layerItem14, this.layerItem15, this.layerItem16, this.layerItem17, this.layerItem18, this.layerItem19};
        stickerViews = new ArrayList<>();
        this.colorGif = (GifImageView) findViewById(R.id.iv_gif_color);
        this.flowerGif = (GifImageView) findViewById(R.id.iv_gif_flower);
        this.heartGif = (GifImageView) findViewById(R.id.iv_gif_heart);
        this.confettiGif = (GifImageView) findViewById(R.id.iv_gif_confitti);
        this.starGif = (GifImageView) findViewById(R.id.iv_gif_star);
        this.snowGif = (GifImageView) findViewById(R.id.iv_gif_snow);
        // The six GIF listeners are identical. Which animation is chosen depends only on the
        // tapped view's tag, for example tag 4 gives the drawable color_4, so the mapping lives in
        // the layout.
        this.colorGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGifBackgrounds();
                isGifMode = true;
                selectedGif = (GifImageView) view;
                selectedGif.setBackgroundResource(R.drawable.bg_back);
                // The tag must be an integer string; this parse runs outside the try block below.
                int parseInt = Integer.parseInt(String.valueOf(view.getTag()));
                System.out.println("$$$$$$$$$$ position " + parseInt);
                try {
                    Resources resources = getApplicationContext().getResources();
                    StringBuilder sb = new StringBuilder();
                    sb.append("color_");
                    sb.append(parseInt);
                    // The name is stored before the lookup, so FrameCaptureTask and the save paths
                    // use it even when no drawable by that name exists. getIdentifier returns 0 in
                    // that case.
                    selectedColorName = sb.toString();
                    gifPreview.setImageResource(resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName()));
                } catch (Exception unused) {
                }
            }
        });
        this.flowerGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGifBackgrounds();
                isGifMode = true;
                selectedGif = (GifImageView) view;
                selectedGif.setBackgroundResource(R.drawable.bg_back);
                int parseInt = Integer.parseInt(String.valueOf(view.getTag()));
                System.out.println("$$$$$$$$$$ position " + parseInt);
                try {
                    Resources resources = getApplicationContext().getResources();
                    StringBuilder sb = new StringBuilder();
                    sb.append("color_");
                    sb.append(parseInt);
                    selectedColorName = sb.toString();
                    gifPreview.setImageResource(resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName()));
                } catch (Exception unused) {
                }
            }
        });
        this.heartGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGifBackgrounds();
                isGifMode = true;
                selectedGif = (GifImageView) view;
                selectedGif.setBackgroundResource(R.drawable.bg_back);
                int parseInt = Integer.parseInt(String.valueOf(view.getTag()));
                System.out.println("$$$$$$$$$$ position " + parseInt);
                try {
                    Resources resources = getApplicationContext().getResources();
                    StringBuilder sb = new StringBuilder();
                    sb.append("color_");
                    sb.append(parseInt);
                    selectedColorName = sb.toString();
                    gifPreview.setImageResource(resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName()));
                } catch (Exception unused) {
                }
            }
        });
        this.confettiGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGifBackgrounds();
                isGifMode = true;
                selectedGif = (GifImageView) view;
                selectedGif.setBackgroundResource(R.drawable.bg_back);
                int parseInt = Integer.parseInt(String.valueOf(view.getTag()));
                System.out.println("$$$$$$$$$$ position " + parseInt);
                try {
                    Resources resources = getApplicationContext().getResources();
                    StringBuilder sb = new StringBuilder();
                    sb.append("color_");
                    sb.append(parseInt);
                    selectedColorName = sb.toString();
                    gifPreview.setImageResource(resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName()));
                } catch (Exception unused) {
                }
            }
        });
        this.starGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGifBackgrounds();
                isGifMode = true;
                selectedGif = (GifImageView) view;
                selectedGif.setBackgroundResource(R.drawable.bg_back);
                int parseInt = Integer.parseInt(String.valueOf(view.getTag()));
                System.out.println("$$$$$$$$$$ position " + parseInt);
                try {
                    Resources resources = getApplicationContext().getResources();
                    StringBuilder sb = new StringBuilder();
                    sb.append("color_");
                    sb.append(parseInt);
                    selectedColorName = sb.toString();
                    gifPreview.setImageResource(resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName()));
                } catch (Exception unused) {
                }
            }
        });
        this.snowGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearGifBackgrounds();
                isGifMode = true;
                selectedGif = (GifImageView) view;
                selectedGif.setBackgroundResource(R.drawable.bg_back);
                int parseInt = Integer.parseInt(String.valueOf(view.getTag()));
                System.out.println("$$$$$$$$$$ position " + parseInt);
                try {
                    Resources resources = getApplicationContext().getResources();
                    StringBuilder sb = new StringBuilder();
                    sb.append("color_");
                    sb.append(parseInt);
                    selectedColorName = sb.toString();
                    gifPreview.setImageResource(resources.getIdentifier(sb.toString(), "drawable", getApplicationContext().getPackageName()));
                } catch (Exception unused) {
                }
            }
        });
        // Opens the GIF panel after closing the others and calling setControlItemsHidden(true) on
        // the stickers and layers. It then captures canvasLayout into canvasBitmap, scaled by
        // fitCanvasBitmap.
        this.gifButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    // Without a picture the effects flag is also cleared, leaving the panel state
                    // as it was.
                    effectsVisible = false;
                } else {
                    framesButton.setBackgroundResource(R.drawable.frames_new);
                    galleryButton.setBackgroundResource(R.drawable.addimage_new);
                    effectsButton.setBackgroundResource(R.drawable.effects_new);
                    textButton.setBackgroundResource(R.drawable.text_new);
                    // gif_new1 is the highlighted GIF icon; every other button gets its normal
                    // icon.
                    gifButton.setBackgroundResource(R.drawable.gif_new1);
                    eraserButton.setBackgroundResource(R.drawable.eraser_new);
                    stickerButton.setBackgroundResource(R.drawable.stickers_new);
                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_GIF_Btn", bundle);
                    try {
                        gifPanel.setVisibility(View.VISIBLE);
                        gifPanelOpen = true;
                        if (bgPanelOpen) {
                            bgPanelOpen = false;
                        }
                        if (effectsVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsVisible = false;
                        }
                        if (popupVisible) {
                            popupPanel.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (stickersOpen) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        // These calls run inside the same try block as the panel changes, so an
                        // exception from any element skips the rest of that block but not the
                        // capture below.
                        for (StickerView sticker : stickerViews) {
                            sticker.setControlItemsHidden(true);
                        }
                        if (editableItems.length > 0) {
                            for (int i = 0; i < editableItems.length; i++) {
                                editableItems[i].setControlItemsHidden(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The capture is taken right after the panel changes, in the same click.
                        captureBitmap = captureView(canvasLayout);
                        canvasBitmap = captureBitmap;
                        fitCanvasBitmap();
                    } catch (Exception unused) {
                    }
                }
            }
        });
        // Hands the current picture to EraserActivity through the static
        // MainActivity.eraserBitmap, after closing the effects, frames popup, sticker and GIF
        // panels.
        this.eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    framesButton.setBackgroundResource(R.drawable.frames_new);
                    galleryButton.setBackgroundResource(R.drawable.addimage_new);
                    effectsButton.setBackgroundResource(R.drawable.effects_new);
                    textButton.setBackgroundResource(R.drawable.text_new);
                    gifButton.setBackgroundResource(R.drawable.gif_new);
                    eraserButton.setBackgroundResource(R.drawable.eraser_new1);
                    stickerButton.setBackgroundResource(R.drawable.stickers_new);
                    if (effectsVisible) {
                        effectsRecycler.setVisibility(View.GONE);
                        effectsVisible = false;
                    }
                    if (popupVisible) {
                        popupPanel.setVisibility(View.GONE);
                        popupVisible = false;
                    }
                    if (stickersOpen) {
                        stickersRecycler.setVisibility(View.GONE);
                        stickersOpen = false;
                    }
                    if (gifPanelOpen) {
                        gifPanel.setVisibility(View.GONE);
                        gifPanelOpen = false;
                    }
                    // The static field must be set before startActivity, because the eraser screen
                    // is given the picture only through it.
                    MainActivity.eraserBitmap = selectedBitmap;
                    Landscape_MainActivity.this.startActivity(new Intent(Landscape_MainActivity.this, EraserActivity.class));
                }
            }
        });
        // Builds a new sticker dialog with a two-column grid of the 34 sticker drawables, after
        // closing the other panels.
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    framesButton.setBackgroundResource(R.drawable.frames_new);
                    galleryButton.setBackgroundResource(R.drawable.addimage_new);
                    effectsButton.setBackgroundResource(R.drawable.effects_new);
                    textButton.setBackgroundResource(R.drawable.text_new);
                    gifButton.setBackgroundResource(R.drawable.gif_new);
                    eraserButton.setBackgroundResource(R.drawable.eraser_new);
                    stickerButton.setBackgroundResource(R.drawable.stickers_new1);
                    stickerDialog = new Dialog(Landscape_MainActivity.this);
                    stickerDialog.setContentView(R.layout.select_sticker_activity);
                    // The RecyclerView belongs to the dialog's layout, so it is found through
                    // stickerDialog rather than the activity.
                    stickersRecycler = (RecyclerView) stickerDialog.findViewById(R.id.stickers_recycler_view);

                    try {
                        stickersRecycler.setVisibility(View.VISIBLE);
                        if (effectsVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsVisible = false;
                        }
                        if (popupVisible) {
                            popupPanel.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (bgPanelOpen) {
                            bgPanelOpen = false;
                        }
                        if (gifPanelOpen) {
                            gifPanel.setVisibility(View.GONE);
                            gifPanelOpen = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(Landscape_MainActivity.this, 2);
                        stickersRecycler.setLayoutManager(gridLayoutManager);
                        // The int resource ids are boxed into a list because StickerAdapter takes
                        // a List<Integer>.
                        List<Integer> stickerIds = new ArrayList<>(stickerResIds.length);
                        for (int i : stickerResIds) {
                            stickerIds.add(i);
                        }
                        StickerAdapter adapter = new StickerAdapter(stickerIds, Landscape_MainActivity.this);
                        stickersRecycler.setAdapter(adapter);
                        // The dialog appears only after the adapter is set; an exception in this
                        // block means it is not shown.
                        stickerDialog.show();
                    } catch (Exception unused) {
                    }
                }
            }
        });
        // The text button's behaviour lives in OpenTextDialogListener, which is given this
        // activity.
        this.textButton.setOnClickListener(new OpenTextDialogListener(this));
        // Opens a dialog to choose between gallery and camera. Before that it makes frameCanvas
        // visible and empty, whichever mode is active.
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameCanvas.setVisibility(View.VISIBLE);
                frameCanvas.setImageBitmap(null);
                sourceDialog = new Dialog(Landscape_MainActivity.this);
                sourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sourceDialog.setContentView(R.layout.custom_dialog);
                sourceDialog.setCanceledOnTouchOutside(false);
                sourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ImageView gallery = (ImageView) sourceDialog.findViewById(R.id.btn_gallery);
                ImageView camera = (ImageView) sourceDialog.findViewById(R.id.btn_camera);
                sourceDialog.show();

                framesButton.setBackgroundResource(R.drawable.frames_new);
                galleryButton.setBackgroundResource(R.drawable.addimage_new1);
                effectsButton.setBackgroundResource(R.drawable.effects_new);
                textButton.setBackgroundResource(R.drawable.text_new);
                gifButton.setBackgroundResource(R.drawable.gif_new);
                eraserButton.setBackgroundResource(R.drawable.eraser_new);
                stickerButton.setBackgroundResource(R.drawable.stickers_new);
                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // From API 29 the picker starts without a storage permission check; before
                        // it, WRITE_EXTERNAL_STORAGE must already be granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // AppOpenManager.showAdOnResume is set to false before each picker or
                            // camera launch in this class.
                            AppOpenManager.showAdOnResume = false;
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction("android.intent.action.GET_CONTENT");
                            // Request code 1 routes the result to the gallery branch of
                            // onActivityResult.
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                            sourceDialog.dismiss();
                        } else if (ContextCompat.checkSelfPermission(Landscape_MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            sourceDialog.dismiss();
                            // 654 makes onRequestPermissionsResult open the picker once the
                            // permission is granted.
                            storageRequestCode = 654;
                            storagePermissionDialog.show();
                        } else {
                            AppOpenManager.showAdOnResume = false;
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction("android.intent.action.GET_CONTENT");
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                            sourceDialog.dismiss();
                        }
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without the camera permission the explanation dialog is shown; its
                        // button requests the permission with code 321.
                        if (ContextCompat.checkSelfPermission(Landscape_MainActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                            sourceDialog.dismiss();
                            cameraPermissionDialog.show();
                        } else {
                            try {
                                AppOpenManager.showAdOnResume = false;
                                openCamera();
                            } catch (Exception unused) {
                            }
                            sourceDialog.dismiss();
                        }
                    }
                });
            }
        });
        getPreferences(MODE_PRIVATE);
        // Toggles the filter list. It finds effectsRecycler on every tap, closes the other panels,
        // and then rebuilds the thumbnails whether the list is opening or closing.
        this.effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectsRecycler = (RecyclerView) findViewById(R.id.recycler_view);
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    effectsVisible = false;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Effects_Btn", bundle);
                    try {
                        framesButton.setBackgroundResource(R.drawable.frames_new);
                        galleryButton.setBackgroundResource(R.drawable.addimage_new);
                        effectsButton.setBackgroundResource(R.drawable.effects_new1);
                        textButton.setBackgroundResource(R.drawable.text_new);
                        gifButton.setBackgroundResource(R.drawable.gif_new);
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        stickerButton.setBackgroundResource(R.drawable.stickers_new);
                        // The list's visibility is toggled, while the panels below are only ever
                        // closed.
                        if (effectsVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsVisible = false;
                        } else {
                            effectsRecycler.setVisibility(View.VISIBLE);
                            effectsVisible = true;
                        }
                        if (popupVisible) {
                            popupPanel.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (bgPanelOpen) {
                            bgPanelOpen = false;
                        }
                        if (stickersOpen) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        if (gifPanelOpen) {
                            gifPanel.setVisibility(View.GONE);
                            gifPanelOpen = false;
                        }
                        setupEffectsRecycler();
                    } catch (Exception unused) {
                    }
                }
            }
        });
        // Saves the canvas as a JPEG, or as a GIF when isGifMode is set. From API 29 no permission
        // is needed; before it, a missing storage permission leads to the permission dialog with
        // code 987 instead.
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (selectedBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("Main_NYPF", "Main_NYPF");
                        analytics.logEvent("NYPF_Save_Btn", bundle);
                        try {
                            // saveMode is set to 1 on every path that goes on to capture.
                            saveMode = 1;
                            if (bgPanelOpen) {
                                bgPanelOpen = false;
                            }
                            if (effectsVisible) {
                                effectsRecycler.setVisibility(View.GONE);
                                effectsVisible = false;
                            }
                            if (popupVisible) {
                                popupPanel.setVisibility(View.GONE);
                                popupVisible = false;
                            }
                            if (stickersOpen) {
                                stickersRecycler.setVisibility(View.GONE);
                                stickersOpen = false;
                            }
                            if (gifPanelOpen) {
                                gifPanel.setVisibility(View.GONE);
                                gifPanelOpen = false;
                            }
                            // Sticker and layer controls get setControlItemsHidden(true) before
                            // canvasLayout is drawn into the bitmap below.
                            for (StickerView sticker : stickerViews) {
                                sticker.setControlItemsHidden(true);
                            }
                            if (editableItems.length > 0) {
                                for (int i = 0; i < editableItems.length; i++) {
                                    editableItems[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // In GIF mode the preview is set again from selectedColorName, and
                            // FrameCaptureTask then captures frames in the background and chains
                            // into SaveGifTask.
                            if (isGifMode) {
                                Resources resources = getApplicationContext().getResources();
                                gifPreview.setImageResource(resources.getIdentifier(selectedColorName, "drawable", getApplicationContext().getPackageName()));
                                new FrameCaptureTask().execute(new String[0]);
                                // GIF mode is switched off as soon as the task starts, so the next
                                // save is a still image unless a GIF effect is chosen again.
                                isGifMode = false;
                                return;
                            }
                            captureBitmap = captureView(canvasLayout);
                            // saveBitmapToFile ends in showInterstitialAd, which leads to
                            // SaveActivity.
                            saveBitmapToFile(captureBitmap);
                        } catch (Exception unused) {
                        }
                    }
                } else if (ContextCompat.checkSelfPermission(Landscape_MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // 987 makes a granted permission open the watermark dialog, whose
                    // show-watermark button then runs the same save.
                    storageRequestCode = 987;
                    storagePermissionDialog.show();
                } else if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Save_Btn", bundle);
                    try {
                        saveMode = 1;
                        if (bgPanelOpen) {
                            bgPanelOpen = false;
                        }
                        if (effectsVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsVisible = false;
                        }
                        if (popupVisible) {
                            popupPanel.setVisibility(View.GONE);
                            popupVisible = false;
                        }
                        if (stickersOpen) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        if (gifPanelOpen) {
                            gifPanel.setVisibility(View.GONE);
                            gifPanelOpen = false;
                        }
                        for (StickerView sticker : stickerViews) {
                            sticker.setControlItemsHidden(true);
                        }
                        if (editableItems.length > 0) {
                            for (int i = 0; i < editableItems.length; i++) {
                                editableItems[i].setControlItemsHidden(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (isGifMode) {
                            Resources resources = getApplicationContext().getResources();
                            gifPreview.setImageResource(resources.getIdentifier(selectedColorName, "drawable", getApplicationContext().getPackageName()));
                            new FrameCaptureTask().execute(new String[0]);
                            isGifMode = false;
                            return;
                        }
                        captureBitmap = captureView(canvasLayout);
                        saveBitmapToFile(captureBitmap);
                    } catch (Exception unused) {
                    }
                }
            }
        });
        // Toggles the frames popup, records whether the network is reachable, refreshes the
        // downloaded-file paths, and re-attaches a listener to every one of the 24 thumbnails.
        this.framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // networkAvailable holds whether the network is reachable at the moment of the
                // click.
                networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());
                if (selectedBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Frames_Btn", bundle);
                    // The downloaded frames are looked up in the app's external files directory
                    // from API 29 and under the external storage root before it, both followed by
                    // downloadPath.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        savedFrameFile1 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF20.png");
                        savedFrameFile2 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF21.png");
                        savedFrameFile3 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF22.png");
                        savedFrameFile4 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF23.png");
                        savedFrameFile5 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF24.png");
                        savedFrameFile6 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF25.png");
                        savedFrameFile7 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF26.png");
                        savedFrameFile8 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF27.png");
                        savedFrameFile9 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF28.png");
                        savedFrameFile10 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF29.png");
                        savedFrameFile11 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF30.png");
                        savedFrameFile12 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF31.png");
                        savedFrameFile13 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF32.png");
                        savedFrameFile14 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF33.png");
                        savedFrameFile15 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF34.png");
                        savedFrameFile16 = new File(getExternalFilesDir(null) + downloadPath + "/MNYPF35.png");
                    } else {
                        savedFrameFile1 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF20.png");
                        savedFrameFile2 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF21.png");
                        savedFrameFile3 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF22.png");
                        savedFrameFile4 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF23.png");
                        savedFrameFile5 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF24.png");
                        savedFrameFile6 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF25.png");
                        savedFrameFile7 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF26.png");
                        savedFrameFile8 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF27.png");
                        savedFrameFile9 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF28.png");
                        savedFrameFile10 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF29.png");
                        savedFrameFile11 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF30.png");
                        savedFrameFile12 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF31.png");
                        savedFrameFile13 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF32.png");
                        savedFrameFile14 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF33.png");
                        savedFrameFile15 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF34.png");
                        savedFrameFile16 = new File(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF35.png");
                    }
                    bgsLayout = (RelativeLayout) findViewById(R.id.port_bgs_layout);
                    framesLayout = (RelativeLayout) findViewById(R.id.port_frames_layout);
                    // Frame mode shows the frames list and hides the backgrounds list, and
                    // background mode does the reverse.
                    if (isFrameMode) {
                        framesLayout.setVisibility(View.VISIBLE);
                        bgsLayout.setVisibility(View.GONE);
                    } else {
                        framesLayout.setVisibility(View.GONE);
                        bgsLayout.setVisibility(View.VISIBLE);
                    }
                    try {
                        framesButton.setBackgroundResource(R.drawable.frames_new1);
                        galleryButton.setBackgroundResource(R.drawable.addimage_new);
                        effectsButton.setBackgroundResource(R.drawable.effects_new);
                        textButton.setBackgroundResource(R.drawable.text_new);
                        gifButton.setBackgroundResource(R.drawable.gif_new);
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        stickerButton.setBackgroundResource(R.drawable.stickers_new);
                        // The popup's visibility is toggled; the other panels are only closed.
                        popupPanel = (ScrollView) findViewById(R.id.popup);
                        if (popupVisible) {
                            popupPanel.setVisibility(View.GONE);
                            popupVisible = false;
                        } else {
                            popupPanel.setVisibility(View.VISIBLE);
                            popupVisible = true;
                        }
                        if (effectsVisible) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsVisible = false;
                        }
                        if (bgPanelOpen) {
                            bgPanelOpen = false;
                        }
                        if (stickersOpen) {
                            stickersRecycler.setVisibility(View.GONE);
                            stickersOpen = false;
                        }
                        if (gifPanelOpen) {
                            gifPanel.setVisibility(View.GONE);
                            gifPanelOpen = false;
                        }
                        frameThumb1 = (ImageView) findViewById(R.id.image1);
                        frameThumb2 = (ImageView) findViewById(R.id.image2);
                        frameThumb3 = (ImageView) findViewById(R.id.image3);
                        frameThumb4 = (ImageView) findViewById(R.id.image4);
                        bgThumb1 = (ImageView) findViewById(R.id.image5);
                        bgThumb2 = (ImageView) findViewById(R.id.image6);
                        bgThumb3 = (ImageView) findViewById(R.id.image7);
                        bgThumb4 = (ImageView) findViewById(R.id.image8);
                        savedFrameThumb1 = (ImageView) findViewById(R.id.image9);
                        savedFrameThumb2 = (ImageView) findViewById(R.id.image10);
                        savedFrameThumb3 = (ImageView) findViewById(R.id.image11);
                        savedFrameThumb4 = (ImageView) findViewById(R.id.image12);
                        savedFrameThumb5 = (ImageView) findViewById(R.id.image13);
                        savedFrameThumb6 = (ImageView) findViewById(R.id.image14);
                        savedFrameThumb7 = (ImageView) findViewById(R.id.image15);
                        savedFrameThumb8 = (ImageView) findViewById(R.id.image16);
                        savedFrameThumb9 = (ImageView) findViewById(R.id.image17);
                        savedFrameThumb10 = (ImageView) findViewById(R.id.image18);
                        savedFrameThumb11 = (ImageView) findViewById(R.id.image19);
                        savedFrameThumb12 = (ImageView) findViewById(R.id.image20);
                        savedFrameThumb13 = (ImageView) findViewById(R.id.image21);
                        savedFrameThumb14 = (ImageView) findViewById(R.id.image22);
                        savedFrameThumb15 = (ImageView) findViewById(R.id.image23);
                        savedFrameThumb16 = (ImageView) findViewById(R.id.image24);
                        // A downloaded thumbnail is set and shown only when its file exists; a
                        // missing file leaves the thumbnail in whatever state the layout gave it.
                        if (savedFrameFile1.exists()) {
                            bgThumb1.setImageResource(R.drawable.land_bgs_e1_1);
                            bgThumb1.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile2.exists()) {
                            bgThumb2.setImageResource(R.drawable.land_bgs_f1_1);
                            bgThumb2.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile3.exists()) {
                            bgThumb3.setImageResource(R.drawable.land_bgs_g1_1);
                            bgThumb3.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile4.exists()) {
                            bgThumb4.setImageResource(R.drawable.land_bgs_h1_1);
                            bgThumb4.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile5.exists()) {
                            savedFrameThumb1.setImageResource(R.drawable.land_bgs_i1_1);
                            savedFrameThumb1.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile6.exists()) {
                            savedFrameThumb2.setImageResource(R.drawable.land_bgs_j1_1);
                            savedFrameThumb2.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile7.exists()) {
                            savedFrameThumb3.setImageResource(R.drawable.land_bgs_k1_1);
                            savedFrameThumb3.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile8.exists()) {
                            savedFrameThumb4.setImageResource(R.drawable.land_bgs_l1_1);
                            savedFrameThumb4.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile9.exists()) {
                            savedFrameThumb9.setImageResource(R.drawable.land_frame_e1_1);
                            savedFrameThumb9.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile10.exists()) {
                            savedFrameThumb10.setImageResource(R.drawable.land_frame_f1_1);
                            savedFrameThumb10.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile11.exists()) {
                            savedFrameThumb11.setImageResource(R.drawable.land_frame_g1_1);
                            savedFrameThumb11.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile12.exists()) {
                            savedFrameThumb12.setImageResource(R.drawable.land_frame_h1_1);
                            savedFrameThumb12.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile13.exists()) {
                            savedFrameThumb13.setImageResource(R.drawable.land_frame_i1_1);
                            savedFrameThumb13.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile14.exists()) {
                            savedFrameThumb14.setImageResource(R.drawable.land_frame_j1_1);
                            savedFrameThumb14.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile15.exists()) {
                            savedFrameThumb15.setImageResource(R.drawable.land_frame_k1_1);
                            savedFrameThumb15.setVisibility(View.VISIBLE);
                        }
                        if (savedFrameFile16.exists()) {
                            savedFrameThumb16.setImageResource(R.drawable.land_frame_l1_1);
                            savedFrameThumb16.setVisibility(View.VISIBLE);
                        }
                        // The built-in thumbnails set frameOverlay directly and leave
                        // selectedFrameIndex unchanged.
                        frameThumb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_bgs_1);
                            }
                        });
                        frameThumb2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_bgs_2);
                            }
                        });
                        frameThumb3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_bgs_3);
                            }
                        });
                        frameThumb4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_bgs_4);
                            }
                        });
                        // Sets selectedFrameIndex to 20 and, if MNYPF20.png exists, decodes it
                        // into frameOverlay from the same API-dependent location as above. The
                        // other file-backed thumbnails repeat this with their own index.
                        bgThumb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 20;
                                    if (savedFrameFile1.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        bgThumb2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 21;
                                    if (savedFrameFile2.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        bgThumb3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 22;
                                    if (savedFrameFile3.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        bgThumb4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 23;
                                    if (savedFrameFile4.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 24;
                                    if (savedFrameFile5.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 25;
                                    if (savedFrameFile6.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 26;
                                    if (savedFrameFile7.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 27;
                                    if (savedFrameFile8.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // savedFrameThumb5 to savedFrameThumb8 show the built-in land_frame_1 to
                        // land_frame_4 and do not touch selectedFrameIndex.
                        savedFrameThumb5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_frame_1);
                            }
                        });
                        savedFrameThumb6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_frame_2);
                            }
                        });
                        savedFrameThumb7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_frame_3);
                            }
                        });
                        savedFrameThumb8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameOverlay.setImageResource(R.drawable.land_frame_4);
                            }
                        });
                        // savedFrameThumb9 to savedFrameThumb16 load MNYPF28 to MNYPF35, one index
                        // per thumbnail, in order.
                        savedFrameThumb9.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 28;
                                    if (savedFrameFile9.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb10.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 29;
                                    if (savedFrameFile10.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb11.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 30;
                                    if (savedFrameFile11.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 31;
                                    if (savedFrameFile12.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 32;
                                    if (savedFrameFile13.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb14.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 33;
                                    if (savedFrameFile14.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb15.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 34;
                                    if (savedFrameFile15.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        savedFrameThumb16.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    selectedFrameIndex = 35;
                                    if (savedFrameFile16.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        } else {
                                            frameOverlay.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + downloadPath + "/MNYPF" + selectedFrameIndex + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception unused) {
                    }
                }
            }
        });
        // frameOverlay must be found before setFrameImage is called below, because that method
        // only writes into it.
        this.frameOverlay = (ImageView) findViewById(R.id.fg);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        // The overlay is screen-wide and 230 px taller than it is wide, for example 1080x1310 on a
        // 1080 px screen, centred in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPixels, widthPixels + 230);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.frameOverlay.setLayoutParams(layoutParams);
        // getExtras must hold "pos" and "isFrames". "pos" selects the overlay through
        // setFrameImage, and "isFrames" selects frame mode or background mode.
        this.intentExtras = getIntent().getExtras();
        selectedBitmap = HomeActivity.selectedBitmap;
        this.framePosition = this.intentExtras.getInt("pos");
        this.isFrameMode = this.intentExtras.getBoolean("isFrames");
        try {
            setFrameImage(this.framePosition);
        } catch (Exception unused) {
        }
        // Which of the two views shows the picture follows from isFrameMode; the other one is
        // hidden.
        this.frameCanvas = (ImageView) findViewById(R.id.one1);
        this.backgroundView = (ImageView) findViewById(R.id.bg_frame);
        if (this.isFrameMode) {
            this.frameCanvas.setVisibility(View.VISIBLE);
            this.backgroundView.setVisibility(View.GONE);
            this.frameCanvas.setImageBitmap(HomeActivity.selectedBitmap);
        } else {
            this.backgroundView.setVisibility(View.VISIBLE);
            this.frameCanvas.setVisibility(View.GONE);
            this.backgroundView.setImageBitmap(HomeActivity.selectedBitmap);
        }
        // The matrices start as identity, so the picture first appears untransformed.
        this.imageMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        // Moves the picture in frameCanvas. One finger drags it, and two fingers scale it around
        // their starting midpoint and rotate it around the view's centre. Every move is rebuilt
        // from savedMatrix, the transform at the start of the gesture.
        frameCanvas.setOnTouchListener(new View.OnTouchListener() {
            // Null until a second finger first touches; after that only its being non-null is
            // read, and it enables rotation during pinch moves.
            private float[] coords;
            private float startAngle;
            private float angle;

            // Stores the point halfway between the first two fingers; for (100,200) and (300,400)
            // that is (200,300).
            private void setMidPoint(PointF pointF, MotionEvent motionEvent) {
                pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
            }

            @SuppressLint({"FloatMath"})
            private float rotation(MotionEvent motionEvent) {
                double deltaX = motionEvent.getX(0) - motionEvent.getX(1);
                return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), deltaX));
            }

            // The straight-line distance between the first two fingers; fingers at (0,0) and
            // (300,400) are 500 px apart.
            private float spacing(MotionEvent motionEvent) {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);
                return (float) Math.sqrt((x * x) + (y * y));
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;
                StringBuilder sb = new StringBuilder();
                sb.append("matrix=");
                sb.append(savedMatrix.toString());
                System.out.println(sb.toString());
                // Masking keeps only the action type and drops the pointer index.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            // A drag from (100,100) to (150,130) resets the matrix to savedMatrix
                            // and moves it by (50,30), so the offset never builds up across move
                            // events.
                            if (touchMode == 1) {
                                imageMatrix.set(savedMatrix);
                                imageMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                            } else if (touchMode == 2) {
                                float newSpacing = spacing(motionEvent);
                                if (newSpacing > 10.0f) {
                                    imageMatrix.set(savedMatrix);
                                    float scale = newSpacing / pinchSpacing;
                                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                // The rotation is the change in finger angle since the second
                                // finger touched, applied around the view's centre rather than
                                // around midPoint.
                                if (this.coords != null) {
                                    this.angle = rotation(motionEvent);
                                    imageMatrix.postRotate(this.angle - this.startAngle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                                }
                            }
                        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                            pinchSpacing = spacing(motionEvent);
                            if (pinchSpacing > 10.0f) {
                                savedMatrix.set(imageMatrix);
                                setMidPoint(midPoint, motionEvent);
                                touchMode = 2;
                            }
                            coords = new float[4];
                            coords[0] = motionEvent.getX(0);
                            coords[1] = motionEvent.getX(1);
                            coords[2] = motionEvent.getY(0);
                            coords[3] = motionEvent.getY(1);
                            startAngle = rotation(motionEvent);
                        } else if (action == MotionEvent.ACTION_POINTER_UP) {
                            touchMode = 0;
                        }
                    } else {
                        touchMode = 0;
                    }
                } else {
                    savedMatrix.set(imageMatrix);
                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    touchMode = 1;
                }
                // The matrix is applied after every event. It only takes effect when the view's
                // scale type is MATRIX.
                imageView.setImageMatrix(imageMatrix);
                // Returning true keeps this listener receiving the rest of the gesture's events.
                return true;
            }
        });
        // The same gesture handling for backgroundView. It shares imageMatrix, savedMatrix,
        // touchMode and the points with the frameCanvas listener, so a transform made in one mode
        // carries over to the other view.
        this.backgroundView.setOnTouchListener(new View.OnTouchListener() {
            private float[] coords;
            private float startAngle;
            private float angle;

            private void setMidPoint(PointF pointF, MotionEvent motionEvent) {
                pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
            }

            @SuppressLint({"FloatMath"})
            private float rotation(MotionEvent motionEvent) {
                double deltaX = motionEvent.getX(0) - motionEvent.getX(1);
                return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), deltaX));
            }

            private float spacing(MotionEvent motionEvent) {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);
                return (float) Math.sqrt((x * x) + (y * y));
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ImageView imageView = (ImageView) view;
                StringBuilder sb = new StringBuilder();
                sb.append("matrix=");
                sb.append(savedMatrix.toString());
                System.out.println(sb.toString());
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (touchMode == 1) {
                                imageMatrix.set(savedMatrix);
                                imageMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                            } else if (touchMode == 2) {
                                float newSpacing = spacing(motionEvent);
                                if (newSpacing > 10.0f) {
                                    imageMatrix.set(savedMatrix);
                                    float scale = newSpacing / pinchSpacing;
                                    imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                if (this.coords != null) {
                                    this.angle = rotation(motionEvent);
                                    imageMatrix.postRotate(this.angle - this.startAngle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                                }
                            }
                        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                            pinchSpacing = spacing(motionEvent);
                            if (pinchSpacing > 10.0f) {
                                savedMatrix.set(imageMatrix);
                                setMidPoint(midPoint, motionEvent);
                                touchMode = 2;
                            }
                            coords = new float[4];
                            coords[0] = motionEvent.getX(0);
                            coords[1] = motionEvent.getX(1);
                            coords[2] = motionEvent.getY(0);
                            coords[3] = motionEvent.getY(1);
                            startAngle = rotation(motionEvent);
                        } else if (action == MotionEvent.ACTION_POINTER_UP) {
                            touchMode = 0;
                        }
                    } else {
                        touchMode = 0;
                    }
                } else {
                    savedMatrix.set(imageMatrix);
                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    touchMode = 1;
                }
                imageView.setImageMatrix(imageMatrix);
                return true;
            }
        });

        // Non-cancelable dialog opened after the storage permission is granted for a save (code
        // 987). Only its show-watermark button goes on to save; the close icon and keep-going
        // button just dismiss it.
        watermarkDialog = new Dialog(Landscape_MainActivity.this);
        watermarkDialog.setCancelable(false);
        watermarkDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        watermarkDialog.setContentView(R.layout.watermark_dialog);
        Button keepGoing = (Button) watermarkDialog.findViewById(R.id.keep_going);
        Button showWatermark = (Button) watermarkDialog.findViewById(R.id.show_watermark);
        ((ImageView) watermarkDialog.findViewById(R.id.close_dialog)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watermarkDialog.dismiss();
            }
        });
        // Runs the same sequence as the save button: it closes the panels, hides the controls,
        // then starts the GIF capture or saves the still image.
        showWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watermarkDialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("Main_NYPF", "Main_NYPF");
                analytics.logEvent("NYPF_watermark", bundle);
                try {
                    saveMode = 1;
                    if (bgPanelOpen) {
                        bgPanelOpen = false;
                    }
                    if (effectsVisible) {
                        effectsRecycler.setVisibility(View.GONE);
                        effectsVisible = false;
                    }
                    if (popupVisible) {
                        popupPanel.setVisibility(View.GONE);
                        popupVisible = false;
                    }
                    if (stickersOpen) {
                        stickersRecycler.setVisibility(View.GONE);
                        stickersOpen = false;
                    }
                    if (gifPanelOpen) {
                        gifPanel.setVisibility(View.GONE);
                        gifPanelOpen = false;
                    }
                    for (StickerView sticker : stickerViews) {
                        sticker.setControlItemsHidden(true);
                    }
                    if (editableItems.length > 0) {
                        for (int i = 0; i < editableItems.length; i++) {
                            editableItems[i].setControlItemsHidden(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (isGifMode) {
                        Resources resources = getApplicationContext().getResources();
                        gifPreview.setImageResource(resources.getIdentifier(selectedColorName, "drawable", getApplicationContext().getPackageName()));
                        new FrameCaptureTask().execute(new String[0]);
                        isGifMode = false;
                        return;
                    }
                    captureBitmap = captureView(canvasLayout);
                    saveBitmapToFile(captureBitmap);
                } catch (Exception unused) {
                }
            }
        });
        keepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                watermarkDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, only shows a toast and
        // continues nothing.
        if (grantResults.length <= 0) {
            Toast.makeText(this, "Please enable permissions.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode != 321) {
            if (requestCode != 654) {
                // A granted 987 still requires a picture before the watermark dialog is shown.
                if (requestCode == 987) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (selectedBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                        } else {
                            watermarkDialog.show();
                        }
                    } else {
                        showPermissionRationale("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive "Go to setting" button opens the app's
                                // settings. Cancel does nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                }
                            }
                        });
                    }
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppOpenManager.showAdOnResume = false;
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
            } else {
                showPermissionRationale("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                        }
                    }
                });
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                AppOpenManager.showAdOnResume = false;
                openCamera();
            } catch (Exception unused2) {
            }
        } else {
            showPermissionRationale("Camera permission must checked", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFrameMode) {
            frameCanvas.setImageBitmap(selectedBitmap);
        } else {
            backgroundView.setImageBitmap(selectedBitmap);
        }
    }

    @Override
    public void onThumbnailClick(Filter filter) {
        if (isFrameMode) {
            frameCanvas.setImageBitmap(filter.processFilter(selectedBitmap.copy(Bitmap.Config.ARGB_8888, true)));
        } else {
            backgroundView.setImageBitmap(filter.processFilter(selectedBitmap.copy(Bitmap.Config.ARGB_8888, true)));
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.i(logTag, "onUserEarnedReward");
    }

    // Shows the first ready interstitial, trying primary, then secondary, then tertiary.
    // Dismissing an ad or failing to show it clears that static slot and opens SaveActivity. With
    // no ad ready it starts a load, waits 5800 ms behind loadingDialog, tries the three slots
    // again, and opens SaveActivity directly if all are still empty.
    public void showInterstitialAd() {
        InterstitialAd primaryAd = AdManager.primaryInterstitialAd;
        if (primaryAd != null) {
            primaryAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // analyticsBundle is shared by every callback and keeps the keys already put
                    // into it, so after a show and a click both keys travel with later events.
                    analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                    analytics.logEvent("land_10_full_clk", analyticsBundle);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Clearing the slot before navigating keeps the same ad object from being
                    // shown twice.
                    AdManager.primaryInterstitialAd = null;
                    openSaveScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.primaryInterstitialAd = null;
                    openSaveScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Showing an ad only logs; navigation waits for the dismiss or failure
                    // callback.
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_10_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }
            });
            AdManager.primaryInterstitialAd.show(this);
        } else {
            InterstitialAd secondaryAd = AdManager.secondaryInterstitialAd;
            if (secondaryAd != null) {
                secondaryAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                        analytics.logEvent("land_10_full_clk", analyticsBundle);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdManager.secondaryInterstitialAd = null;
                        openSaveScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AdManager.secondaryInterstitialAd = null;
                        openSaveScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                        analytics.logEvent("land_10_full_ad", analyticsBundle);
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                AdManager.secondaryInterstitialAd.show(this);
            } else {
                InterstitialAd fallbackAd = AdManager.tertiaryInterstitialAd;
                if (fallbackAd != null) {
                    fallbackAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                            analytics.logEvent("land_10_full_clk", analyticsBundle);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            AdManager.tertiaryInterstitialAd = null;
                            openSaveScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.tertiaryInterstitialAd = null;
                            openSaveScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                            analytics.logEvent("land_10_full_ad", analyticsBundle);
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                    AdManager.tertiaryInterstitialAd.show(this);
                } else {
                    // no ad is ready: load again and retry after a delay
                    adManager.loadInterstitialAds();
                    // The loading dialog can't be cancelled, so the user waits for the delayed
                    // retry below.
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity was destroyed during the 5800 ms wait, the retry and
                            // navigation are skipped.
                            if (Landscape_MainActivity.this.isDestroyed()) {
                                return;
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            InterstitialAd retryPrimaryAd = AdManager.primaryInterstitialAd;
                            if (retryPrimaryAd != null) {
                                retryPrimaryAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                        analytics.logEvent("land_10_full_clk", analyticsBundle);
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                        AdManager.primaryInterstitialAd = null;
                                        openSaveScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                        AdManager.primaryInterstitialAd = null;
                                        openSaveScreen();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                        analytics.logEvent("land_10_full_ad", analyticsBundle);
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                                AdManager.primaryInterstitialAd.show(Landscape_MainActivity.this);
                            } else {
                                InterstitialAd retrySecondaryAd = AdManager.secondaryInterstitialAd;
                                if (retrySecondaryAd != null) {
                                    retrySecondaryAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdClicked() {
                                            super.onAdClicked();
                                            analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                            analytics.logEvent("land_10_full_clk", analyticsBundle);
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            AdManager.secondaryInterstitialAd = null;
                                            openSaveScreen();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            super.onAdFailedToShowFullScreenContent(adError);
                                            AdManager.secondaryInterstitialAd = null;
                                            openSaveScreen();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                            analytics.logEvent("land_10_full_ad", analyticsBundle);
                                            Log.d("TAG", "The ad was shown.");
                                        }
                                    });
                                    AdManager.secondaryInterstitialAd.show(Landscape_MainActivity.this);
                                } else {
                                    InterstitialAd retryFallbackAd = AdManager.tertiaryInterstitialAd;
                                    if (retryFallbackAd != null) {
                                        retryFallbackAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdClicked() {
                                                super.onAdClicked();
                                                analyticsBundle.putString("CategoryActivity", "CategoryActivity");
                                                analytics.logEvent("land_10_full_clk", analyticsBundle);
                                            }

                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                super.onAdDismissedFullScreenContent();
                                                AdManager.tertiaryInterstitialAd = null;
                                                openSaveScreen();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                super.onAdFailedToShowFullScreenContent(adError);
                                                AdManager.tertiaryInterstitialAd = null;
                                                openSaveScreen();
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                                analytics.logEvent("land_10_full_ad", analyticsBundle);
                                                Log.d("TAG", "The ad was shown.");
                                            }
                                        });
                                        AdManager.tertiaryInterstitialAd.show(Landscape_MainActivity.this);
                                    } else {
                                        // With still no ad after the wait, the save screen opens
                                        // straight away, so every save path that reaches this
                                        // method opens SaveActivity, now or after an ad.
                                        openSaveScreen();
                                    }
                                }
                            }
                        }
                    }, 5800L);
                }
            }
        }
    }

    // Compresses the capture to JPEG, writes it to Saved_Files/<current millis>.jpeg in
    // app-specific external storage, asks the media scanner to index it, then shows an ad that
    // leads to SaveActivity. Any exception, including a null bitmap, only shows "Failed to save
    // the image." and skips the ad.
    public void saveBitmapToFile(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 40 favours a small file over detail; the same quality is used for GIF frames
            // in FrameCaptureTask.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.saveDirectory = getExternalFilesDir(null).toString() +
                        "/Saved_Files/";
            } else {
                // Before API 29 the path is built by hand under the external storage root; from
                // API 29 it comes from getExternalFilesDir.
                this.saveDirectory = Environment.getExternalStorageDirectory().toString() +
                        "/Android/data/" +
                        getPackageName() +
                        "/" +
                        "Saved_Files/";
            }

            File file = new File(this.saveDirectory);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception unused) {
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(this.saveDirectory);
            sb3.append(String.valueOf(System.currentTimeMillis()));
            sb3.append(".jpeg");
            // saveDirectory now holds the full file path, for example
            // <base>/Saved_Files/<millis>.jpeg, which openSaveScreen passes on as "ss".
            this.saveDirectory = sb3.toString();
            File imageFile = new File(this.saveDirectory);

            // A file with the same name is deleted and created again, so the write always starts
            // from an empty file.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
            }
            // The scan only logs its result; the ad and save screen below do not wait for it.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String str, Uri uri) {
                    String str2 = "MediaScanner";
                    StringBuilder sb = new StringBuilder();
                    sb.append("Scanned ");
                    sb.append(str);
                    sb.append(":");
                    Log.i(str2, sb.toString());
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("-> uri=");
                    sb2.append(uri);
                    Log.i(str2, sb2.toString());
                }
            });
            // Only HomeActivity's copy is cleared; this activity's selectedBitmap still holds the
            // picture.
            HomeActivity.selectedBitmap = null;
            showInterstitialAd();
        } catch (Exception unused2) {
            Toast.makeText(this, "Failed to save the image.", Toast.LENGTH_SHORT).show();
        }
    }

    // Encodes gifFrames in list order into one GIF held in memory, using start, addFrame for each
    // frame and finish. An empty list gives the encoder no frames.
    public byte[] encodeGif() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.start(stream);
        for (Bitmap bitmap : gifFrames) {
            encoder.addFrame(bitmap);
        }
        encoder.finish();
        return stream.toByteArray();
    }

    // Copies what the view currently draws into a bitmap through its drawing cache. It returns
    // null when the cache or the copy fails, including an OutOfMemoryError on both tries.
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            try {
                view.buildDrawingCache();
                try {
                    // On OutOfMemoryError the copy is tried once more after System.gc.
                    bitmap = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    try {
                        bitmap = Bitmap.createBitmap(view.getDrawingCache());
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                }
                try {
                    new BitmapDrawable(bitmap);
                } catch (Exception e2) {
                }
            } finally {
                // The cache is turned off in finally, so it happens even when the copy throws.
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    // Looks up the "_data" column for the picked Uri and returns its value from the first row. The
    // cursor is kept in queryCursor and closed in finally, even when a lookup throws.
    public String getPathFromUri(Context context, Uri uri) {
        try {
            String[] projection = {"_data"};
            queryCursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnIndex = queryCursor.getColumnIndexOrThrow("_data");
            queryCursor.moveToFirst();
            return queryCursor.getString(columnIndex);
        } finally {
            if (queryCursor != null) {
                queryCursor.close();
            }
        }
    }

    // Draws canvasLayout (id rl) into a new ARGB_8888 bitmap the size of its drawing-cache
    // snapshot. It touches the view, so FrameCaptureTask runs it on the main thread.
    public Bitmap captureCanvas() {
        try {
            System.gc();
            System.gc();
        } catch (Exception e) {
        }
        View view = findViewById(R.id.rl);
        view.setDrawingCacheEnabled(true);
        // The snapshot is used only for its width and height; the returned image comes from
        // view.draw below.
        Bitmap mSnapshot = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Bitmap result = Bitmap.createBitmap(mSnapshot.getWidth(),
                mSnapshot.getHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(result));
        return result;
    }

    // Scales the bitmap to fit inside w by h, keeping its aspect ratio with the smaller of the two
    // factors. A bitmap already exactly w by h keeps its size. Any exception returns the input
    // unchanged.
    public Bitmap scaleToScreen(Bitmap originalImage, int w, int h) {
        try {
            int bit_width = originalImage.getWidth();
            int bit_height = originalImage.getHeight();
            float image_width = w;
            float image_height = h;
            if ((bit_height != h) || (bit_width != w)) {
                float kx = image_width / bit_width;
                float ky = image_height / bit_height;
                // For a 2000x1000 bitmap on a 1080x2340 screen, kx = 0.54 and ky = 2.34, so k =
                // 0.54 and the result is 1080x540.
                float k = (kx < ky) ? kx : ky;
                image_height = bit_height * k;
                image_width = bit_width * k;
            }
            originalImage = Bitmap.createScaledBitmap(originalImage, (int) image_width, (int) image_height, true);
        } catch (Exception e) {
        }
        return originalImage;
    }

    // Lists the filter thumbnails and reports a tap to the listener, which is this activity, with
    // the thumbnail's filter.
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The position tapped last, -1 before any tap; tapping the same thumbnail twice in a row
         * calls the listener only once.
         */
        private int lastPosition = -1;
        private List<FilterItem> items;
        private ThumbnailListener listener;

        public ThumbnailAdapter(List<FilterItem> items, ThumbnailListener listener) {
            Log.v("devlog", "Thumbnails Adapter has " + items.size() + " items");
            this.items = items;
            this.listener = listener;
        }

        /**
         * Every bind fades the thumbnail in from fully transparent to opaque over 250 ms.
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
            final FilterItem thumbnailItem = items.get(position);
            Log.v("devlog", "On Bind View Called");
            System.gc();
            System.gc();
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            thumbnailHolder.thumbnail.setImageBitmap(thumbnailItem.bitmap);
            thumbnailHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_START);
            setAnimation(thumbnailHolder.thumbnail, position);
            thumbnailHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guard compares the position captured when the row was bound, so a row
                    // rebound to a new position compares its new position.
                    if (lastPosition != position) {
                        listener.onThumbnailClick(thumbnailItem.filter);
                        lastPosition = position;
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("devlog", "On Create View Holder Called");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Holds the one ImageView, with id thumbnail, that onBindViewHolder fills and listens on.
         */
        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public ThumbnailHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            }
        }
    }

    // Writes the frames in gifFrames to a GIF file off the main thread. It then closes the busy
    // dialog, empties gifFrames, and either reports failure or shows an ad that leads to
    // SaveActivity.
    public class SaveGifTask extends AsyncTask<String, String, String> {

        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(String... strings) {
            try {
                // saveGif returns the file path on success and null when the file could not be
                // written; that value reaches onPostExecute as response.
                return saveGif();
            } catch (Exception e) {
                progressDialog.dismiss();
                gifFrames.clear();
                return null;
            }
        }

        @Override
        public void onPostExecute(String response) {
            // The dialog is closed and the frames are dropped whether or not the save worked.
            progressDialog.dismiss();
            gifFrames.clear();
            // A GIF that was not saved is told, and the save screen does not open.
            if (response == null) {
                Toast.makeText(Landscape_MainActivity.this, "Failed to save the GIF.", Toast.LENGTH_SHORT).show();
                return;
            }
            showInterstitialAd();
            super.onPostExecute(response);
        }
    }

    // Captures currentFrameCount frames of canvasLayout, about 100 ms apart, while the GIF preview
    // plays. On success it chains into SaveGifTask; on failure it closes the busy dialog and shows
    // a toast. Its onPreExecute shows the busy dialog first.
    public class FrameCaptureTask extends AsyncTask<String, String, String> {

        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(String... strings) {
            // For example "color_4" sets 20 frames. A name outside color_1 to color_6 keeps
            // whatever count was used last.
            if (selectedColorName.equalsIgnoreCase("color_1")) {
                currentFrameCount = frameCount1;
            } else if (selectedColorName.equalsIgnoreCase("color_2")) {
                currentFrameCount = frameCount2;
            } else if (selectedColorName.equalsIgnoreCase("color_3")) {
                currentFrameCount = frameCount3;
            } else if (selectedColorName.equalsIgnoreCase("color_4")) {
                currentFrameCount = frameCount4;
            } else if (selectedColorName.equalsIgnoreCase("color_5")) {
                currentFrameCount = frameCount5;
            } else if (selectedColorName.equalsIgnoreCase("color_6")) {
                currentFrameCount = frameCount6;
            }
            int i = 0;
            // i only advances after a successful capture. A failed capture discards every frame
            // collected so far and ends the capture, so no GIF is made from part of the frames.
            while (i < currentFrameCount) {
                try {
                    // The canvas is drawn on the main thread, which also animates the overlay;
                    // this thread waits for the frame.
                    FutureTask<Bitmap> capture = new FutureTask<>(Landscape_MainActivity.this::captureCanvas);
                    runOnUiThread(capture);
                    // get blocks this background thread until the main thread has drawn the frame,
                    // and an exception thrown inside captureCanvas surfaces here.
                    capturedFrame = capture.get();
                    capturedFrame.compress(Bitmap.CompressFormat.JPEG, 40, new ByteArrayOutputStream());
                    System.out.println("%%%% bitmap.getWidth " + capturedFrame.getWidth() + " bitmap.getHeight " + capturedFrame.getHeight() + " i value " + i);
                    gifFrames.add(capturedFrame);
                } catch (Exception e) {
                    gifFrames.clear();
                    return e.toString();
                }
                try {
                    // The pause sets the spacing between frames; 24 frames for color_5 take at
                    // least 2.4 seconds of pauses alone.
                    Thread.sleep(100);
                } catch (Exception ignored) {
                }
                i++;
            }
            // Null signals success; a failure returns the exception's text, which onPostExecute
            // only checks for being non-null.
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            if (response != null) {
                progressDialog.dismiss();
                Toast.makeText(Landscape_MainActivity.this, "Failed to save the GIF.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The save runs as a second task, so onPostExecute returns to the main thread while
            // the file is written.
            new SaveGifTask().execute(new String[0]);
            super.onPostExecute(response);
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    // Shows the sticker drawables in the dialog's grid. Tapping one adds a new StickerView with
    // that drawable to canvasLayout and closes the dialog.
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
        private final List<Integer> stickerIds;
        private final Context context;
        private final LayoutInflater inflater;

        StickerAdapter(List<Integer> stickerIds, Context context) {
            this.stickerIds = stickerIds;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Positions map one to one onto stickerIds, so position 0 is sticker1.
         */
        private int getResId(int position) {
            return stickerIds.get(position);
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        @Override
        public void onBindViewHolder(final StickerHolder holder, final int position) {
            holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context, getResId(position)));
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap makes a new sticker, with owner id "onex", so the same drawable can
                    // be placed several times.
                    StickerView stickerView = new StickerView(Landscape_MainActivity.this);
                    stickerView.setOwnerId("onex");
                    stickerView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), stickerIds.get(position)));
                    canvasLayout.addView(stickerView);
                    // The sticker goes into stickerViews too, which is how the save and GIF paths
                    // reach it to hide its controls before capture.
                    stickerViews.add(stickerView);
                    stickerDialog.dismiss();
                }
            });
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(inflater.inflate(R.layout.sticker_item, parent, false));
        }

        /**
         * Holds the cell's sticker_image view, which shows the drawable and receives the tap.
         */
        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;

            StickerHolder(View itemView) {
                super(itemView);
                stickerImage = (ImageView) itemView.findViewById(R.id.sticker_image);
            }
        }
    }
}
