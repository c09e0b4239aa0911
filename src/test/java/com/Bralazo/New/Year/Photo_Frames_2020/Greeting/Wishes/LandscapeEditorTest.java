/*
 * Drives the two landscape editor activities through Robolectric the way a user would, and checks
 * what each one draws and does. It covers the frame or background the editor opens on, the frames
 * strip, replacing the photo from gallery or camera, drag and pinch gestures, filter thumbnails
 * and the back key. Every test loops over EDITORS, runs the same steps against both, and puts the
 * editor's simple name in each assertion message. open() hands the photo over through the static
 * HomeActivity.selectedBitmap, so each launch overwrites what the previous one left there.
 * Expected colours come from the app's drawables, from files the test writes, or from the filter
 * library itself.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** The landscape editors by use: both the API 30+ one the lists open and the one of Android 10 and below. */
@RunWith(RobolectricTestRunner.class)
public class LandscapeEditorTest {
    private static final List<Class<? extends Activity>> EDITORS =
            List.of(Landscape_MainActivity_11.class, Landscape_MainActivity.class);

    private static Activity open(Class<? extends Activity> editor, Bitmap photo, int pos, boolean isFrames) {
        // The photo travels through this static, not the intent, so it must be set before setup()
        // creates the activity; passing null opens an editor with no photo, which the
        // frames-button test relies on.
        HomeActivity.selectedBitmap = photo;
        // With isFrames true, pos picks a frame overlay, so 24 gives land_frame_1 in the first
        // test; with false it picks a background, so 16 gives land_bgs_1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("pos", pos).putExtra("isFrames", isFrames);
        // setup() takes the activity through create, start, resume and becoming visible; the
        // idle() after it runs what those steps posted, so views are laid out before any pixel is
        // read.
        Activity activity = Robolectric.buildActivity(editor, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task already queued on the main looper; tests call it after clicks whose
        // effects are posted rather than done at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoded file or stream gives back exactly the pixels written;
        // the quality value 100 has no effect for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Puts MNYPF<pos>.png where the download writes it and the editors read it. */
    private static void download(int pos, Bitmap frame) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The folder is the app's external files dir with "/Android/data/<package>/Download"
        // appended under it, the same nested path PortraitEditorTest builds; mkdirs creates the
        // missing levels and does nothing when they exist.
        File dir = new File(app.getExternalFilesDir(null) + "/Android/data/" + app.getPackageName() + "/Download");
        dir.mkdirs();
        // Files are named by list position, so download(30, ...) is what opening pos 30 finds, and
        // a second call for the same pos overwrites the first.
        try (OutputStream out = new FileOutputStream(new File(dir, "MNYPF" + pos + ".png"))) {
            out.write(png(frame));
        }
    }

    private static Bitmap canvasOf(Activity activity) {
        View canvas = activity.findViewById(R.id.rl);
        // The canvas view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centreOf(ImageView view) {
        // Reads the drawable's source bitmap, not the view on screen, so scaling and the image
        // matrix don't move the sampled point; a 30 x 30 bitmap is read at (15, 15). The cast
        // fails if the view holds anything but a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int resourcePixel(int drawable, int x, int y) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(x, y);
    }

    private static int filtered(Filter filter, int colour) {
        // Runs the filter on a 1 x 1 bitmap of the colour and returns its single pixel, so the
        // expected value follows the library's own output.
        return filter.processFilter(solid(1, 1, colour)).getPixel(0, 0);
    }

    @Test
    public void opensOnTheListsFrameOrBackgroundAndThePhoto() throws IOException {
        Bitmap frame = solid(100, 100, Color.GREEN);
        // A new int array is all zeros, which is Color.TRANSPARENT, so this clears the 40 x 40
        // square from (30, 30) to (69, 69) and leaves a see-through hole in the green frame.
        frame.setPixels(new int[40 * 40], 0, 40, 30, 30, 40, 40);
        download(30, frame);
        int frameEdge = resourcePixel(R.drawable.land_frame_1, 0, 45);
        int background = resourcePixel(R.drawable.land_bgs_1, 5, 4);
        for (Class<? extends Activity> editor : EDITORS) {
            String name = editor.getSimpleName();
            // The photo (300 x 300, drawn from the top left) lies under the frame's edge, the frame's hole shows it.
            Bitmap canvas = canvasOf(open(editor, solid(300, 300, Color.BLUE), 24, true));
            assertEquals(name, frameEdge, canvas.getPixel(2, 200));
            // (110, 150) is inside the photo's 300 x 300 area and is expected to show the photo
            // through the frame's transparent part.
            assertEquals(name, Color.BLUE, canvas.getPixel(110, 150));
            canvas = canvasOf(open(editor, solid(300, 300, Color.BLUE), 30, true));
            // The downloaded file replaces the built-in frame, so green now sits where
            // land_frame_1's pixel was.
            assertEquals(name, Color.GREEN, canvas.getPixel(2, 200));
            assertEquals(name, Color.BLUE, canvas.getPixel(110, 150));
            // A background lies under the photo.
            canvas = canvasOf(open(editor, solid(300, 300, Color.BLUE), 16, false));
            // In background mode the photo is on top, so (2, 200), inside its 300 x 300 area, is
            // blue, while (110, 400) lies 100 px below the photo's bottom edge and shows only the
            // background.
            assertEquals(name, Color.BLUE, canvas.getPixel(2, 200));
            assertEquals(name, background, canvas.getPixel(110, 400));
        }
    }

    @Test
    public void framesButtonOpensTheStripWhoseThumbnailsChangeTheOverlay() throws IOException {
        download(29, solid(20, 20, Color.MAGENTA));
        int frame2 = resourcePixel(R.drawable.land_frame_2, 0, 45);
        for (Class<? extends Activity> editor : EDITORS) {
            String name = editor.getSimpleName();
            Activity activity = open(editor, solid(30, 30, Color.BLUE), 24, true);
            activity.findViewById(R.id.loadframes).performClick();
            // Opening frames shows the popup with the frames layout and hides the backgrounds
            // layout; image17 stays hidden and image18 shows, matching the MNYPF29 file written
            // above.
            assertEquals(name, View.VISIBLE, activity.findViewById(R.id.popup).getVisibility());
            assertEquals(name, View.VISIBLE, activity.findViewById(R.id.port_frames_layout).getVisibility());
            assertEquals(name, View.GONE, activity.findViewById(R.id.port_bgs_layout).getVisibility());
            assertEquals(name, View.GONE, activity.findViewById(R.id.image17).getVisibility());
            assertEquals(name, View.VISIBLE, activity.findViewById(R.id.image18).getVisibility());

            ImageView overlay = activity.findViewById(R.id.fg);
            activity.findViewById(R.id.image14).performClick();
            // The overlay's bitmap is sampled at the same (0, 45) that was read from land_frame_2.
            assertEquals(name, frame2, ((BitmapDrawable) overlay.getDrawable()).getBitmap().getPixel(0, 45));
            activity.findViewById(R.id.image18).performClick();
            assertEquals(name, Color.MAGENTA, centreOf(overlay));

            // With no photo, the frames button is expected to refuse with a toast and leave the
            // popup hidden, in background mode too.
            activity = open(editor, null, 16, false);
            activity.findViewById(R.id.loadframes).performClick();
            assertEquals(name, "Please Select Image", ShadowToast.getTextOfLatestToast());
            assertEquals(name, View.GONE, activity.findViewById(R.id.popup).getVisibility());
        }
    }

    @Test
    @Config(shadows = HostWorkarounds.DecodingMediaStore.class)
    public void photoButtonReplacesThePhotoFromGalleryAndCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostWorkarounds.forgetFileProviderRoots();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        // Registering an activity for ACTION_IMAGE_CAPTURE with the shadow package manager lets a
        // query for the capture intent find a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        for (Class<? extends Activity> editor : EDITORS) {
            String name = editor.getSimpleName();
            Activity activity = open(editor, solid(30, 30, Color.BLUE), 24, true);
            ShadowActivity shadow = shadowOf(activity);
            ImageView photoView = activity.findViewById(R.id.one1);

            activity.findViewById(R.id.gallerybtn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
            ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
            // The chooser dialog's gallery button is expected to start a pick with request code 1.
            assertEquals(name, 1, gallery.requestCode);
            Uri picked = Uri.parse("content://media/external/images/media/7");
            // The shadow content resolver serves these PNG bytes for the picked uri, so the editor
            // decodes a red 30 x 30 image from it.
            shadowOf(app.getContentResolver()).registerInputStream(picked,
                    new ByteArrayInputStream(png(solid(30, 30, Color.RED))));
            shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(name, Color.RED, centreOf(photoView));

            // The camera asks for its permission first.
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
            // With CAMERA denied, the camera button is expected to show a dialog first; its
            // keep_going button leads to a permission request with code 321.
            activity.findViewById(R.id.gallerybtn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.keep_going).performClick();
            assertEquals(name, 321, shadow.getLastRequestedPermission().requestCode);
            // Robolectric records the permission request but does not answer it, so the test
            // grants the permission and calls onRequestPermissionsResult itself, which is expected
            // to start the capture with code 1122.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            activity.onRequestPermissionsResult(321, new String[]{Manifest.permission.CAMERA},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
            assertEquals(name, 1122, shot.requestCode);
            Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The test plays the camera app and writes a green PNG into the EXTRA_OUTPUT uri; the
            // result carries no data intent, so the editor has to read the photo back from that
            // uri.
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(png(solid(30, 30, Color.GREEN)));
            }
            shadow.receiveResult(shot.intent, Activity.RESULT_OK, null);
            assertEquals(name, Color.GREEN, centreOf(photoView));
        }
    }

    private static void touch(View view, int action, float... xy) {
        // Integer division pairs the coordinates, so four values give two pointers with ids 0 and
        // 1, and an odd trailing value is dropped.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // All pointers share one down time and event time; the eight values after the coordinates
        // are meta state, buttons, x and y precision of 1, device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragPinchAndTwistMoveZoomAndTurnThePhoto() {
        for (Class<? extends Activity> editor : EDITORS) {
            for (boolean isFrames : new boolean[]{true, false}) {
                String name = editor.getSimpleName() + " isFrames=" + isFrames;
                Activity activity = open(editor, solid(30, 30, Color.BLUE), isFrames ? 24 : 16, isFrames);
                // The photo sits in one1 in frame mode and in bg_frame in background mode, and the
                // gestures go to the whole canvas in both.
                ImageView photo = activity.findViewById(isFrames ? R.id.one1 : R.id.bg_frame);
                View screen = activity.findViewById(R.id.rl);

                touch(screen, MotionEvent.ACTION_DOWN, 10, 10);
                touch(screen, MotionEvent.ACTION_MOVE, 40, 30);
                touch(screen, MotionEvent.ACTION_UP, 40, 30);
                float[] origin = {0, 0};
                photo.getImageMatrix().mapPoints(origin);
                // Mapping (0, 0) through the image matrix gives where the photo's top left went:
                // the drag from (10, 10) to (40, 30) is expected to move it by (30, 20), which
                // holds only if the matrix starts with no offset.
                assertEquals(name, 30f, origin[0], 0.01f);
                assertEquals(name, 20f, origin[1], 0.01f);

                // Two fingers 100 px apart side by side end 200 px apart one above the other: twice the size, turned.
                touch(screen, MotionEvent.ACTION_DOWN, 100, 100);
                // ACTION_POINTER_DOWN with index 1 shifted into the action bits marks the second
                // finger going down; the event lists both pointers as they stand at that moment.
                touch(screen, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
                touch(screen, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
                float[] unit = {1, 0};
                // mapVectors leaves out translation, so (1, 0) shows scale and turn alone: scale 2
                // and a quarter turn, with y pointing down, send it to (0, 2).
                photo.getImageMatrix().mapVectors(unit);
                assertEquals(name, 0f, unit[0], 0.01f);
                assertEquals(name, 2f, unit[1], 0.01f);
            }
        }
    }

    /**
     * The tall screen matters because findViewHolderForAdapterPosition returns null for any
     * position not laid out, and the loops below read every position.
     */
    @Test
    @Config(qualifiers = "h720dp")
    public void effectsShowOneThumbnailPerFilterAndATapFiltersThePhoto() {
        int colour = Color.rgb(200, 80, 40);
        List<Filter> filters = FilterPack.getFilterPack(RuntimeEnvironment.getApplication());
        for (Class<? extends Activity> editor : EDITORS) {
            String name = editor.getSimpleName();
            Activity activity = open(editor, solid(30, 30, colour), 16, false);
            activity.findViewById(R.id.loadeffects).performClick();
            idle();
            RecyclerView thumbnails = activity.findViewById(R.id.recycler_view);
            assertEquals(name, View.VISIBLE, thumbnails.getVisibility());
            // One thumbnail per filter in the pack, each expected to show that filter applied to
            // the photo's colour.
            assertEquals(name, filters.size(), thumbnails.getAdapter().getItemCount());
            for (int i = 0; i < filters.size(); i++) {
                ImageView thumbnail = thumbnails.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
                assertEquals(name + " filter " + i, filtered(filters.get(i), colour), centreOf(thumbnail));
            }
            // The thumbnail bound last answers its first tap too.
            for (int i : new int[]{filters.size() - 1, 0}) {
                thumbnails.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail).performClick();
                // Each tap's expected value is the filter run on the original colour, so the
                // second tap must filter the original photo, not the one the first tap already
                // changed.
                assertEquals(name + " tap " + i, filtered(filters.get(i), colour), centreOf(activity.findViewById(R.id.bg_frame)));
            }
        }
    }

    private static void back(Activity activity) {
        // Both halves are sent because Activity acts on the back key at key-up, after the key-down
        // was tracked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backClosesAnOpenPanelThenOpensTheCategories() {
        for (Class<? extends Activity> editor : EDITORS) {
            String name = editor.getSimpleName();
            Activity activity = open(editor, solid(30, 30, Color.BLUE), 24, true);
            activity.findViewById(R.id.loadframes).performClick();
            back(activity);
            assertEquals(name, View.GONE, activity.findViewById(R.id.popup).getVisibility());
            activity.findViewById(R.id.loadeffects).performClick();
            idle();
            back(activity);
            assertEquals(name, View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
            // Both backs so far only closed panels, and no activity has been started.
            assertNull(name, shadowOf(activity).getNextStartedActivity());

            back(activity);
            // With no panel open, back is expected to start Categories_Activity.
            assertEquals(name, Categories_Activity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
