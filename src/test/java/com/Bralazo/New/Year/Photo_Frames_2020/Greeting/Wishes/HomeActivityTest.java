/*
 * Exercises the home screen with Robolectric: its three navigation buttons, choosing a photo from
 * the gallery or the camera, and the double back press that leaves the app. Photo choice goes
 * through a dialog and then startActivityForResult, and the test feeds results back with
 * receiveResult. A picked photo ends up in the static HomeActivity.selectedBitmap and opens
 * Categories_Activity. The camera path also needs a permission dialog and a granted CAMERA
 * permission before the capture intent, with its FileProvider output uri, is sent. Static bitmaps
 * and FileProvider's root cache are cleared around every test.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.FramesAct_GreetingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.FrameLayout;



import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;
    private ShadowActivity shadow;

    /**
     * Runs both before and after each test, so roots cached for one test's folders never reach the
     * next, even across test classes.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        HostWorkarounds.forgetFileProviderRoots();
    }

    @Before
    public void setUp() {
        // Both bitmaps are static and would otherwise carry a previous test's photo into the
        // assertions here.
        HomeActivity.selectedBitmap = null;
        HomeActivity.galleryBitmap = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadow = shadowOf(home);
        // Lets the activity's posted and delayed start-up work run before any button is pressed.
        idle(1000);
    }

    private String started() {
        Intent next = shadow.getNextStartedActivity();
        // Consumes one started intent and gives its class name, or null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Photo, then the dialog's gallery or camera button. */
    private ShadowActivity.IntentForResult pick(int button) {
        home.findViewById(R.id.photo_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return forResult();
    }

    private ShadowActivity.IntentForResult forResult() {
        // Drops the plain started-activity record first, so a later started() call only sees
        // starts made after the pick. The for-result record then gives the request code and
        // intent.
        shadow.getNextStartedActivity();
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * Writes a 30 x 20 solid PNG and closes the stream here, so the data is complete before the
     * activity reads it.
     */
    static void writePng(OutputStream out, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void homeStartsUsableAndItsButtonsOpenTheirScreens() {
        assertFalse(home.isFinishing());
        // The container's first child must be an AdView once setup has run.
        assertTrue(((FrameLayout) home.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
        home.findViewById(R.id.photoframe_lay).performClick();
        assertEquals(Categories_Activity.class.getName(), started());
        home.findViewById(R.id.view_lay).performClick();
        assertEquals(Downloaded_Activity.class.getName(), started());
        home.findViewById(R.id.gif_lay).performClick();
        assertEquals(FramesAct_Greeting.class.getName(), started());
    }

    @Test
    public void galleryPhotoOpensTheCategories() throws Exception {
        ShadowActivity.IntentForResult chooser = pick(R.id.btn_gallery);
        // Gallery requests use code 1 and wrap the actual GET_CONTENT request for images in a
        // chooser's EXTRA_INTENT.
        assertEquals(1, chooser.requestCode);
        Intent inner = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());

        // A cancelled pick must do nothing: no screen and no toast.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(started());
        assertNull(ShadowToast.getLatestToast());

        // RESULT_OK with no data uri is treated as nothing picked.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Please select Image", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        File photo = new File(home.getExternalFilesDir(null), "gallery.png");
        writePng(new FileOutputStream(photo), Color.GREEN);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Robolectric's MediaStore shadow hands back a blank bitmap of its own for the URI.
        assertNotNull(HomeActivity.selectedBitmap);
        assertEquals(Categories_Activity.class.getName(), started());
    }

    @Test
    public void cameraPhotoAfterThePermissionOpensTheCategories() throws Exception {
        // Registers an activity that answers the image-capture action in the default category, so
        // the app finds a camera to send its request to.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capture);

        // The camera button starts nothing for a result yet, because a permission dialog comes
        // first.
        assertNull(pick(R.id.btn_camera));
        Dialog permission = ShadowDialog.getLatestDialog();
        assertTrue(permission.isShowing());
        permission.findViewById(R.id.keep_going).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The permission request carries code 321, which the test passes back unchanged in
        // onRequestPermissionsResult below.
        assertEquals(321, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver this callback by itself, so it is called directly. The
        // permission is granted first so the host state agrees with the result.
        home.onRequestPermissionsResult(321, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult shot = forResult();
        assertEquals(1122, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to a content uri under the app's own FileProvider authority, which is why
        // the provider roots must be fresh.
        assertEquals(home.getPackageName() + ".provider", output.getAuthority());

        writePng(home.getContentResolver().openOutputStream(output), Color.MAGENTA);
        // Result data is null, as with a camera that writes to EXTRA_OUTPUT. The magenta pixel
        // then shows the bitmap was read from the output uri.
        shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(Color.MAGENTA, HomeActivity.selectedBitmap.getPixel(5, 5));
        assertEquals(Categories_Activity.class.getName(), started());
    }

    @Test
    public void backTwiceLeavesForTheHomeScreen() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Both down and up are sent, as a real key press gives.
        home.dispatchKeyEvent(down);
        home.dispatchKeyEvent(up);
        // The first press only warns, and nothing is started.
        assertEquals("Please press again to exit App.", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        home.dispatchKeyEvent(down);
        home.dispatchKeyEvent(up);
        // The second press starts an intent in the HOME category and kills the app's own process.
        assertTrue(shadow.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
