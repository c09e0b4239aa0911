/*
 * Runs the home screen of a photo-frame app: the user picks a photo from the gallery or camera, it
 * is decoded into a shared static bitmap, and the category screen opens once that bitmap exists.
 * Other buttons open a greeting screen, a saved-items screen or the categories directly.
 * Permission needs go through two custom dialogs whose continue button requests a permission under
 * a request code, so onRequestPermissionsResult resumes the action that asked for it. Picker and
 * camera results come back through onActivityResult, which fills cameraBitmap or galleryBitmap and
 * copies one into selectedBitmap. On create it also loads an adaptive banner ad, fetches remote
 * config, checks for an immediate in-app update and logs taps and ad events to analytics.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The picked bitmaps live in static fields, so they outlive any one instance of this screen and
 * keep their last values across results within the same process.
 */
public class HomeActivity extends Activity {
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * One Bundle shared by the three banner callbacks; each callback puts the same key and value
     * again, so its contents stay the same from event to event.
     */
    private Bundle analyticsBundle;

    /**
     * Request code the storage dialog's continue button passes to requestPermissions. The field is
     * read when the button is tapped, so the gallery (654), view (987) and startup (1234) paths
     * each set it before showing that dialog, which chooses the case in onRequestPermissionsResult
     * that runs next.
     */
    public int pendingRequestCode = 123;

    /**
     * Built once in onCreate and reused: the first leads to a camera request, the second to a
     * storage request.
     */
    Dialog permissionDialog, storageDialog;

    SharedPreferences prefs;
    ImageView offlineImage;

    boolean framesFlow, galleryFlow, cameraFlow;
    boolean photoSelected;

    Cursor cursor;
    AppUpdateManager updateManager;

    private FrameLayout adContainer;
    private AdView adView;

    RelativeLayout photoLayout, viewLayout, photoFrameLayout, gifLayout;
    /**
     * Static, and reset to zero in onCreate and onResume, so only two presses without leaving the
     * screen in between end the app.
     */
    public static int backPressCount;

    static Bitmap cameraBitmap;
    static Bitmap galleryBitmap;
    /**
     * Set when the photo button is tapped; a decoded result is copied into selectedBitmap only
     * while this is true.
     */
    boolean imagePickRequested = false;


    /**
     * The photo handed on to the next screen. onActivityResult opens Categories_Activity only when
     * it is non-null, and it changes only when a new camera or gallery result is copied in, so an
     * earlier pick stays until then.
     */
    static Bitmap selectedBitmap;
    Dialog galleryDialog;

    /**
     * Absolute path of the latest file created for the camera to write into; empty until
     * createImageFile first runs.
     */
    String currentPhotoPath = "";

    /**
     * The name is "JPEG_", a timestamp to the second and an underscore; createTempFile then adds a
     * generated number and the ".jpg" suffix, so two calls in the same second still get distinct
     * files. getExternalFilesDir can return null when shared storage is unavailable, and then this
     * throws NullPointerException rather than IOException; both callers wrap the call in catch
     * (Exception).
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir.getAbsoluteFile());
        // Stored before returning because the camera app only writes to the file; onActivityResult
        // needs this path to read the photo back.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Launches the camera only if some app can handle the capture intent; otherwise nothing
     * happens and no feedback is shown. The photo goes to a file in the app's external files
     * directory and the result returns with request code 1122.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(this, "" + ex, Toast.LENGTH_SHORT).show();
            }
            // If the file could not be created, the camera is not launched and the error is
            // shown.
            if (photoFile != null) {
                // The camera runs in another app, so it gets a content URI from the FileProvider
                // rather than a file path; the authority packageName + ".provider" must match the
                // provider declared for this app.
                Uri photoURI = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1122);
            }
        }
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives 392.7, cast down to 392 dp; the ads library then picks the height for
     * the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Calculate the width of the ad in dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Checks the current grant only; it never prompts the user.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replaces any earlier banner in the container with a new AdView, requests it with the
     * collapsible extra set to bottom, and logs load, impression and click events under home_bnr_
     * names. The size must be set on the AdView before loadAd is called.
     */
    private void loadBannerAd() {
        adContainer = findViewById(R.id.ad_view_container);

        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_adaptive_banner_mid));
        // Clearing first keeps repeated calls from stacking banners in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Create an ad request.
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);


        // The callbacks read firebaseAnalytics and analyticsBundle, which onCreate sets before it
        // calls this method.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();

                analyticsBundle.putString("HomeActivity", "HomeActivity");
                firebaseAnalytics.logEvent("home_bnr_clk", analyticsBundle);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                analyticsBundle.putString("HomeActivity", "HomeActivity");
                firebaseAnalytics.logEvent("home_bnr_imp", analyticsBundle);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                analyticsBundle.putString("HomeActivity", "HomeActivity");
                firebaseAnalytics.logEvent("home_bnr_load", analyticsBundle);

            }

        });
    }

    /**
     * Both buttons share one listener, which gets the clicked button as its int argument and must
     * tell them apart itself.
     */
    private void showSettingsDialog(String msg, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton("Go to setting", clickListener)
                .setNegativeButton("Cancel", clickListener)
                .create()
                .show();
    }

    /**
     * Get Real Path from the URI of a media file
     *
     * @param context context
     * @param uri     is a file URI
     * @return real path in android device
     */
    public String getRealPathFromUri(Context context, Uri uri) {
        // Queries the DATA column for the URI and returns the value in its first row. If the query
        // returns null, getColumnIndexOrThrow throws; if it returns no rows, moveToFirst leaves
        // the cursor before the first row and getString throws. The cursor is kept in the cursor
        // field and closed in finally on every path.
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Handles camera (1122) and gallery (1) results. Every result that is not cancelled, whatever
     * its request code, ends at the check below that opens Categories_Activity or asks for an
     * image, unless the camera branch returns early; a cancelled result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            // The camera was told to write to the file from createImageFile, so the photo is read
            // back from currentPhotoPath rather than from data.
            if (requestCode == 1122 && resultCode == RESULT_OK) {
                if (currentPhotoPath != "") {
                    // Uri.parse on a plain absolute path gives a URI whose path is that same
                    // string, so the File points at the photo file.
                    Uri uri = Uri.parse(currentPhotoPath);
                    File file = new File(uri.getPath());
                    try (FileInputStream stream = new FileInputStream(file)) {
                        // Decodes at full size into cameraBitmap. decodeStream returns null for
                        // data it cannot decode, and a null selectedBitmap then leads to the toast
                        // below.
                        Bitmap bitmap = cameraBitmap = BitmapFactory.decodeStream(stream);
                        if (imagePickRequested) {
                            selectedBitmap = bitmap;
                        }
                    } catch (IOException e) {
                        // A missing or unreadable file leaves before the navigation check, so no
                        // toast is shown.
                        return;
                    }
                }
            } else if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // This branch reads the image through a filesystem path and scales it by file
                    // size; the other branch decodes straight from the content URI.
                    if (Build.MANUFACTURER == "Xiaomi") {
                        String path = getRealPathFromUri(getApplicationContext(), selectedImage);
                        if (path != null) {
                            // Any exception while decoding or compressing is swallowed;
                            // galleryBitmap then holds whatever its last assignment left, which
                            // can be null or an image from an earlier pick.
                            try {
                                File imgFile = new File(path);
                                // Size is taken in whole kilobytes by integer division, so the
                                // bands are 4096 KB and up sampled by 8, 2048 to 4095 by 3, 1024
                                // to 2047 by 3, and below 1024 decoded at full size. A
                                // 5,000,000-byte file is 4882 KB and falls in the first band; a
                                // 4000 x 3000 image there decodes near 500 x 375.
                                if (imgFile.length() / 1024 >= 4096) {
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inSampleSize = 8;
                                    galleryBitmap = BitmapFactory.decodeFile(path, opts);
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                } else if (imgFile.length() / 1024 >= 2048 && imgFile.length() / 1024 <= 4095) {
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inSampleSize = 3;
                                    galleryBitmap = BitmapFactory.decodeFile(path, opts);
                                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                                    galleryBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                } else if (imgFile.length() / 1024 >= 1024 && imgFile.length() / 1024 <= 2048) {
                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                    opts.inSampleSize = 3;
                                    galleryBitmap = BitmapFactory.decodeFile(path, opts);
                                } else {
                                    galleryBitmap = BitmapFactory.decodeFile(path);
                                }
                            } catch (Exception ex) {

                            }
                        }
                    } else {
                        // A null URI skips decoding and leaves galleryBitmap unchanged.
                        if (selectedImage != null) {
                            try {
                                // A large image can exhaust the heap. The code runs a collection
                                // and tries once more. If that retry also fails, no image is
                                // selected, rather than an earlier pick.
                                try {
                                    galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                    System.gc();
                                    try {
                                        galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                                    } catch (OutOfMemoryError ex) {
                                        ex.printStackTrace();
                                        galleryBitmap = null;
                                    }
                                }
                                if (imagePickRequested) {
                                    selectedBitmap = galleryBitmap;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Copies galleryBitmap whichever branch ran, so the path-based branch, which
                    // never sets selectedBitmap itself, is covered too.
                    if (imagePickRequested) {
                        selectedBitmap = galleryBitmap;
                    }
                }
            }
            try {
                // A null bitmap, for example after a failed decode, shows a toast and stays on
                // this screen.
                if (selectedBitmap == null) {
                    Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), Categories_Activity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first press only shows a toast. The second opens the launcher and kills this app's
     * process, which ends every activity in it, not only this one.
     */
    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount >= 2) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            try {//killing app while stopping
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {

            }
            finish();
        } else {
            Toast.makeText(this, "Please press again to exit App.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        permissionDialog = new Dialog(this);
        // Not cancelable, so back presses and outside touches do not close it; only the close icon
        // or the continue button does.
        permissionDialog.setCancelable(false);
        // requestFeature has to run before setContentView on this dialog, because a window feature
        // cannot be requested once content has been added.
        permissionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        permissionDialog.setContentView(R.layout.permissions_dialog);
        final Button keepGoing = permissionDialog.findViewById(R.id.keep_going);
        ImageView closeDialog = permissionDialog.findViewById(R.id.close_dialog);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });

        backPressCount = 0;

        // Set true here and false just before each hand-off to the picker or camera.
        AppOpenManager.showAdOnResume = true;

        // Asks only for CAMERA, under code 321, whose case in onRequestPermissionsResult opens the
        // camera once it is granted.
        keepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
                ActivityCompat.requestPermissions(HomeActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        321);
            }
        });

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        FirebaseRemoteConfig mFirebaseRemoteConfig;
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A 10-second minimum interval lets nearly every launch fetch fresh values instead of
        // reusing a cached set. The defaults from R.xml.default_strings apply until a fetch is
        // activated.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.default_strings);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The result is true when fetched values were activated and false when the
                        // active set was already current; it is only logged here.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("ContentValues", "Config params updated: " + updated);
                        }
                    }
                });

        storageDialog = new Dialog(this);
        storageDialog.setCancelable(false);
        storageDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        storageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        storageDialog.setContentView(R.layout.permissions_dialog1);
        final Button storage_keepGoing = storageDialog.findViewById(R.id.keep_going);

        ImageView closeStorageDialog = storageDialog.findViewById(R.id.close_dialog);

        closeStorageDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storageDialog.dismiss();
            }
        });

        // Requests storage under the current pendingRequestCode, so the case that handles the
        // answer is whichever path last set that field.
        storage_keepGoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storageDialog.dismiss();
                ActivityCompat.requestPermissions(HomeActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        pendingRequestCode);
            }
        });

        // From Android 10 on, this screen does not ask for storage at start. Below it, a missing
        // grant shows the storage dialog under code 1234, whose handler then asks for the camera
        // too if that is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!hasStoragePermission()) {
                storageDialog.show();
                pendingRequestCode = 1234;
            }
        }

        updateManager = AppUpdateManagerFactory.create(this);
        // The check runs asynchronously; when no update is available or the immediate type is not
        // allowed, nothing happens and the screen works as usual.
        updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // An available update that allows the immediate type starts the blocking update flow. Its
            // result arrives in onActivityResult with request code 123.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    updateManager.startUpdateFlowForResult(appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this,
                            123);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });


        new ArrayList<>();


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isFirst = prefs.getBoolean("isfirst", true);

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shaking);


        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            int sposi = prefs.getInt("posi", 0);
        } catch (Exception e) {

        }

        //offline

        offlineImage = findViewById(R.id.offline);


        loadBannerAd();

        AppUtils.isNetworkAvailable(getApplicationContext());

        photoLayout = findViewById(R.id.photo_lay);
        viewLayout = findViewById(R.id.view_lay);
        photoFrameLayout = findViewById(R.id.photoframe_lay);
        gifLayout = findViewById(R.id.gif_lay);

        // Logs the tap and opens FramesAct_Greeting without needing a photo.
        gifLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params = new Bundle();
                params.putString("Home_NYPF", "Home_NYPF");
                firebaseAnalytics.logEvent("NYPF_Gif_Btn", params);
                Intent intent = new Intent(getApplicationContext(), FramesAct_Greeting.class);
                startActivity(intent);
            }
        });

        // Sets the pick flag and shows a chooser with gallery and camera buttons; a new dialog is
        // built on each tap.
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSelected = true;

                imagePickRequested = true;

                framesFlow = false;
                cameraFlow = true;
                galleryFlow = false;


                galleryDialog = new Dialog(HomeActivity.this);
                galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                galleryDialog.setContentView(R.layout.gallery_dialog);
                galleryDialog.setCanceledOnTouchOutside(false);

                ImageView btn_gallery, btn_camera;

                btn_gallery = galleryDialog.findViewById(R.id.btn_gallery);
                btn_camera = galleryDialog.findViewById(R.id.btn_camera);
                galleryDialog.show();

                btn_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // From Android 10 on, ACTION_GET_CONTENT needs no storage grant here.
                        // Below it, a missing grant sets code 654 and shows the storage dialog,
                        // whose approval opens the same picker from onRequestPermissionsResult.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            AppOpenManager.showAdOnResume = false;

                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Request code 1 routes the pick to the gallery branch of
                            // onActivityResult.
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                            galleryDialog.dismiss();
                        } else {

                            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                pendingRequestCode = 654;
                                galleryDialog.dismiss();

                                storageDialog.show();
                            } else {
                                AppOpenManager.showAdOnResume = false;
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
                                galleryDialog.dismiss();
                            }
                        }
                    }
                });

                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without camera permission the explanation dialog leads to a request
                        // under code 321; with it the camera opens at once. Any exception from
                        // dispatchCameraIntent is swallowed and the chooser still closes.
                        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            galleryDialog.dismiss();
                            permissionDialog.show();

                        } else {
                            try {
                                AppOpenManager.showAdOnResume = false;
                                dispatchCameraIntent();
                            } catch (Exception e) {

                            }
                            galleryDialog.dismiss();
                        }
                    }
                });
            }
        });

        // Opens Categories_Activity directly, without the selectedBitmap check that the photo path
        // goes through.
        photoFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                framesFlow = true;

                galleryFlow = false;
                cameraFlow = false;


                Bundle params = new Bundle();
                params.putString("Home_NYPF", "Home_NYPF");
                firebaseAnalytics.logEvent("NYPF_Frames_Btn", params);
                Intent intent = new Intent(getApplicationContext(), Categories_Activity.class);
                startActivity(intent);
            }
        });

        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same version split as the gallery button: from Android 10 on the saved screen
                // opens at once; below it a missing storage grant sets code 987 and shows the
                // storage dialog first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Bundle params = new Bundle();
                    params.putString("Home_NYPF", "Home_NYPF");
                    firebaseAnalytics.logEvent("NYPF_ViewAct_Btn", params);
                    Intent intent = new Intent(getApplicationContext(), Downloaded_Activity.class);
                    startActivity(intent);
                } else {
                    if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingRequestCode = 987;
                        storageDialog.show();
                    } else {
                        Bundle params = new Bundle();
                        params.putString("Home_NYPF", "Home_NYPF");
                        firebaseAnalytics.logEvent("NYPF_ViewAct_Btn", params);
                        Intent intent = new Intent(getApplicationContext(), Downloaded_Activity.class);
                        startActivity(intent);
                    }
                }
            }
        });


    }


    /**
     * Each case matches a code set by one of the dialogs or the startup check. An empty
     * grantResults array means the request was interrupted before the user answered; each case
     * reads only the first entry because every request here asks for a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant opens the same gallery picker the button would have, with its result under
            // code 1.
            case 654:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        AppOpenManager.showAdOnResume = false;

                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);

                        storageDialog.dismiss();
                    } else {
                        Toast.makeText(this, "Please allow Storage permission.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Something went worng. Please try again.", Toast.LENGTH_SHORT).show();
                }

                break;
            // A grant opens Downloaded_Activity; a denial shows the settings dialog; an empty
            // result does nothing.
            case 987: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(getApplicationContext(), Downloaded_Activity.class));
                    } else {
                        showSettingsDialog("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // BUTTON_POSITIVE is "Go to setting". It opens
                                // the app's settings, where a permission denied for good can still
                                // be granted. "Cancel" does nothing.
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    // Uri.fromParts builds a package URI with this app's name,
                                    // which points the details screen at this app.
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                }
                            }
                        });
                    }
                }
                break;
            }
            // A grant opens the camera straight away, as the camera button would have.
            case 321: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        AppOpenManager.showAdOnResume = false;
                        dispatchCameraIntent();
                    } catch (Exception e) {

                    }
                } else {
                    // A denial offers the settings dialog. An interrupted request only shows a toast.
                    if (grantResults.length > 0) {
                        showSettingsDialog("Camera permission must checked", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == DialogInterface.BUTTON_POSITIVE) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "Something went worng. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // After the startup storage grant, asks for CAMERA too if it is missing, under code
            // 1122; a storage denial or empty result does nothing.
            case 1234: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (!hasCameraPermission()) {
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                1122);
                    }
                }
            }
        }
    }

    /**
     * Resets the back-press count each time the screen returns to the foreground, so a press
     * counted before leaving does not carry over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        backPressCount = 0;
    }

    /**
     * Saves only the default view state; fields such as currentPhotoPath and imagePickRequested
     * are not written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
