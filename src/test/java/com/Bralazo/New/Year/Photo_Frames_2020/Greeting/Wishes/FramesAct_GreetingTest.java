/*
 * Drives the greeting-picker activity through Robolectric. Each test taps a grid tile, moves the
 * main looper's fake clock past the activity's delay, then checks which viewer intent was started
 * and what the viewer shows. Locked tiles go through a confirmation dialog and a rewarded ad
 * before their GIF is fetched over https. The tests therefore register download bytes with
 * GreetingTestUrls and switch ad delivery on or off through MobileAdsStandIn. setUp makes
 * AsyncTask work synchronous so downloads finish during looper idling. The static tap counter and
 * the ad flag are reset around every test.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAdsStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FramesAct_GreetingTest {
    /**
     * These are the expected centre-pixel colours of a tile's picture, which tileColour compares
     * against for locked and unlocked tiles.
     */
    static final int LOCKED = 0xFF757575;
    static final int UNLOCKED = 0xFFFFC107;
    /**
     * Download address of tile 5; tiles 6 and 7 use the same address with their number in place of
     * 5.
     */
    private static final String URL5 = "https://frames-cdn.example/greetings/Christmas2019/MNYPFG5.gif";

    private ActivityController<FramesAct_Greeting> controller;
    private GridView grid;

    @Before
    public void setUp() {
        // clickCount is static and outlives one activity, so it is zeroed here. That way each
        // test's first tap takes the ad-wait path that tileZeroOpensTheFirstBundledGreeting relies
        // on.
        FramesAct_Greeting.clickCount = 0;
        // Runs each AsyncTask body on the posting thread. A download then finishes inside the tap
        // or looper idle that triggers it, not on a pool thread the test cannot wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(FramesAct_Greeting.class).setup();
        grid = controller.get().findViewById(R.id.gridview);
    }

    @After
    public void tearDown() {
        // Ad delivery is a static flag; switching it off again keeps a test that turned ads on
        // from leaking into the next one.
        MobileAdsStandIn.deliverAds = false;
    }

    /** The centre pixel of a drawable drawn at 20 x 20. */
    static int colourOf(Drawable drawable) {
        // Drawing at a fixed 20 x 20 and sampling (10, 10) makes the result independent of the
        // drawable's own size, so a solid frame reads as one colour.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }

    /**
     * Builds a real animated GIF with one solid 40 x 40 frame per colour. For example,
     * gif(MAGENTA, CYAN) gives two frames, and the viewer is expected to show the first.
     */
    static byte[] gif(int... colours) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        encoder.start(out);
        for (int colour : colours) {
            Bitmap frame = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colour);
            encoder.addFrame(frame);
        }
        encoder.finish();
        return out.toByteArray();
    }

    /**
     * Advances the main looper's fake clock and runs everything due by then, which is how the
     * tests get past the activity's timed delays without real waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int tileColour(int position) {
        // Builds a fresh tile view with nothing to reuse, so the colour reflects the adapter's
        // current lock state rather than an old row.
        return colourOf(((ImageView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.picture)).getDrawable());
    }

    private Intent nextStarted() {
        // Each call removes and returns the oldest unconsumed started intent, or null when no
        // activity has been started since.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private void tapLockedTileAndKeepGoing(int position) {
        // A locked tile must first show a dialog. Pressing keep_going and idling 5.9 s lets the ad
        // flow finish and, when an ad is delivered, starts the download.
        grid.performItemClick(null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.keep_going).performClick();
        idle(5900);
    }

    @Test
    public void tileZeroOpensTheFirstBundledGreeting() {
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        idle(5500);
        Intent viewer = nextStarted();
        assertEquals(GIF_ViewImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("position", -1));
        // A bundled greeting is passed with the literal string "null" as its path rather than a
        // file, and the viewer still shows a red frame.
        assertEquals("null", viewer.getStringExtra("filepath"));
        GIF_ViewImage screen = Robolectric.buildActivity(GIF_ViewImage.class, viewer).setup().get();
        assertEquals(Color.RED, colourOf(((ImageView) screen.findViewById(R.id.greeting_gif)).getDrawable()));

        // The next tap skips the ad and opens the viewer at once.
        grid.performItemClick(null, 2, 2);
        // No idle is needed before reading this intent, because the viewer is started inside
        // performItemClick itself.
        assertEquals(2, nextStarted().getIntExtra("position", -1));
    }

    @Test
    public void lockedTileUnlocksAfterTheRewardedAd() throws Exception {
        byte[] data = gif(Color.MAGENTA, Color.CYAN);
        GreetingTestUrls.serve(URL5, data);
        MobileAdsStandIn.deliverAds = true;
        // Before any unlock, tile 5 is drawn in the locked colour.
        assertEquals(LOCKED, tileColour(5));

        tapLockedTileAndKeepGoing(5);
        idle(100);
        // The download lands under the app's external files dir as Download/ plus the URL's file
        // name, byte-for-byte equal to what was served.
        File file = new File(controller.get().getExternalFilesDir(null), "Download/MNYPFG5.gif");
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        Intent viewer = nextStarted();
        assertEquals(5, viewer.getIntExtra("position", -1));
        assertEquals(file.getPath(), viewer.getStringExtra("filepath"));
        GIF_ViewImage screen = Robolectric.buildActivity(GIF_ViewImage.class, viewer).setup().get();
        assertEquals(Color.MAGENTA, colourOf(((ImageView) screen.findViewById(R.id.greeting_gif)).getDrawable()));

        // Cycling the lifecycle rebuilds the tiles, and tile 5 now shows the unlocked colour, so
        // the unlock outlasts the download itself.
        controller.pause().stop().restart().start().resume();
        assertEquals(UNLOCKED, tileColour(5));
    }

    @Test
    public void aBrokenDownloadLeavesNoFileToShow() throws Exception {
        // Tile 7's bytes are served, but the connection fails at end of stream. The app therefore
        // sees a broken read and must leave no file behind.
        GreetingTestUrls.serveCutShort(URL5.replace("5.gif", "7.gif"), gif(Color.MAGENTA, Color.CYAN));
        MobileAdsStandIn.deliverAds = true;
        tapLockedTileAndKeepGoing(7);
        idle(100);
        assertFalse(new File(controller.get().getExternalFilesDir(null), "Download/MNYPFG7.gif").exists());
        assertNull(nextStarted());

        // Tile 6's host cannot be reached at all.
        tapLockedTileAndKeepGoing(6);
        idle(100);
        // With no served entry, the request went through GreetingTestUrls to the ordinary https
        // handler. Again neither a file nor a viewer may remain.
        assertFalse(new File(controller.get().getExternalFilesDir(null), "Download/MNYPFG6.gif").exists());
        assertNull(nextStarted());
    }

    @Test
    public void withoutAnAdOrOfflineNothingIsDownloaded() {
        // deliverAds stays false here, so the ad flow fails, the app reports it by toast and
        // nothing is fetched.
        tapLockedTileAndKeepGoing(5);
        assertEquals("No Ads are available. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(controller.get().getExternalFilesDir(null), "Download/MNYPFG5.gif").exists());
        assertNull(nextStarted());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks every known network as disconnected, so the app's connectivity check fails and the
        // tap is refused with a toast.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        grid.performItemClick(null, 6, 6);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
    }
}
