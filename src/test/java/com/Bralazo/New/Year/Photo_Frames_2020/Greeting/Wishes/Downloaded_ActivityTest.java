/*
 * Checks the saved-files screen, a grid over the Saved_Files folder in the app's external files
 * dir. It sorts entries newest first and deletes after a confirm. It shares through a FileProvider
 * content URI. It sets a JPEG as the wallpaper and hands a GIF to a live wallpaper service. setUp
 * back-dates three files by 30 s, 20 s and 10 s before building the activity, so the grid order is
 * new.gif, mid.jpg, old.jpg whatever order they were written in. WallpaperShadow records the
 * bitmap instead of setting a real wallpaper. The live wallpaper engine is driven by hand, with a
 * surface holder whose canvas draws into a plain bitmap.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.FramesAct_GreetingTest.colourOf;
import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.FramesAct_GreetingTest.gif;
import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.FramesAct_GreetingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Downloaded_ActivityTest {
    private File folder;
    private Downloaded_Activity activity;
    private GridView grid;

    /**
     * setLastModified moves the time back by age milliseconds, so grid order depends only on the
     * ages given.
     */
    private File save(String name, long age, byte[] data) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), data);
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /**
     * A solid 40 x 40 colour; JPEG is lossy, so checks on it go through near.
     */
    private static byte[] jpeg(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Saved_Files");
        folder.mkdirs();
        save("old.jpg", 30000, jpeg(Color.RED));
        save("mid.jpg", 20000, jpeg(Color.GREEN));
        save("new.gif", 10000, gif(Color.BLUE, Color.YELLOW));
        activity = Robolectric.buildActivity(Downloaded_Activity.class).setup().get();
        grid = activity.findViewById(R.id.saved_grid);
    }

    @After
    public void tearDown() {
        // Sharing switches AppOpenManager.showAdOnResume off; restoring it keeps later tests
        // starting from true.
        AppOpenManager.showAdOnResume = true;
    }

    private View cell(int position, int id) {
        // All three cells fit on screen, so child index equals position.
        return grid.getChildAt(position).findViewById(id);
    }

    private static void near(int expected, int actual) {
        // Each channel difference is divided by 16 in integer maths and the sum must be 0, so
        // every channel may be off by up to 15. An expected red of 255 passes at 241 (14 / 16 = 0)
        // and fails at 239 (16 / 16 = 1). The message shows the actual colour in hex.
        assertEquals(Integer.toHexString(actual), 0, Math.abs(Color.red(expected) - Color.red(actual)) / 16
                + Math.abs(Color.green(expected) - Color.green(actual)) / 16 + Math.abs(Color.blue(expected) - Color.blue(actual)) / 16);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    @Test
    public void gridShowsTheSavedFilesNewestFirst() {
        assertEquals(3, grid.getChildCount());
        // Blue, green, red is new.gif, its first frame blue, then mid.jpg, then old.jpg: newest
        // first.
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            near(colours[i], colourOf(((ImageView) cell(i, R.id.image)).getDrawable()));
        }
    }

    @Test
    public void deleteRemovesTheFileAndShowsTheListWithoutIt() {
        // Cell 0 is new.gif, the newest file.
        cell(0, R.id.deletebutton).performClick();
        confirm();
        assertFalse(new File(folder, "new.gif").exists());
        // Deleting restarts the screen rather than updating the grid in place; the rebuilt screen
        // lists two files.
        Intent next = nextStarted();
        assertEquals(Downloaded_Activity.class.getName(), next.getComponent().getClassName());
        Downloaded_Activity again = Robolectric.buildActivity(Downloaded_Activity.class, next).setup().get();
        assertEquals(2, ((GridView) again.findViewById(R.id.saved_grid)).getAdapter().getCount());
    }

    @Test
    public void shareSendsAFileProviderUri() throws Exception {
        HostWorkarounds.forgetFileProviderRoots();
        // Cell 1 is mid.jpg.
        cell(1, R.id.sharebutton).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider" and the file sits under saved_files.
        assertEquals("content://" + activity.getPackageName() + ".provider/saved_files/mid.jpg", stream.toString());
        assertFalse(AppOpenManager.showAdOnResume);
    }

    /** Robolectric's own WallpaperManager shadow names a class SDK 35 lacks; this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * The last bitmap passed to setBitmap; static so the test can read it after the activity
         * sets it.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            bitmap = fullImage;
            // A non-zero wallpaper id is returned, as a successful call does.
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setMakesAJpegTheWallpaperAndAGifTheLiveWallpaper() throws Exception {
        // mid.jpg asks for a confirm and then hands its bitmap to WallpaperManager.
        cell(1, R.id.setbutton).performClick();
        confirm();
        near(Color.GREEN, WallpaperShadow.bitmap.getPixel(20, 20));

        // The GIF needs no confirm: it goes straight to the live wallpaper preview for
        // GifPaperService_new.
        cell(0, R.id.setbutton).performClick();
        Intent preview = nextStarted();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", preview.getAction());
        ComponentName service = preview.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(GifPaperService_new.class.getName(), service.getClassName());

        // The engine plays the chosen GIF: its first frame, then its second.
        Bitmap screen = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        // lockCanvas hands the engine a canvas on the 30 x 50 screen bitmap, so the test can read
        // what it drew at the centre (15, 25).
        ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }
        };
        WallpaperService.Engine engine = Robolectric.setupService(GifPaperService_new.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        near(Color.BLUE, screen.getPixel(15, 25));
        boolean secondFrame = false;
        // Each round lets 30 ms of real time and 40 ms of looper time pass; twenty rounds bound
        // the wait for the second frame.
        for (int i = 0; i < 20 && !secondFrame; i++) {
            Thread.sleep(30);
            idle(40);
            secondFrame = screen.getPixel(15, 25) == Color.YELLOW;
        }
        assertTrue(secondFrame);
        // Hides the engine again after the check.
        engine.onVisibilityChanged(false);
    }
}
