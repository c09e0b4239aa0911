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
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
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

/**
 * The activity is its own ThumbnailListener, so every ThumbnailAdapter it builds reports taps to
 * onThumbnailClick here. As an OnUserEarnedRewardListener it only logs the reward. The
 * InflateParams lint check is silenced for the whole class.
 */
@SuppressLint("InflateParams")
public class Landscape_MainActivity_11 extends Activity implements OnUserEarnedRewardListener, ThumbnailListener {
    /**
     * Refreshed from AppUtils.isNetworkAvailable each time the Frames button is tapped. Because it
     * is public and static, the last value outlives this activity instance.
     */
    public static Boolean networkAvailable;
    /**
     * Holds the photo decoded from the camera's output file under request code 1122. It is copied
     * into currentBitmap as soon as it decodes.
     */
    static Bitmap capturedBitmap;
    /**
     * Holds the photo decoded from a gallery pick under request code 1. Because it is static, a
     * failed decode leaves the previous pick in place, and that older bitmap is what gets copied
     * into currentBitmap.
     */
    static Bitmap pickedBitmap;
    /**
     * Every StickerView added to canvasLayout from the sticker grid, in the order they were added.
     * onCreate replaces it with an empty list, and each save path walks it to hide the sticker
     * controls before the capture.
     */
    static List<StickerView> stickerViews;
    /**
     * Twenty slots filled in onCreate from the overlay0 to overlay19 fields. Each save path walks
     * every slot and calls setControlItemsHidden on it.
     */
    public static EditableItem[] overlayItems;
    /**
     * The working photo shared across this activity and other screens through its static
     * reference. A null value means no photo is loaded, and every tool button checks this first
     * and shows a "Please Select Image" toast instead of acting.
     */
    public static Bitmap currentBitmap;

    static {
        // Loads the native library once, when the class is first initialized, so it is in place
        // before any photofilters Filter runs processFilter in onThumbnailClick or in the
        // thumbnail list.
        System.loadLibrary("NativeImageProcessor");
        // Starts out null when the class loads; onCreate then replaces it with
        // HomeActivity.selectedBitmap.
        currentBitmap = null;
    }

    private String logTag = "MainActivity";

    /**
     * Copied into overlayItems in onCreate, in order from 0 to 19.
     */
    EditableItem overlay0,overlay1,overlay2,overlay3,overlay4,overlay5,overlay6,overlay7,overlay8,overlay9,overlay10,overlay11,overlay12,overlay13,
            overlay14,overlay15,overlay16,overlay17,overlay18,overlay19;

    Bitmap screenshot;
    /**
     * The "pos" launch extra, passed to setFrameImage to pick the first foreground image.
     */
    int selectedPosition;
    RelativeLayout framesLayout,bgsLayout;
    Bundle launchExtras;
    ColorSeekBar colorSeekBar;
    /**
     * The distance in pixels between the two fingers when the second one went down. During a
     * pinch, the scale is the current distance divided by this value.
     */
    float pinchBaseSpacing = 1f;
    /**
     * The touch gesture state shared by both preview listeners: 0 means idle, 1 means a one-finger
     * drag, and 2 means a two-finger pinch and rotate.
     */
    int touchMode = 0;
    /**
     * The absolute path of the temporary JPEG that createImageFile made for the camera to write
     * into. The 1122 result reads it back from here.
     */
    String capturePath = "";
    /**
     * popupShowing tracks the frames ScrollView, effectsShowing tracks the filter list, and
     * framesMode comes from the "isFrames" extra and decides which preview view holds the photo.
     * Each panel flag is reset wherever its panel is hidden.
     */
    boolean popupShowing = false, effectsShowing = false,framesMode = false,panelOpen = false;
    boolean stickerGridShowing = false, extraPanelShowing = false;

    Button fontButton1, fontButton2, framesButton, saveButton, galleryButton,
            effectsButton, textButton, stickerButton, fontButton3, fontButton4,
            fontButton5, eraserButton, fontButton6, fontButton7, fontButton8,
            fontButton9, fontButton10, fontButton11, fontButton12,fontButton13,
            fontButton14, fontButton15, fontButton16, fontButton17;
    /**
     * The bitmap most recently decoded from a downloaded MNYPF file by setFrameImage. It is null
     * when that file is missing or can't be decoded, and the foreground is then cleared.
     */
    Bitmap frameBitmap;
    Dialog imageSourceDialog;
    /**
     * Built once in onCreate, except stickerDialog, which a new dialog replaces on every sticker
     * tap. The camera and storage dialogs explain a permission before the system request. The
     * watermark dialog appears after storage permission is granted for a save.
     */
    Dialog loadingDialog,cameraPermissionDialog,storagePermissionDialog,stickerDialog,watermarkDialog;
    /**
     * Created in onCreate and used to load interstitials into the static AdManager slots, both at
     * start and again when a save finds every slot empty.
     */
    AdManager adManager;

    /**
     * Shown, and made non-cancelable, during the 5800 ms wait for an interstitial to load after a
     * save.
     */
    public ProgressDialog progressDialog;

    /**
     * The cursor used by getFilePathFromUri, closed in its finally block.
     */
    Cursor findCursor;
    /**
     * Together with frameFile20 to frameFile26, these point at downloaded PNGs MNYPF20 to MNYPF35.
     * They are rebuilt on each Frames tap, and whether each file exists decides which extra
     * thumbnail becomes visible.
     */
    File frameFile27,frameFile28,frameFile29,frameFile30,frameFile31,frameFile32,frameFile33,frameFile34,frameFile35;
    FrameLayout canvasLayout;
    File frameFile20,frameFile21,frameFile22,frameFile23,frameFile24,frameFile25,frameFile26;
    /**
     * foregroundView holds the frame or background drawn over or under the photo. Among the
     * thumbnails, 1 to 4 show bundled backgrounds, 5 to 12 show files 20 to 27, 13 to 16 show
     * bundled frames, and 17 to 24 show files 28 to 35.
     */
    ImageView foregroundView, framePreview, backgroundPreview,frameThumb1,frameThumb2,frameThumb3,frameThumb4,frameThumb5,frameThumb6,frameThumb7,
            frameThumb8,frameThumb9,frameThumb10,frameThumb11,frameThumb12,frameThumb13,frameThumb14,frameThumb15, frameThumb16, frameThumb17,frameThumb18,frameThumb19,
            frameThumb20, frameThumb21, frameThumb22,frameThumb23,frameThumb24,watermarkImage;
    EditText textInput;

    /**
     * The 34 sticker drawables, in the order the two-column sticker grid shows them.
     * StickerAdapter gets them boxed into a List<Integer>.
     */
    private final int[] stickerResIds = {

            R.drawable.sticker1,R.drawable.sticker2,R.drawable.sticker3,R.drawable.sticker4,
            R.drawable.sticker5,R.drawable.sticker6,R.drawable.sticker7,R.drawable.sticker8,
            R.drawable.sticker9,R.drawable.sticker10,R.drawable.sticker11,R.drawable.sticker12,
            R.drawable.sticker13,R.drawable.sticker14,R.drawable.sticker15,R.drawable.sticker16,
            R.drawable.sticker17,R.drawable.sticker18,R.drawable.sticker19,R.drawable.sticker20,
            R.drawable.sticker21,R.drawable.sticker22,R.drawable.sticker23,R.drawable.sticker24,
            R.drawable.sticker25,R.drawable.sticker26,R.drawable.sticker27,R.drawable.sticker28,
            R.drawable.sticker29,R.drawable.sticker30,R.drawable.sticker31,R.drawable.sticker32,
            R.drawable.sticker33,R.drawable.sticker34
    };

    /**
     * The request code sent when the user taps Keep going in storagePermissionDialog. It is set to
     * 654 before a gallery pick or to 987 before a save, so onRequestPermissionsResult knows which
     * action to resume. A request sent with the starting value 123 matches no case there.
     */
    public int permissionRequestCode = 123;
    ScrollView popupScroll;
    /**
     * Shared by both preview touch listeners. savedMatrix is the snapshot taken when a gesture
     * starts, and drawMatrix is rebuilt from that snapshot on each move and then applied to the
     * view.
     */
    Matrix drawMatrix, savedMatrix;
    /**
     * The download folder path relative to a storage root. It is appended to the external storage
     * directory before Android Q and to the app's external files directory from Q on.
     */
    String framesPath;

    public boolean busyFlag;

    /**
     * lastTouch is where a one-finger drag began, and midPoint is the pivot for pinch scaling,
     * halfway between the two fingers.
     */
    PointF lastTouch,midPoint;

    public FirebaseAnalytics analytics;
    public Bundle analyticsBundle;
    /**
     * selectedFrameId is the number of the last downloaded thumbnail tapped, and it is used to
     * build its "/MNYPF<id>.png" file name.
     */
    int selectedFrameId = 0,textItemCount = 0,currentItemIndex = 0,textColor = 0;
    /**
     * Set to 1 by each save path before the capture.
     */
    int saveMode;
    /**
     * The private "myPrefs" store; onBackPressed reads its "isRated" key.
     */
    SharedPreferences prefs;
    String enteredText = null,savedDirPath;

    boolean hasTextItem = false;

    Typeface typeface = null;

    /**
     * effectsRecycler is looked up on each Effects tap. stickerRecycler comes from whichever
     * sticker dialog was built last, so the back and panel-closing code acts on that dialog's
     * list.
     */
    RecyclerView effectsRecycler, stickerRecycler;

    /**
     * Takes the photo returned by the camera (1122) or the gallery (1), puts it into
     * currentBitmap, and then shows currentBitmap in whichever preview framesMode selects. Any
     * other request code skips the switch but still runs the display step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled camera or picker returns here, so currentBitmap and the preview keep the
        // photo they had before.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        Uri selectedImage;
        String picturePath;
        switch (requestCode) {
            // The camera was given EXTRA_OUTPUT, so it writes the full-size image into the file at
            // capturePath instead of returning it in the intent. The photo is therefore read back
            // from that file.
            case 1122:
                if (resultCode == Activity.RESULT_OK) {
                    if (capturePath != "") {
                        // capturePath is a plain absolute path, so the parsed Uri's getPath gives
                        // the same path back for the File.
                        selectedImage = Uri.parse(capturePath);
                        File file = new File(selectedImage.getPath());
                        // try-with-resources closes the stream. If the file can't be opened, the
                        // method returns before the display step, so the preview is left
                        // unchanged.
                        try (FileInputStream stream = new FileInputStream(file)) {
                            capturedBitmap = BitmapFactory.decodeStream(stream);
                            currentBitmap = capturedBitmap;
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
                break;
            // Gallery result: getData carries the content Uri of the chosen image.
            case 1:

                if (resultCode == Activity.RESULT_OK) {
                     selectedImage = imageReturnedIntent.getData();
                    if (Build.MANUFACTURER == "Xiaomi") {
                        picturePath = getFilePathFromUri(getApplicationContext(),
                                selectedImage);
                        if (picturePath != null) {
                            try {

                                File f = new File(picturePath);

                                // The size in whole kilobytes picks the decode sample. At 4096 KB
                                // or more each side is divided by 8; from 1024 to 4095 KB
                                // inSampleSize is 3, which the decoder rounds down to 2; smaller
                                // files decode at full size. Example: a 1500 KB file of 4000x3000
                                // lands in the third branch and decodes to about 2000x1500. A file
                                // of exactly 2048 KB takes the second branch.
                                long length = f.length() / 1024;
                                if (length >= 4096) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 8;
                                    pickedBitmap = BitmapFactory.decodeFile(picturePath, options);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                                } else if (length >= 2048 && (f.length() / 1024) <= 4095) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 3;
                                    pickedBitmap = BitmapFactory.decodeFile(picturePath, options);
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    pickedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                                } else if (length >= 1024 && (f.length() / 1024) <= 2048) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 3;
                                    pickedBitmap = BitmapFactory.decodeFile(picturePath, options);
                                } else {
                                    pickedBitmap = BitmapFactory.decodeFile(picturePath);
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        if (selectedImage != null) {
                            try {
                                try {
                                    // Decodes the whole image at full size through the
                                    // ContentResolver. On an OutOfMemoryError it asks for a
                                    // garbage collection and tries once more. A second failure is
                                    // only printed, and pickedBitmap stays as it was.
                                    pickedBitmap = MediaStore.Images.Media
                                            .getBitmap(getContentResolver(),
                                                    selectedImage);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                    System.gc();
                                    try {
                                        pickedBitmap = MediaStore.Images.Media
                                                .getBitmap(getContentResolver(),
                                                        selectedImage);
                                    } catch (OutOfMemoryError e1) {
                                        e1.printStackTrace();
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs whether or not the decode succeeded, so currentBitmap may become an
                    // older pick or null. A null value leads to the "Please select Image" toast
                    // below.
                    currentBitmap = pickedBitmap;
                }
                break;
        }
        // Shows the new photo in the view that framesMode makes visible. Any exception from a view
        // not yet set up is only printed.
        try {
            if (currentBitmap == null) {
                Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
            } else if (framesMode) {

                framePreview.setImageBitmap(currentBitmap);
            } else {

                backgroundPreview.setImageBitmap(currentBitmap);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Makes a uniquely named empty JPEG in the app's own external Pictures directory, which this
     * app can write without a storage permission. createTempFile adds random digits after the
     * "JPEG_<yyyyMMdd_HHmmss>_" prefix, so two captures in the same second get different names.
     * The path is kept in capturePath for the 1122 result.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        capturePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera app only when some activity resolves ACTION_IMAGE_CAPTURE. If none does,
     * or the file can't be made, the call returns quietly without starting anything.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

            }
            if (photoFile != null) {
                // FileProvider turns the private file into a content Uri the camera app may write
                // to. The authority "<package>.provider" has to match a provider declared under
                // that name.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1122);
            }
        }
    }

    /**
     * Rebuilds the filter thumbnail list. It posts to a Handler on the calling main thread, so the
     * work runs right after the current tap has been handled. Each FilterPack filter is paired
     * with the same currentBitmap reference inside a FilterItem, the cache is cleared first so
     * earlier thumbnails don't pile up, and FilterCache.processThumbs produces the items that a
     * fresh ThumbnailAdapter shows.
     */
    private void loadThumbnails() {
        final Context context = getApplication();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Reads currentBitmap when the runnable runs, not when it is posted, so a photo
                // swapped in between is the one used.
                Bitmap bitmap = currentBitmap;
                Log.d("pfdebug", String.valueOf(bitmap));
                FilterCache.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());
                for (Filter filter : filters) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.bitmap = bitmap;
                    filterItem.filter = filter;
                    FilterCache.addThumb(filterItem);
                }
                List<FilterItem> items = FilterCache.processThumbs(context);
                Log.d("pfdebug", String.valueOf(items.size()));
                ThumbnailAdapter adapter = new ThumbnailAdapter(items, Landscape_MainActivity_11.this);
                effectsRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Lays the effects list out vertically from the top, with fixed-size items, and then reloads
     * its thumbnails. The Effects button calls it on every tap, including the tap that hides the
     * list.
     */
    private void setupEffectsList() {
        LinearLayoutManager llmanager = new LinearLayoutManager( this);
        llmanager.setOrientation(LinearLayoutManager.VERTICAL);
        llmanager.scrollToPosition(0);
        effectsRecycler.setLayoutManager(llmanager);
        effectsRecycler.setHasFixedSize(true);
        loadThumbnails();

    }


    /**
     * Back first closes whatever panel is open and stays on this screen. Only when the panelOpen,
     * effectsShowing, popupShowing, stickerGridShowing and extraPanelShowing flags are all false
     * does it start Categories_Activity and clear framesMode. Example: with the filter list open,
     * one back press hides it, and a second press starts Categories_Activity.
     */
    @Override
    public void onBackPressed()
    {
        boolean done = prefs.getBoolean("isRated", false);
        try {
            // extraPanelShowing counts in this check, but the else branch below doesn't reset it.
            if (!(panelOpen || effectsShowing || popupShowing || stickerGridShowing || extraPanelShowing)) {


                try {
                    startActivity(new Intent(Landscape_MainActivity_11.this, Categories_Activity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                framesMode = false;
            } else {
                if (panelOpen) {
                    panelOpen = false;
                }
                if (effectsShowing) {
                    effectsRecycler.setVisibility(View.GONE);
                    effectsShowing = false;
                }
                if (popupShowing) {
                    popupScroll.setVisibility(View.GONE);
                    popupShowing = false;
                }
                if (stickerGridShowing) {
                    stickerRecycler.setVisibility(View.GONE);
                    stickerGridShowing = false;
                }
            }
        }  catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * onResume follows onActivityResult, so this re-shows currentBitmap after a pick as well. It
     * also picks up any change another screen made to the static currentBitmap. A filtered preview
     * goes back to the unfiltered photo at this point, because filters change only the view and
     * not currentBitmap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (framesMode) {
            framePreview.setImageBitmap(currentBitmap);
        } else {
            backgroundPreview.setImageBitmap(currentBitmap);
        }
    }


    /**
     * Applies the tapped filter to a mutable ARGB_8888 copy and shows the result in the visible
     * preview. currentBitmap itself stays unfiltered, so each filter starts from the original
     * instead of stacking on the last one. Saving captures the view, so the filtered look still
     * ends up in the file.
     */
    @Override
    public void onThumbnailClick(Filter filter) {
        if (framesMode) {
            framePreview.setImageBitmap(filter.processFilter(currentBitmap.copy(Bitmap.Config.ARGB_8888, true)));
        } else {
            backgroundPreview.setImageBitmap(filter.processFilter(currentBitmap.copy(Bitmap.Config.ARGB_8888, true)));
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 40 into Saved_Files and registers it with the media
     * scanner. A failed save is told and never reaches the ad or save screen.
     */
    public void saveBitmapToFile(Bitmap bmp) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encodes the whole JPEG into memory at quality 40 first, so a compress failure throws
            // before any file is created. A null bitmap, such as a failed capture, throws here and
            // leads to the "Failed to save" toast.
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            // From Android Q on, the file goes under the app's own external files directory;
            // before Q it goes in a Saved_Files folder at the root of shared external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                savedDirPath = getExternalFilesDir(null)+"/Saved_Files/";
            } else {
                savedDirPath = Environment.getExternalStorageDirectory().toString() + "/Saved_Files/";
            }
            File f = new File(savedDirPath);
            try {
                // Any error while making the folder is dropped, and the mkdirs result isn't
                // checked. A folder that still doesn't exist makes createNewFile throw below.
                if (!f.exists()) {
                    f.mkdirs();

                }
            } catch (Exception e) {
            }
            // The name is the current epoch milliseconds, for example "1700000000000.jpeg".
            // savedDirPath now holds the full file path that openSaveActivity passes on.
            savedDirPath = savedDirPath + String.valueOf(System.currentTimeMillis()) + ".jpeg";

            File file = new File(savedDirPath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(stream.toByteArray());
            }
            // Registers the new file with the media scanner so galleries can list it. The callback
            // only logs the scanned path and the Uri.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()},
                    null, new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("MediaScanner", "Scanned " + path + ":");
                            Log.i("MediaScanner", "-> uri=" + uri);
                        }
                    });
            // Clears the photo that HomeActivity handed over, so a later onCreate of this activity
            // reads null from it unless HomeActivity sets it again.
            HomeActivity.selectedBitmap = null;
            showInterstitialThenSave();

        } catch (Exception e) {
            Toast.makeText(this, "Failed to save the image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirms the save and opens SaveActivity with the full path of the file just written, under
     * the "ss" extra.
     */
    public void openSaveActivity() {
        Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();
        Intent i = new Intent(this, SaveActivity.class);
        i.putExtra("ss", savedDirPath);
        startActivity(i);
    }

    /**
     * Tries the primary, secondary and tertiary interstitial slots in that order and shows the
     * first one that isn't null. When that ad is dismissed or fails to show, its slot is cleared
     * and SaveActivity opens. If all three are empty, it starts a load, shows a blocking progress
     * dialog for 5800 ms, and then walks the same three slots once more. If they are still empty,
     * SaveActivity opens with no ad.
     */
    public void showInterstitialThenSave() {

        if (AdManager.primaryInterstitialAd != null) {
            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    super.onAdDismissedFullScreenContent();
                    // A shown interstitial can't be shown again, so its slot is cleared here; that
                    // lets the next save find an empty slot and load a new ad.
                    AdManager.primaryInterstitialAd = null;
                    openSaveActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.primaryInterstitialAd = null;
                    openSaveActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_11_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");

                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_11_full_clk", analyticsBundle);

                }
            });
            AdManager.primaryInterstitialAd.show(this);
        } else if (AdManager.secondaryInterstitialAd != null) {
            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    super.onAdDismissedFullScreenContent();
                    AdManager.secondaryInterstitialAd = null;
                    openSaveActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.secondaryInterstitialAd = null;
                    openSaveActivity();
                }


                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_11_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");

                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_11_full_clk", analyticsBundle);

                }
            });
            AdManager.secondaryInterstitialAd.show(this);
        } else if (AdManager.tertiaryInterstitialAd != null) {
            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    super.onAdDismissedFullScreenContent();
                    AdManager.tertiaryInterstitialAd = null;
                    openSaveActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.tertiaryInterstitialAd = null;
                    openSaveActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_11_full_ad", analyticsBundle);
                    Log.d("TAG", "The ad was shown.");

                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                    analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                    analytics.logEvent("land_11_full_clk", analyticsBundle);

                }
            });
            AdManager.tertiaryInterstitialAd.show(this);
        } else {
            // The loaded ads are checked only once, when the fixed delay below ends. An ad that
            // arrives later waits for the next save.
            adManager.loadInterstitialAds();
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Set after show and still applied, so a tap can't dismiss the dialog while the user
            // waits for the ad.
            progressDialog.setCancelable(false);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the activity was destroyed during the wait, nothing runs: no ad is shown
                    // and SaveActivity doesn't open.
                    if (isDestroyed()) {
                        return;
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The same three-slot order as before the wait, now with whatever the load
                    // produced.
                    if (AdManager.primaryInterstitialAd != null) {
                        AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                super.onAdDismissedFullScreenContent();
                                AdManager.primaryInterstitialAd = null;
                                openSaveActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.primaryInterstitialAd = null;
                                openSaveActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                analytics.logEvent("land_11_full_ad", analyticsBundle);
                                Log.d("TAG", "The ad was shown.");

                            }

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                analytics.logEvent("land_11_full_clk", analyticsBundle);

                            }
                        });
                        AdManager.primaryInterstitialAd.show(Landscape_MainActivity_11.this);
                    } else if (AdManager.secondaryInterstitialAd != null) {
                        AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                super.onAdDismissedFullScreenContent();
                                AdManager.secondaryInterstitialAd = null;
                                openSaveActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.secondaryInterstitialAd = null;
                                openSaveActivity();
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                analytics.logEvent("land_11_full_ad", analyticsBundle);
                                Log.d("TAG", "The ad was shown.");

                            }

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                analytics.logEvent("land_11_full_clk", analyticsBundle);

                            }
                        });
                        AdManager.secondaryInterstitialAd.show(Landscape_MainActivity_11.this);
                    } else if (AdManager.tertiaryInterstitialAd != null) {
                        AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                super.onAdDismissedFullScreenContent();
                                AdManager.tertiaryInterstitialAd = null;
                                openSaveActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                super.onAdFailedToShowFullScreenContent(adError);
                                AdManager.tertiaryInterstitialAd = null;
                                openSaveActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                analytics.logEvent("land_11_full_ad", analyticsBundle);
                                Log.d("TAG", "The ad was shown.");

                            }

                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                                analyticsBundle.putString("LandScape_MainActivity", "LandScape_MainActivity");
                                analytics.logEvent("land_11_full_clk", analyticsBundle);

                            }
                        });
                        AdManager.tertiaryInterstitialAd.show(Landscape_MainActivity_11.this);
                    } else {
                        // Still no ad in any slot after the wait, so the saved file goes straight
                        // to SaveActivity.
                        openSaveActivity();
                    }
                }
            }, 5800);
        }
    }
    /**
     * Captures what a view currently draws by turning on its drawing cache at high quality,
     * building it, and creating a bitmap from it. On an OutOfMemoryError it asks for a garbage
     * collection and retries once. The finally block turns the cache off whatever happens. Any
     * failure returns null, which saveBitmapToFile then reports as a failed save.
     */
    public Bitmap getViewBitmap(View view) {
        Bitmap cachedBitmap = null;
        try {
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            try {
                view.buildDrawingCache();
                try {
                    cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    System.gc();
                    try {
                        cachedBitmap = Bitmap.createBitmap(view.getDrawingCache());
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                }
                try {
                    BitmapDrawable drawable = new BitmapDrawable(cachedBitmap);
                } catch (Exception e) {

                }
            } finally {
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {

        }
        return cachedBitmap;
    }

    /**
     * Looks up the file path stored in the MediaStore DATA column for a content Uri and reads it
     * from the first row. Any exception, such as a missing column, passes to the caller after the
     * finally block closes the cursor.
     */
    public String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        try {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            findCursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            int n = findCursor.getColumnIndexOrThrow(filePathColumn[0]);
            findCursor.moveToFirst();
            filePath = findCursor.getString(n);
        } finally {
            if (findCursor != null) {
                findCursor.close();
            }
        }
        return filePath;
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument it receives.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)

                .setPositiveButton("Go to setting", listener)
                .setNegativeButton("Cancel", listener);
        builder.create().show();
    }
    /**
     * Resumes the action that was waiting for a permission. 321 launches the camera after CAMERA
     * is granted, 654 opens the gallery chooser, and 987 shows the watermark dialog before a save.
     * Only the first result is read, because each request asks for one permission. An empty result
     * array, as from an interrupted request, only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 321:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            // AppOpenManager.showAdOnResume is cleared before leaving for
                            // the camera or picker.
                            AppOpenManager.showAdOnResume = false;

                            // An exception from the camera launch is dropped, and the screen stays
                            // as it was.
                            launchCamera();
                        } catch (Exception e) {

                        }
                    } else {
                        // When a permission is denied, a dialog offers the app's system settings
                        // page. Cancel only closes the dialog.
                        showPermissionDialog("Camera permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Opens this app's details page in system settings, where
                                        // the user can turn the permission on by hand.
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        });
                    }
                    break;

                case 654:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppOpenManager.showAdOnResume = false;
                        Intent photoPickerIntent = new Intent();
                        photoPickerIntent.setType("image/*");
                        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                        // The same chooser as the gallery button. Its result comes back to
                        // onActivityResult under request code 1.
                        startActivityForResult(Intent.createChooser(photoPickerIntent, "Complete action using"), 1);

                    } else {
                        showPermissionDialog("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        });
                    }
                    break;

                case 987:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // For a save, granting storage leads to the watermark dialog rather than a
                        // direct save; its show_watermark button runs the capture and save.
                        if (currentBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                        } else {
                            watermarkDialog.show();
                        }
                    } else {
                        showPermissionDialog("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));

                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:

                                        break;
                                }
                            }
                        });
                    }
                    break;
            }
        } else {
            Toast.makeText(this, "Please enable permissions.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Text button's handler. The Context argument isn't kept. With a photo loaded, it resets
     * the Frames and Effects button images, hides any open filter, frame or sticker panel, and
     * opens the text editor.
     */
    class TextOptionsClickListener implements View.OnClickListener {

        TextOptionsClickListener(Context context) {

        }

        @Override
        public void onClick(View view) {
            // Without a photo there is nothing to write on, so only a toast is shown.
            if (currentBitmap == null) {

                Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
            } else {

                framesButton.setBackgroundResource(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.drawable.frames_new);

                effectsButton.setBackgroundResource(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.drawable.effects_new);

                if (effectsShowing) {
                    effectsRecycler.setVisibility(View.GONE);
                    effectsShowing = false;
                }
                if (popupShowing) {
                    popupScroll.setVisibility(View.GONE);
                    popupShowing = false;
                }
                if (stickerGridShowing){
                    stickerRecycler.setVisibility(View.GONE);
                    stickerGridShowing = false;
                }

                openLandTextEditor();
            }
        }
    }

    /**
     * Builds the package-level TextOptionsClickListener, not the inner class above, with this
     * activity and passes textButton to its onClick.
     */
    private void openLandTextEditor() {

        new com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.TextOptionsClickListener(this).onClick(textButton);

    }

    /**
     * Shows the sticker drawables in the sticker dialog's grid. Each tap adds a new StickerView
     * for that drawable to the canvas, so the same sticker can be added more than once.
     */
    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

        private final List<Integer> resIds;
        private final Context context;
        private final LayoutInflater inflater;

        StickerAdapter(List<Integer> resIds, Context context) {
            this.resIds = resIds;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(inflater.inflate(R.layout.sticker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, final int position) {
            // Loads the drawable for this position through the stored Context.
            holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context, getResId(position)));
            holder.stickerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sticker is added to canvasLayout so it appears in the saved capture, and
                    // to stickerViews so the save paths can hide its controls. The dialog closes
                    // after one pick.
                    StickerView sticker = new StickerView(Landscape_MainActivity_11.this);
                    sticker.setOwnerId("onex");
                    sticker.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), resIds.get(position)));
                    canvasLayout.addView(sticker);
                    stickerViews.add(sticker);
                    stickerDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return resIds.size();
        }

        /**
         * Maps an adapter position to its drawable id. Positions run from 0 to resIds.size() - 1.
         */
        private int getResId(int position) {
            return resIds.get(position);
        }

        /**
         * Caches the sticker_image view from the sticker_item layout.
         */
        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView stickerImage;

            StickerHolder(View itemView) {
                super(itemView);
                stickerImage = (ImageView) itemView.findViewById(R.id.sticker_image);
            }
        }
    }

    /**
     * Picks the foreground image by number. In frames mode, 24 to 27 map to land_frame_1 to
     * land_frame_4; otherwise 16 to 19 map to land_bgs_1 to land_bgs_4. Any other number is read
     * from the download folder as MNYPF<number>.png. Example: with framesMode false and 20 on
     * Android Q or later, the file is getExternalFilesDir(null) +
     * "/Android/data/<package>/Download/MNYPF20.png". If that file is missing, decodeFile yields
     * null and the foreground is cleared.
     */
    public void setFrameImage(int frame_id) {
        if (framesMode) {
            if (frame_id == 24) {
                foregroundView.setImageResource(R.drawable.land_frame_1);
            } else if (frame_id == 25) {
                foregroundView.setImageResource(R.drawable.land_frame_2);
            } else if (frame_id == 26) {
                foregroundView.setImageResource(R.drawable.land_frame_3);
            } else if (frame_id == 27) {
                foregroundView.setImageResource(R.drawable.land_frame_4);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    frameBitmap = BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + frame_id + ".png");
                    foregroundView.setImageBitmap(frameBitmap);
                } else {

                    frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + frame_id + ".png");
                    foregroundView.setImageBitmap(frameBitmap);

                }
            }
        } else {
            if (frame_id == 16) {
                foregroundView.setImageResource(R.drawable.land_bgs_1);
            } else if (frame_id == 17) {
                foregroundView.setImageResource(R.drawable.land_bgs_2);
            } else if (frame_id == 18) {
                foregroundView.setImageResource(R.drawable.land_bgs_3);
            } else if (frame_id == 19) {

                foregroundView.setImageResource(R.drawable.land_bgs_4);
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    frameBitmap = BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + frame_id + ".png");
                    foregroundView.setImageBitmap(frameBitmap);
                } else {

                    frameBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + frame_id + ".png");
                    foregroundView.setImageBitmap(frameBitmap);

                }

            }
        }
    }

    /**
     * Only logs the reward under the "MainActivity" tag; nothing in the editor changes.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {

        Log.i(logTag,
                "onUserEarnedReward");


    }



    /**
     * Builds the landscape editor. The photo comes from HomeActivity.selectedBitmap, and the "pos"
     * and "isFrames" extras pick the starting overlay and whether the photo sits under a frame or
     * over a background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.layout.activity_landscape_editing_11);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        // The loading dialog is transparent, untitled and can't be dismissed by back or by tapping
        // outside. Its requestFeature also has to come before setContentView.
        loadingDialog = new Dialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(R.layout.progress_dialog);

        // The camera explainer can't be cancelled. Its close icon only dismisses it, and Keep
        // going dismisses it and asks for CAMERA under code 321.
        cameraPermissionDialog = new Dialog(this);
        cameraPermissionDialog.setCancelable(false);
        cameraPermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        cameraPermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cameraPermissionDialog.setContentView(R.layout.permissions_dialog);

        Button cameraKeepGoing = (Button) cameraPermissionDialog.findViewById(R.id.keep_going);
        ImageView cross = (ImageView) cameraPermissionDialog.findViewById(R.id.close_dialog);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPermissionDialog.dismiss();
            }
        });
        cameraKeepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPermissionDialog.dismiss();
                ActivityCompat.requestPermissions(Landscape_MainActivity_11.this, new String[]{Manifest.permission.CAMERA}, 321);


            }
        });

        // The storage explainer requests WRITE_EXTERNAL_STORAGE with permissionRequestCode as it
        // stands when the button is tapped, so the code set just before the dialog was shown (654
        // or 987) decides what happens after the grant.
        storagePermissionDialog = new Dialog(this);
        storagePermissionDialog.setCancelable(false);
        storagePermissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        storagePermissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        storagePermissionDialog.setContentView(R.layout.permissions_dialog1);

        Button storageKeepGoing = (Button) storagePermissionDialog.findViewById(R.id.keep_going);
        ImageView cross1 = (ImageView) storagePermissionDialog.findViewById(R.id.close_dialog);
        cross1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storagePermissionDialog.dismiss();
            }
        });
        storageKeepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storagePermissionDialog.dismiss();
                ActivityCompat.requestPermissions(Landscape_MainActivity_11.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

            }
        });

        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        canvasLayout = (FrameLayout) findViewById(R.id.rl);
        saveButton = (Button) findViewById(R.id.savebtn);
        framesButton = (Button) findViewById(R.id.loadframes);
        galleryButton = (Button) findViewById(R.id.gallerybtn);
        effectsButton = (Button) findViewById(R.id.loadeffects);
        textButton = (Button) findViewById(R.id.textbtn);
        watermarkImage = (ImageView) findViewById(R.id.watermark);
        eraserButton = (Button) findViewById(R.id.erase_new);
        stickerButton = (Button) findViewById(R.id.stickerbtn);

        new ArrayList<>();
        // For example, "/Android/data/<package>/Download". It is relative, and a storage root is
        // added in front of it wherever it is used.
        framesPath ="/Android/data/" + getApplicationContext().getPackageName() + "/Download";
        Boolean imageCaptured = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("clickimage", false);
        // Takes the photo HomeActivity handed over; it may be null.
        currentBitmap = HomeActivity.selectedBitmap;
        progressDialog = new ProgressDialog(this);
        adManager = new AdManager(this);
        // Starts a load only when all three interstitial slots are empty, so an ad loaded earlier
        // is kept for the first save.
        if (AdManager.primaryInterstitialAd == null && AdManager.secondaryInterstitialAd == null
                && AdManager.tertiaryInterstitialAd == null) {
            adManager.loadInterstitialAds();
        }
        // Fills the twenty overlay slots in index order.
        overlayItems= new EditableItem[20];
        overlayItems[0]=overlay0;
        overlayItems[1]=overlay1;
        overlayItems[2]=overlay2;
        overlayItems[3]=overlay3;
        overlayItems[4]=overlay4;
        overlayItems[5]=overlay5;
        overlayItems[6]=overlay6;
        overlayItems[7]=overlay7;
        overlayItems[8]=overlay8;
        overlayItems[9]=overlay9;
        overlayItems[10]=overlay10;
        overlayItems[11]=overlay11;
        overlayItems[12]=overlay12;
        overlayItems[13]=overlay13;
        overlayItems[14]=overlay14;
        overlayItems[15]=overlay15;
        overlayItems[16]=overlay16;
        overlayItems[17]=overlay17;
        overlayItems[18]=overlay18;
        overlayItems[19]=overlay19;
        // Starts a new static list for this activity instance, dropping the sticker views of any
        // earlier instance.
        stickerViews = new ArrayList<>();


        // Hands currentBitmap to EraserActivity through the static MainActivity_11.eraserBitmap,
        // after highlighting the eraser button and hiding any open panel.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {

                    framesButton.setBackgroundResource(R.drawable.frames_new);
                    galleryButton.setBackgroundResource(R.drawable.addimage_new);
                    effectsButton.setBackgroundResource(R.drawable.effects_new);
                    textButton.setBackgroundResource(R.drawable.text_new);
                    eraserButton.setBackgroundResource(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.drawable.eraser_new1);
                    stickerButton.setBackgroundResource(R.drawable.stickers_new);
                    if (effectsShowing) {
                        effectsRecycler.setVisibility(View.GONE);
                        effectsShowing = false;
                    }
                    if (popupShowing) {

                        popupScroll.setVisibility(View.GONE);
                        popupShowing = false;
                    }
                    if (stickerGridShowing){
                        stickerRecycler.setVisibility(View.GONE);
                        stickerGridShowing = false;
                    }
                    MainActivity_11.eraserBitmap = currentBitmap;
                    Intent it = new Intent(Landscape_MainActivity_11.this, EraserActivity.class);

                    startActivity(it);
                }
            }
        });
        // Builds a new sticker dialog on each tap, lays the drawables out in a two-column grid,
        // and shows it. Any exception while setting up the list is dropped, and the dialog is then
        // not shown.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    framesButton.setBackgroundResource(R.drawable.frames_new);
                    galleryButton.setBackgroundResource(R.drawable.addimage_new);
                    effectsButton.setBackgroundResource(R.drawable.effects_new);
                    textButton.setBackgroundResource(R.drawable.text_new);
                    eraserButton.setBackgroundResource(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.drawable.eraser_new);
                    stickerButton.setBackgroundResource(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.drawable.stickers_new1);

                    stickerDialog = new Dialog(Landscape_MainActivity_11.this);
                    stickerDialog.setContentView(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.layout.select_sticker_activity);
                    stickerRecycler = (RecyclerView) stickerDialog.findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.stickers_recycler_view);
                    try {


                        // The list belongs to the dialog that was just built, so it shows when the
                        // dialog opens. The flags below close the activity's own panels.
                        stickerRecycler.setVisibility(View.VISIBLE);
                        if (effectsShowing) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsShowing = false;
                        }
                        if (popupShowing) {

                            popupScroll.setVisibility(View.GONE);
                            popupShowing = false;
                        }
                        if (panelOpen) {
                            panelOpen = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(Landscape_MainActivity_11.this, 2);
                        stickerRecycler.setLayoutManager(layoutManager);
                        // Boxes the int array into a list in the same order for StickerAdapter.
                        List<Integer> stickerIds = new ArrayList<>(stickerResIds.length);
                        for (int resId : stickerResIds) {
                            stickerIds.add(resId);
                        }
                        stickerRecycler.setAdapter(new StickerAdapter(stickerIds, Landscape_MainActivity_11.this));
                        stickerDialog.show();
                    }catch (Exception e){

                    }


                }
            }
        });

        // The inner listener, which checks for a photo and closes the panels before opening the
        // text editor.
        textButton.setOnClickListener(new TextOptionsClickListener(Landscape_MainActivity_11.this));

        // Clears the framePreview image and makes it visible, then shows a dialog offering the
        // gallery or the camera. Unlike the other tools, it doesn't check for a loaded photo.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framePreview.setVisibility(View.VISIBLE);
                framePreview.setImageBitmap(null);
                imageSourceDialog = new Dialog(Landscape_MainActivity_11.this);
                imageSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                imageSourceDialog.setContentView(R.layout.custom_dialog);
                imageSourceDialog.setCanceledOnTouchOutside(false);
                imageSourceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                ImageView gallery_btn = (ImageView) imageSourceDialog.findViewById(R.id.btn_gallery);
                ImageView camera_btn = (ImageView) imageSourceDialog.findViewById(R.id.btn_camera);

                imageSourceDialog.show();
                framesButton.setBackgroundResource(R.drawable.frames_new);
                galleryButton.setBackgroundResource(R.drawable.addimage_new1);
                effectsButton.setBackgroundResource(R.drawable.effects_new);
                textButton.setBackgroundResource(R.drawable.text_new);
                eraserButton.setBackgroundResource(R.drawable.eraser_new);
                stickerButton.setBackgroundResource(R.drawable.stickers_new);

                gallery_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // From Android Q on, the ACTION_GET_CONTENT picker opens with no storage
                        // check. Before Q, a missing WRITE_EXTERNAL_STORAGE sets code 654 and
                        // shows the explainer, and the picker opens after the grant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            AppOpenManager.showAdOnResume = false;
                            Intent photoPickerIntent1 = new Intent();
                            photoPickerIntent1.setType("image/*");
                            photoPickerIntent1.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(photoPickerIntent1, "Complete action using"), 1);
                            imageSourceDialog.dismiss();
                        }else {
                            if (ContextCompat.checkSelfPermission(Landscape_MainActivity_11.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                imageSourceDialog.dismiss();
                                permissionRequestCode = 654;
                                storagePermissionDialog.show();
                            } else {
                                AppOpenManager.showAdOnResume = false;
                                Intent photoPickerIntent1 = new Intent();
                                photoPickerIntent1.setType("image/*");
                                photoPickerIntent1.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(photoPickerIntent1, "Complete action using"), 1);
                                imageSourceDialog.dismiss();
                            }

                        }
                    }
                });
                camera_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Without CAMERA, the explainer dialog is shown, and the grant for code
                        // 321 launches the camera later. With CAMERA, the camera starts at once
                        // and any launch error is dropped.
                        if (ContextCompat.checkSelfPermission(Landscape_MainActivity_11.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            imageSourceDialog.dismiss();
                            cameraPermissionDialog.show();
                        } else {
                            try {
                                AppOpenManager.showAdOnResume = false;

                                launchCamera();
                            } catch (Exception e) {

                            }

                            imageSourceDialog.dismiss();
                        }
                    }
                });
            }
        });

        getPreferences(MODE_PRIVATE);

        // Toggles the filter thumbnail list and closes the frame and sticker panels. With no
        // photo, it resets effectsShowing and shows only a toast. Analytics logs each tap that has
        // a photo.
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsRecycler = (RecyclerView) findViewById(R.id.recycler_view);
                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    effectsShowing = false;
                } else {
                    Bundle nypfBundle = new Bundle();
                    nypfBundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Effects_Btn", nypfBundle);
                    try {
                        framesButton.setBackgroundResource(R.drawable.frames_new);
                        galleryButton.setBackgroundResource(R.drawable.addimage_new);
                        effectsButton.setBackgroundResource(R.drawable.effects_new1);
                        textButton.setBackgroundResource(R.drawable.text_new);
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        stickerButton.setBackgroundResource(R.drawable.stickers_new);
                        if (effectsShowing) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsShowing = false;
                        } else {
                            effectsRecycler.setVisibility(View.VISIBLE);
                            effectsShowing = true;
                        }
                        if (popupShowing) {

                            popupScroll.setVisibility(View.GONE);
                            popupShowing = false;
                        }
                        if (panelOpen) {
                            panelOpen = false;
                        }
                        if (stickerGridShowing){
                            stickerRecycler.setVisibility(View.GONE);
                            stickerGridShowing = false;
                        }
                        // Runs whether the list was just shown or hidden, so the thumbnails are
                        // rebuilt from the current photo each time. Any exception is dropped.
                        setupEffectsList();
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Saves what canvasLayout shows. From Android Q on, it needs no permission. Before Q, a
        // missing WRITE_EXTERNAL_STORAGE sets code 987 and shows the explainer, and after the
        // grant the watermark dialog leads to the save. Both paths first check for a photo.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (currentBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    } else {
                        Bundle nypfBundle = new Bundle();
                        nypfBundle.putString("Main_NYPF", "Main_NYPF");
                        analytics.logEvent("NYPF_Save_Btn", nypfBundle);
                        try {
                            saveMode = 1;
                            if (panelOpen) {
                                panelOpen = false;
                            }
                            if (effectsShowing) {
                                effectsRecycler.setVisibility(View.GONE);
                                effectsShowing = false;
                            }
                            if (popupShowing) {

                                popupScroll.setVisibility(View.GONE);
                                popupShowing = false;
                            }
                            if (stickerGridShowing){
                                stickerRecycler.setVisibility(View.GONE);
                                stickerGridShowing = false;
                            }
                            // Hides each sticker's controls before the capture so they don't
                            // appear in the JPEG.
                            for (StickerView sticker : stickerViews) {
                                sticker.setControlItemsHidden(true);
                            }
                            // An exception in this block is only printed, so the capture and save
                            // below still run.
                            if (overlayItems.length > 0) {
                                for (int i = 0; i < overlayItems.length; i++) {
                                    overlayItems[i].setControlItemsHidden(true);
                                }
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }


                        try {
                            // Captures the canvas with everything drawn on it, then writes it and
                            // moves on to the ad and SaveActivity.
                            screenshot = getViewBitmap(canvasLayout);
                            saveBitmapToFile(screenshot);

                        } catch (Exception e) {

                        }
                    }
                }else {
                    // Pre-Q path: the same steps as the Q branch once permission is held.
                    if (ContextCompat.checkSelfPermission(Landscape_MainActivity_11.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionRequestCode = 987;
                        storagePermissionDialog.show();
                    } else {
                        if (currentBitmap == null) {
                            Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                        } else {
                            Bundle nypfBundle = new Bundle();
                            nypfBundle.putString("Main_NYPF", "Main_NYPF");
                            analytics.logEvent("NYPF_Save_Btn", nypfBundle);
                            try {
                                saveMode = 1;
                                if (panelOpen) {
                                    panelOpen = false;
                                }
                                if (effectsShowing) {
                                    effectsRecycler.setVisibility(View.GONE);
                                    effectsShowing = false;
                                }
                                if (popupShowing) {

                                    popupScroll.setVisibility(View.GONE);
                                    popupShowing = false;
                                }
                                if (stickerGridShowing){
                                    stickerRecycler.setVisibility(View.GONE);
                                    stickerGridShowing = false;
                                }
                                for (StickerView sticker : stickerViews) {
                                    sticker.setControlItemsHidden(true);
                                }
                                if (overlayItems.length > 0) {
                                    for (int i = 0; i < overlayItems.length; i++) {
                                        overlayItems[i].setControlItemsHidden(true);
                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }


                            try {
                                screenshot = getViewBitmap(canvasLayout);
                                saveBitmapToFile(screenshot);
                            } catch (Exception e) {

                            }

                        }
                    }

                }
            }
        });

        // Opens or closes the frame and background picker. With a photo loaded, it rebuilds the
        // paths of downloaded files 20 to 35, shows either the frames or the backgrounds layout
        // according to framesMode, closes the other panels, makes visible only the thumbnails
        // whose files exist, and wires every thumbnail to change foregroundView.
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // networkAvailable is refreshed on each tap, before the image
                // check.
                networkAvailable = AppUtils.isNetworkAvailable(getApplicationContext());

                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    Bundle nypfBundle = new Bundle();
                    nypfBundle.putString("Main_NYPF", "Main_NYPF");
                    analytics.logEvent("NYPF_Frames_Btn", nypfBundle);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Sixteen paths, MNYPF20 to MNYPF35, under the app's files directory on
                        // Android Q and later, or under the external storage root before Q.
                        frameFile20 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF20.png");
                        frameFile21 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF21.png");
                        frameFile22 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF22.png");
                        frameFile23 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF23.png");
                        frameFile24 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF24.png");
                        frameFile25 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF25.png");
                        frameFile26 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF26.png");
                        frameFile27 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF27.png");
                        frameFile28 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF28.png");
                        frameFile29 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF29.png");
                        frameFile30 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF30.png");
                        frameFile31 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF31.png");
                        frameFile32 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF32.png");
                        frameFile33 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF33.png");
                        frameFile34 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF34.png");
                        frameFile35 = new File(getExternalFilesDir(null) + framesPath + "/MNYPF35.png");

                    } else {
                        frameFile20 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF20.png");
                        frameFile21 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF21.png");
                        frameFile22 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF22.png");
                        frameFile23 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF23.png");
                        frameFile24 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF24.png");
                        frameFile25 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF25.png");
                        frameFile26 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF26.png");
                        frameFile27 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF27.png");
                        frameFile28 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF28.png");
                        frameFile29 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF29.png");
                        frameFile30 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF30.png");
                        frameFile31 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF31.png");
                        frameFile32 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF32.png");
                        frameFile33 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF33.png");
                        frameFile34 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF34.png");
                        frameFile35 = new File(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF35.png");
                    }

                    // Only one of the two thumbnail layouts is visible, matching whether the photo
                    // sits under a frame or over a background.
                    bgsLayout = (RelativeLayout) findViewById(R.id.port_bgs_layout);
                    framesLayout = (RelativeLayout) findViewById(R.id.port_frames_layout);
                    if (framesMode) {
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
                        eraserButton.setBackgroundResource(R.drawable.eraser_new);
                        stickerButton.setBackgroundResource(R.drawable.stickers_new);
                        // A second tap on Frames hides the picker again.
                        popupScroll = (ScrollView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.popup);
                        if (popupShowing) {

                            popupScroll.setVisibility(View.GONE);
                            popupShowing = false;
                        } else {
                            popupScroll.setVisibility(View.VISIBLE);
                            popupShowing = true;
                        }

                        if (effectsShowing) {
                            effectsRecycler.setVisibility(View.GONE);
                            effectsShowing = false;
                        }
                        if (panelOpen) {
                            panelOpen = false;
                        }
                        if (stickerGridShowing){
                            stickerRecycler.setVisibility(View.GONE);
                            stickerGridShowing = false;
                        }

                        frameThumb1 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image1);
                        frameThumb2 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image2);
                        frameThumb3 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image3);
                        frameThumb4 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image4);
                        frameThumb5 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image5);
                        frameThumb6 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image6);
                        frameThumb7 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image7);
                        frameThumb8 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image8);
                        frameThumb9 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image9);
                        frameThumb10 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image10);
                        frameThumb11 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image11);
                        frameThumb12 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image12);
                        frameThumb13 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image13);
                        frameThumb14 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image14);
                        frameThumb15 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image15);
                        frameThumb16 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image16);
                        frameThumb17 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image17);
                        frameThumb18 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image18);
                        frameThumb19 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image19);
                        frameThumb20 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image20);
                        frameThumb21 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image21);
                        frameThumb22 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image22);
                        frameThumb23 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image23);
                        frameThumb24 = (ImageView) findViewById(com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.R.id.image24);

                        // A downloaded frame or background gets a thumbnail only once its file
                        // exists. Thumbnails 5 to 12 match files 20 to 27, and 17 to 24 match
                        // files 28 to 35. Thumbnails whose files are missing keep the visibility
                        // set in the layout.
                        if (frameFile20.exists()) {

                            frameThumb5.setImageResource(R.drawable.land_bgs_e1_1);
                            frameThumb5.setVisibility(View.VISIBLE);
                        }
                        if (frameFile21.exists()) {

                            frameThumb6.setImageResource(R.drawable.land_bgs_f1_1);
                            frameThumb6.setVisibility(View.VISIBLE);
                        }
                        if (frameFile22.exists()) {

                            frameThumb7.setImageResource(R.drawable.land_bgs_g1_1);
                            frameThumb7.setVisibility(View.VISIBLE);
                        }
                        if (frameFile23.exists()) {

                            frameThumb8.setImageResource(R.drawable.land_bgs_h1_1);
                            frameThumb8.setVisibility(View.VISIBLE);
                        }
                        if (frameFile24.exists()) {

                            frameThumb9.setImageResource(R.drawable.land_bgs_i1_1);
                            frameThumb9.setVisibility(View.VISIBLE);
                        }
                        if (frameFile25.exists()) {

                            frameThumb10.setImageResource(R.drawable.land_bgs_j1_1);
                            frameThumb10.setVisibility(View.VISIBLE);
                        }
                        if (frameFile26.exists()) {

                            frameThumb11.setImageResource(R.drawable.land_bgs_k1_1);
                            frameThumb11.setVisibility(View.VISIBLE);
                        }
                        if (frameFile27.exists()) {

                            frameThumb12.setImageResource(R.drawable.land_bgs_l1_1);
                            frameThumb12.setVisibility(View.VISIBLE);
                        }
                        if (frameFile28.exists()) {

                            frameThumb17.setImageResource(R.drawable.land_frame_e1_1);
                            frameThumb17.setVisibility(View.VISIBLE);
                        }
                        if (frameFile29.exists()) {

                            frameThumb18.setImageResource(R.drawable.land_frame_f1_1);
                            frameThumb18.setVisibility(View.VISIBLE);
                        }
                        if (frameFile30.exists()) {

                            frameThumb19.setImageResource(R.drawable.land_frame_g1_1);
                            frameThumb19.setVisibility(View.VISIBLE);
                        }
                        if (frameFile31.exists()) {

                            frameThumb20.setImageResource(R.drawable.land_frame_h1_1);
                            frameThumb20.setVisibility(View.VISIBLE);
                        }
                        if (frameFile32.exists()) {

                            frameThumb21.setImageResource(R.drawable.land_frame_i1_1);
                            frameThumb21.setVisibility(View.VISIBLE);
                        }
                        if (frameFile33.exists()) {

                            frameThumb22.setImageResource(R.drawable.land_frame_j1_1);
                            frameThumb22.setVisibility(View.VISIBLE);
                        }
                        if (frameFile34.exists()) {

                            frameThumb23.setImageResource(R.drawable.land_frame_k1_1);
                            frameThumb23.setVisibility(View.VISIBLE);
                        }
                        if (frameFile35.exists()) {

                            frameThumb24.setImageResource(R.drawable.land_frame_l1_1);
                            frameThumb24.setVisibility(View.VISIBLE);
                        }


                        // Thumbnails 1 to 4 set bundled backgrounds and need no file check.
                        frameThumb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_bgs_1);
                            }
                        });
                        frameThumb2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_bgs_2);
                            }
                        });
                        frameThumb3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_bgs_3);
                            }
                        });
                        frameThumb4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_bgs_4);
                            }
                        });
                        // Records 20 and, if the file still exists, decodes MNYPF20.png into the
                        // foreground. Example: before Q, the path is the external storage root +
                        // framesPath + "/MNYPF20.png". Any error is only printed.
                        frameThumb5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 20;
                                    if (frameFile20.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Same as thumbnail 5, for file 21.
                        frameThumb6.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 21;

                                    if (frameFile21.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // File 22.
                        frameThumb7.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 22;

                                    if (frameFile22.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 23.
                        frameThumb8.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 23;

                                    if (frameFile23.exists()) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // File 24. Because the decode uses selectedFrameId, the number set just
                        // above is the one that decides which file is read.
                        frameThumb9.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 24;

                                    if (frameFile24.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 25.
                        frameThumb10.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 25;

                                    if (frameFile25.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // File 26.
                        frameThumb11.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 26;

                                    if (frameFile26.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 27, the last of the downloaded backgrounds.
                        frameThumb12.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 27;

                                    if (frameFile27.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        // Thumbnails 13 to 16 set the bundled frames land_frame_1 to land_frame_4.
                        frameThumb13.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_frame_1);
                            }
                        });
                        frameThumb14.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_frame_2);
                            }
                        });
                        frameThumb15.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_frame_3);
                            }
                        });
                        frameThumb16.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                foregroundView.setImageResource(R.drawable.land_frame_4);
                            }
                        });


                        // Thumbnails 17 to 24 load downloaded frames 28 to 35, using the same file
                        // check and decode as the background thumbnails.
                        frameThumb17.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 28;

                                    if (frameFile28.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // File 29.
                        frameThumb18.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 29;

                                    if (frameFile29.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 30.
                        frameThumb19.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 30;

                                    if (frameFile30.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 31.
                        frameThumb20.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 31;

                                    if (frameFile31.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // File 32.
                        frameThumb21.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 32;


                                    if (frameFile32.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 33.
                        frameThumb22.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 33;

                                    if (frameFile33.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // File 34.
                        frameThumb23.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 34;

                                    if (frameFile34.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // File 35, the last downloaded frame.
                        frameThumb24.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                try {
                                    selectedFrameId = 35;

                                    if (frameFile35.exists()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(getExternalFilesDir(null) + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        } else {
                                            foregroundView.setImageBitmap(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + framesPath + "/MNYPF" + selectedFrameId + ".png"));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Sizes the foreground to the screen width and 230 pixels taller than that, centred in its
        // parent. Example: a 1080-pixel-wide screen gives a 1080x1310 view.
        foregroundView = (ImageView) findViewById(R.id.fg);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, widthPixels + 230);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        foregroundView.setLayoutParams(params);

        launchExtras = getIntent().getExtras();
        // Read again here, so the photo shown below is the one HomeActivity holds at this point.
        currentBitmap = HomeActivity.selectedBitmap;
        // A missing "pos" reads as 0, and a missing "isFrames" reads as false.
        selectedPosition = launchExtras.getInt("pos");
        framesMode = launchExtras.getBoolean("isFrames");
        try {
            // Runs after foregroundView has been found. Any exception from the lookup or decode is
            // dropped, which leaves the foreground empty.
            setFrameImage(selectedPosition);

        } catch (Exception e) {


        }
        framePreview = (ImageView) findViewById(R.id.one1);
        backgroundPreview = (ImageView) findViewById(R.id.bg_frame);
        // Only one preview is visible, and the photo goes into that one.
        if (framesMode) {
            framePreview.setVisibility(View.VISIBLE);
            backgroundPreview.setVisibility(View.GONE);
            framePreview.setImageBitmap(HomeActivity.selectedBitmap);

        } else {
            backgroundPreview.setVisibility(View.VISIBLE);
            framePreview.setVisibility(View.GONE);
            backgroundPreview.setImageBitmap(HomeActivity.selectedBitmap);
        }
        // Start as identity matrices, so the first gesture begins from the photo's current
        // placement.
        drawMatrix = new Matrix();
        savedMatrix = new Matrix();
        lastTouch = new PointF();
        midPoint = new PointF();

        // Drag, pinch-zoom and rotate the selected photo with touch gestures
        framePreview.setOnTouchListener(new View.OnTouchListener() {

            // Set when a second finger goes down, and kept from then on. Once set, moves in pinch
            // mode also rotate the image.
            private float[] coordinates;
            float oldAngle, newAngle;


            // The pinch pivot. Example: fingers at (100, 200) and (300, 400) give (200, 300).
            private void computeMidPoint(PointF point, MotionEvent motionEvent) {
                float x = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
                float y = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
                point.set(x, y);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent motionEvent) {
                double delta_x = motionEvent.getX(0) - motionEvent.getX(1);
                double delta_y = motionEvent.getY(0) - motionEvent.getY(1);
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            // The distance between the first two pointers. Example: differences of 30 and 40 give
            // 50.
            private float spacing(MotionEvent motionEvent) {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);

                return (float) Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView iv = (ImageView) v;
                System.out.println("matrix=" + savedMatrix.toString());
                // Masking removes the pointer index bits, so a second finger's down or up event
                // matches the POINTER cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        // One finger down: the current matrix and the touch point are saved, and
                        // drag mode begins.
                        savedMatrix.set(drawMatrix);
                        lastTouch.set(event.getX(), event.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // The pinch starts only when the fingers are more than 10 pixels apart,
                        // which keeps the scale ratio away from dividing by a near-zero distance.
                        pinchBaseSpacing = spacing(event);
                        if (pinchBaseSpacing > 10f) {
                            savedMatrix.set(drawMatrix);
                            computeMidPoint(midPoint, event);
                            touchMode = 2;
                        }
                        // The finger positions and the starting angle are recorded even when the
                        // pinch threshold isn't met.
                        coordinates = new float[4];
                        coordinates[0] = event.getX(0);
                        coordinates[1] = event.getX(1);
                        coordinates[2] = event.getY(0);
                        coordinates[3] = event.getY(1);
                        oldAngle = rotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any finger ends the gesture. A finger still down doesn't start
                        // dragging again until a new first touch.
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            // Each move starts again from the saved matrix, so the offset is the
                            // total distance from the start of the drag and doesn't build up move
                            // by move. Example: down at (100, 100) and now at (150, 80) translates
                            // by (50, -20).
                            drawMatrix.set(savedMatrix);
                            drawMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                        } else if (touchMode == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                drawMatrix.set(savedMatrix);
                                // Example: fingers that started 200 pixels apart and are now 300
                                // apart scale by 1.5 around midPoint.
                                float scale = (newDistance / pinchBaseSpacing);
                                drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            if (coordinates != null) {
                                newAngle = rotation(event);
                                float r = newAngle - oldAngle;
                                // Rotates by the change in angle since the second finger went
                                // down, around the view's centre. The integer halves make a
                                // 1080-wide view turn about x = 540.
                                drawMatrix.postRotate(r, iv.getMeasuredWidth() / 2, iv.getMeasuredHeight() / 2);

                            }
                        }
                        break;
                }
                // The matrix is applied on every event. Returning true consumes the touch, so the
                // move and up events that follow keep arriving here.
                iv.setImageMatrix(drawMatrix);
                return true;
            }
        });

        // The same gesture handling for backgroundPreview. It shares drawMatrix, savedMatrix,
        // lastTouch, midPoint and touchMode with the framePreview listener, but keeps its own
        // coordinates and angles.
        backgroundPreview.setOnTouchListener(new View.OnTouchListener() {

            private float[] coordinates;
            float oldAngle, newAngle;


            private void computeMidPoint(PointF point, MotionEvent motionEvent) {
                float x = (motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f;
                float y = (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f;
                point.set(x, y);
            }

            @SuppressLint("FloatMath")
            private float rotation(MotionEvent motionEvent) {
                double delta_x = motionEvent.getX(0) - motionEvent.getX(1);
                double delta_y = motionEvent.getY(0) - motionEvent.getY(1);
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            private float spacing(MotionEvent motionEvent) {
                float x = motionEvent.getX(0) - motionEvent.getX(1);
                float y = motionEvent.getY(0) - motionEvent.getY(1);

                return (float) Math.sqrt(x * x + y * y);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView iv = (ImageView) v;
                System.out.println("matrix=" + savedMatrix.toString());
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        savedMatrix.set(drawMatrix);
                        lastTouch.set(event.getX(), event.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Same 10-pixel threshold as the frame preview; two fingers closer than
                        // that don't enter pinch mode.
                        pinchBaseSpacing = spacing(event);
                        if (pinchBaseSpacing > 10f) {
                            savedMatrix.set(drawMatrix);
                            computeMidPoint(midPoint, event);
                            touchMode = 2;
                        }
                        coordinates = new float[4];
                        coordinates[0] = event.getX(0);
                        coordinates[1] = event.getX(1);
                        coordinates[2] = event.getY(0);
                        coordinates[3] = event.getY(1);
                        oldAngle = rotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            drawMatrix.set(savedMatrix);
                            // The drag offset is again measured from the first touch, on top of
                            // the matrix saved at that touch.
                            drawMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                        } else if (touchMode == 2) {
                            float newDistance = spacing(event);
                            if (newDistance > 10f) {
                                drawMatrix.set(savedMatrix);
                                float scale = (newDistance / pinchBaseSpacing);
                                drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            if (coordinates != null) {
                                newAngle = rotation(event);
                                float r = newAngle - oldAngle;
                                // The rotation pivot is this view's own measured centre.
                                drawMatrix.postRotate(r, iv.getMeasuredWidth() / 2, iv.getMeasuredHeight() / 2);
                            }
                        }
                        break;
                }
                iv.setImageMatrix(drawMatrix);
                return true;
            }
        });

        // The watermark dialog appears only after storage permission is granted for a save (code
        // 987). Its close icon and keep_going button only dismiss it; show_watermark runs the full
        // save.
        watermarkDialog = new Dialog(this);
        watermarkDialog.setCancelable(false);
        watermarkDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        watermarkDialog.setContentView(R.layout.watermark_dialog);

        Button button_keep = (Button) watermarkDialog.findViewById(R.id.keep_going);
        Button button_show = (Button) watermarkDialog.findViewById(R.id.show_watermark);
        ImageView cross2 = (ImageView) watermarkDialog.findViewById(R.id.close_dialog);
        cross2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
            }
        });
        // The same sequence as the Save button: reset panels, hide sticker and overlay controls,
        // capture canvasLayout, write the file, then the ad and SaveActivity. It also logs its own
        // analytics event.
        button_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
                Bundle nypfBundle = new Bundle();
                nypfBundle.putString("Main_NYPF", "Main_NYPF");
                analytics.logEvent("NYPF_watermark", nypfBundle);
                try {
                    saveMode = 1;
                    if (panelOpen) {
                        panelOpen = false;
                    }
                    if (effectsShowing) {
                        effectsRecycler.setVisibility(View.GONE);
                        effectsShowing = false;
                    }
                    if (popupShowing) {

                        popupScroll.setVisibility(View.GONE);
                        popupShowing = false;
                    }
                    if (stickerGridShowing){
                        stickerRecycler.setVisibility(View.GONE);
                        stickerGridShowing = false;
                    }
                    for (StickerView sticker : stickerViews) {
                        sticker.setControlItemsHidden(true);
                    }
                    if (overlayItems.length > 0) {
                        for (int i = 0; i < overlayItems.length; i++) {
                            overlayItems[i].setControlItemsHidden(true);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


                try {
                    screenshot = getViewBitmap(canvasLayout);
                    saveBitmapToFile(screenshot);

                } catch (Exception e) {

                }
            }
        });
        button_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watermarkDialog.dismiss();
            }
        });
    }


    /**
     * Lists filter thumbnails and forwards a tap to the listener with that item's Filter.
     * lastClickedIndex starts at -1 so the first tap always applies; tapping the same thumbnail
     * again does nothing until another one is tapped. Every rebuild of the list creates a new
     * adapter, which resets it.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<FilterItem> filterItems;
        private ThumbnailListener thumbnailListener;
        private int lastClickedIndex = -1;

        public ThumbnailAdapter(List<FilterItem> filters, ThumbnailListener listener) {
            Log.v("pfdebug", "Thumbnails Adapter has " + filters.size() + " items");
            filterItems = filters;
            thumbnailListener = listener;
        }

        /**
         * Fades the view in from fully transparent to opaque over 250 ms, through the
         * nineoldandroids helpers.
         */
        private void animateFadeIn(View view, int i) {
            ViewHelper.setAlpha(view, 0.0f);
            ViewPropertyAnimator.animate(view).alpha(1.0f).setDuration(250L).start();
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index){
            // The item's bitmap is the thumbnail produced by FilterCache.processThumbs, and its
            // filter is what a tap applies to the full photo.
            final FilterItem filterItem = filterItems.get(index);
            Log.v("pfdebug", "On Bind View Called");
            System.gc();
            System.gc();
            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            holder.thumbnailView.setImageBitmap(filterItem.bitmap);
            // FIT_START scales the thumbnail to fit inside the view, aligned to the top-left.
            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_START);
            animateFadeIn(holder.thumbnailView, index);
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips a repeat tap on the thumbnail that was applied last, so the same
                    // filter isn't processed twice in a row.
                    if (lastClickedIndex != index) {
                        thumbnailListener.onThumbnailClick(filterItem.filter);
                        lastClickedIndex = index;
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.v("pfdebug", "On Create View Holder Called");
            // Inflating with the parent but without attaching gives the row its layout params, and
            // RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_thumbnail_item, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Caches the thumbnail ImageView from the list_thumbnail_item layout.
         */
        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }
    }


}
