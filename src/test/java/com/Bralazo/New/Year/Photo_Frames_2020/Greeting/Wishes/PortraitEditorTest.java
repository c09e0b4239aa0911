/*
 * Drives MainActivity_11, the portrait editor, as a user would: the frame, background or
 * downloaded file it opens on, the frames strip, gallery and camera photos, gestures, effects and
 * the back key. The class qualifiers fix a 360 x 640 dp xhdpi screen, 720 x 1280 px, so window
 * coordinates hit the same spots on every run. open() hands the photo over through the static
 * HomeActivity.selectedBitmap. screen() lays out and draws the whole window, and touch() sends
 * events to the decor view so they reach whatever view lies under the point.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The portrait editor (MainActivity_11, as the frame lists open it at SDK 35) used as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortraitEditorTest {
    /**
     * One colour fills the whole photo, so any pixel showing it proves the photo is visible there.
     */
    private static final int PHOTO = Color.rgb(100, 120, 160);

    /** Starts the editor as PortraitFrameAdapter / FramesAdapter do, on a 200 x 200 photo (or none). */
    private static MainActivity_11 open(int pos, boolean isFrames, boolean withPhoto) {
        Bitmap photo = null;
        if (withPhoto) {
            photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(PHOTO);
        }
        // Set even when null, so a photo left by an earlier open can't reach a no-photo editor.
        HomeActivity.selectedBitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_11.class)
                .putExtra("pos", pos).putExtra("isFrames", isFrames);
        return Robolectric.buildActivity(MainActivity_11.class, intent).setup().get();
    }

    /** Writes a downloaded frame file where the lists save it and the editor reads it. */
    private static void download(Activity activity, int number, int colour) throws Exception {
        // The name MNYPF<number>.png ties a file to the list position with the same number.
        File dir = new File(activity.getExternalFilesDir(null) + "/Android/data/" + activity.getPackageName() + "/Download");
        dir.mkdirs();
        writePng(new File(dir, "MNYPF" + number + ".png"), colour);
    }

    private static void writePng(File file, int colour) throws Exception {
        // A 30 x 30 one-colour PNG; being lossless, it decodes to exactly the colour given.
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The window drawn at phone size. */
    static Bitmap screen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View window = activity.getWindow().getDecorView();
        // Measuring with EXACTLY and laying out at the display's pixel size gives a full
        // phone-size window, 720 x 1280 under this class's qualifiers, before it is drawn.
        window.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int corner(int drawableId) {
        // Decodes the drawable afresh and returns its top-left pixel, which tests compare against
        // window pixels to recognise the frame or background artwork.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    private static Bitmap shown(ImageView view) {
        // Returns the source bitmap, so pixel reads use the image's own coordinates whatever the
        // view's matrix or scale.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int filtered(Filter filter, int colour) {
        // Runs the filter on a single pixel of the colour; the result is what a filtered thumbnail
        // or photo is expected to show.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        pixel.eraseColor(colour);
        return filter.processFilter(pixel).getPixel(0, 0);
    }

    private static void touch(View window, int action, float... xy) {
        // Coordinates are read in x, y pairs, giving pointer ids from 0 up, and each pointer is
        // marked as a finger.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The eight values after the coordinates are meta state, buttons, x and y precision of 1,
        // device, edge flags, source and flags.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void back(Activity activity) {
        // Both halves are sent because Activity acts on back at key-up, after tracking the
        // key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void opensOnTheChosenFrameBackgroundOrDownloadedFile() throws Exception {
        // The photo lies at the canvas's top left; the overlay is centred and has a 48 px border.
        MainActivity_11 editor = open(8, true, true);
        int[] canvas = new int[2];
        editor.findViewById(R.id.rl).getLocationInWindow(canvas);
        // y is the canvas top plus 150 in window coordinates, so x = 100 at that height lies
        // inside the 200 x 200 photo, while x = 20 lies within the 48 px border.
        int y = canvas[1] + 150;
        Bitmap window = screen(editor);
        assertEquals("frame border over the photo", corner(R.drawable.port_frame_1), window.getPixel(20, y));
        assertEquals("photo through the frame", PHOTO, window.getPixel(100, y));

        // pos 0 with isFrames false opens a background, and the photo still covers (100, y).
        editor = open(0, false, true);
        window = screen(editor);
        assertEquals("photo over the background", PHOTO, window.getPixel(100, y));
        // (360, y + 400) is 550 px below the canvas top, well past the 200 px photo, and at the
        // middle of the 720 px screen, so only the background shows there.
        assertEquals("background", corner(R.drawable.port_bgs_1), window.getPixel(360, y + 400));

        // Written through the previous editor's paths; opening pos 12 as a frame then loads the
        // yellow file, which is expected to cover the point where the background was checked.
        download(editor, 12, Color.YELLOW);
        editor = open(12, true, true);
        assertEquals("downloaded frame", Color.YELLOW, screen(editor).getPixel(360, y + 400));
    }

    @Test
    public void framesButtonOpensTheStripAndItsThumbnailsSetTheOverlay() throws Exception {
        MainActivity_11 editor = open(8, true, false);
        // Without a photo, the frames button only toasts and the strip stays hidden.
        editor.framesButton.performClick();
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.popupStrip.getVisibility());

        editor = open(8, true, true);
        // Only MNYPF13 is written, so of the two downloaded-frame thumbnails only image18 is
        // expected to show.
        download(editor, 13, Color.YELLOW);
        editor.framesButton.performClick();
        assertEquals(View.VISIBLE, editor.popupStrip.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.port_frames_layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.port_bgs_layout).getVisibility());
        assertEquals("MNYPF12 not downloaded", View.GONE, editor.findViewById(R.id.image17).getVisibility());
        assertEquals("MNYPF13 downloaded", View.VISIBLE, editor.findViewById(R.id.image18).getVisibility());

        ImageView overlay = editor.findViewById(R.id.fg);
        editor.findViewById(R.id.image18).performClick();
        // The yellow file fills the overlay; tapping image14 then replaces it with port_frame_2.
        assertEquals(Color.YELLOW, shown(overlay).getPixel(0, 0));
        editor.findViewById(R.id.image14).performClick();
        assertEquals(corner(R.drawable.port_frame_2), shown(overlay).getPixel(0, 0));
    }

    @Test
    @Config(shadows = HostWorkarounds.DecodingMediaStore.class)
    public void photoButtonTakesTheGalleryOrCameraPhoto() throws Exception {
        MainActivity_11 editor = open(8, true, true);
        ShadowActivity shadow = shadowOf(editor);
        ImageView photoView = editor.findViewById(R.id.one1);

        // The gallery result points at a green PNG written to the cache dir and passed as a file
        // uri.
        File picked = new File(editor.getCacheDir(), "picked.png");
        writePng(picked, Color.GREEN);
        editor.galleryButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // (5, 5) lies inside each 30 x 30 one-colour image used here.
        assertEquals(Color.GREEN, shown(photoView).getPixel(5, 5));

        HostWorkarounds.forgetFileProviderRoots();
        // CAMERA is granted before the tap, so unlike the landscape test no permission dialog
        // comes first and the capture is expected to start at once with request code 1122.
        shadowOf(editor.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Registering a handler for ACTION_IMAGE_CAPTURE lets a query for the capture intent find
        // one.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        editor.galleryButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(1122, capture.requestCode);
        // The camera app writes into the content uri it was handed.
        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = editor.getContentResolver().openOutputStream(
                capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result has no data intent, so the editor has to read the photo back from the
        // EXTRA_OUTPUT uri the test wrote red into.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Color.RED, shown(photoView).getPixel(5, 5));
    }

    @Test
    public void dragPinchAndTwistMoveScaleAndTurnThePhoto() {
        MainActivity_11 editor = open(8, true, true);
        ImageView photoView = editor.findViewById(R.id.one1);
        View window = editor.getWindow().getDecorView();
        // Lays the window out at phone size first, so the touch coordinates below land on the
        // canvas.
        screen(editor);
        // Holds the image matrix's nine values: m[2] and m[5] are the x and y translation, and
        // m[0] and m[3] are the scale times the cosine and sine of the turn.
        float[] m = new float[9];

        touch(window, MotionEvent.ACTION_DOWN, 100, 300);
        touch(window, MotionEvent.ACTION_MOVE, 140, 330);
        touch(window, MotionEvent.ACTION_UP, 140, 330);
        photoView.getImageMatrix().getValues(m);
        // The drag from (100, 300) to (140, 330) is 40 across and 30 down, so a photo that starts
        // untranslated is expected to move by (40, 30).
        assertEquals(40f, m[2], 0.01f);
        assertEquals(30f, m[5], 0.01f);

        // Fingers 200 px apart and level, then 447 px apart at 26.57 degrees.
        touch(window, MotionEvent.ACTION_DOWN, 200, 500);
        touch(window, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 500, 400, 500);
        // The finger-to-finger vector goes from (200, 0) to (400, 200): its length goes from 200
        // to sqrt(200000), about 447.2, a scale of sqrt(5) ≈ 2.236, and its angle from 0 to
        // atan2(200, 400).
        touch(window, MotionEvent.ACTION_MOVE, 100, 400, 500, 600);
        photoView.getImageMatrix().getValues(m);
        // hypot(m[0], m[3]) recovers the scale and atan2(m[3], m[0]) the angle, whatever
        // translation the gesture also applied.
        assertEquals(Math.sqrt(5), Math.hypot(m[0], m[3]), 0.01);
        assertEquals(Math.toDegrees(Math.atan2(1, 2)), Math.toDegrees(Math.atan2(m[3], m[0])), 0.1);
    }

    @Test
    public void effectsListShowsEachFilterAndATapFiltersThePhoto() {
        MainActivity_11 editor = open(8, true, true);
        editor.effectsButton.performClick();
        FramesAct_GreetingTest.idle(300);
        RecyclerView list = editor.effectsList;
        List<Filter> filters = FilterPack.getFilterPack(editor);
        // The list must hold exactly one item per filter in the pack.
        assertEquals(filters.size(), list.getAdapter().getItemCount());

        Set<Integer> colours = new HashSet<>();
        // Two passes: the first checks the thumbnails on screen, then the list scrolls to the end
        // and the second checks those now shown; screen() lays the window out before each pass.
        for (int pass = 0; pass < 2; pass++) {
            screen(editor);
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                int position = list.getChildAdapterPosition(item);
                // (40, 40) is read from the thumbnail's own bitmap and compared with that
                // position's filter run on PHOTO.
                int colour = shown((ImageView) item.findViewById(R.id.thumbnail)).getPixel(40, 40);
                assertEquals("thumbnail " + position, filtered(filters.get(position), PHOTO), colour);
                colours.add(colour);
            }
            list.scrollToPosition(filters.size() - 1);
            FramesAct_GreetingTest.idle(300);
        }
        // A set as large as the filter list means the passes met every filter and each one gave a
        // different colour.
        assertEquals(filters.size(), colours.size());

        // The last thumbnail, just scrolled in, filters the photo on its first tap.
        int last = filters.size() - 1;
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.thumbnail).performClick();
        assertEquals(filtered(filters.get(last), PHOTO), shown((ImageView) editor.findViewById(R.id.one1)).getPixel(5, 5));
    }

    @Test
    public void backClosesTheOpenPanelThenOpensTheCategories() {
        // Opens in background mode, with the effects list as the only panel.
        MainActivity_11 editor = open(0, false, true);
        editor.effectsButton.performClick();
        assertEquals(View.VISIBLE, editor.effectsList.getVisibility());
        back(editor);
        assertEquals(View.GONE, editor.effectsList.getVisibility());
        // The first back only closes the list, and no activity has been started.
        assertNull(shadowOf(editor).getNextStartedActivity());

        back(editor);
        // With nothing open, the second back is expected to start Categories_Activity.
        assertEquals(Categories_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
