/*
 * Drives the category screen through its lists of frames and backgrounds, checking three flows.
 * Tapping an entry starts an editor with the right "pos" and "isFrames" extras, either at once or
 * after an interstitial wait. A locked entry opens a rewarded-ad dialog whose keep_going button
 * downloads eight PNGs, then restarts the screen. A failed, stale or offline download leaves the
 * screen as it was. Downloads come from a local HttpServer reached through the http.proxyHost and
 * http.proxyPort properties, and land as MNYPF<n>.png. Each PNG is n pixels wide, so a file can be
 * matched to its request. setUp and tearDown reset every static and property a test changes.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.FramesAct_GreetingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAdsStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Categories_ActivityTest {
    /**
     * Created only by serve and stopped in tearDown; it stays null in tests that never serve.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // With the counter at 1 a tap opens its editor straight away;
        // everyOtherTapWaitsForTheInterstitial shows that 0 and 2 instead bring up the loading
        // dialog first.
        Categories_Activity.clickCounter = 1;
        // Empty slots mean no interstitial left over from an earlier test is shown.
        AdManager.primaryInterstitialAd = AdManager.secondaryInterstitialAd = AdManager.tertiaryInterstitialAd = null;
        // The editors opened by the taps read HomeActivity.selectedBitmap; a fresh 40 x 30 blue
        // photo lets them start.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        HomeActivity.selectedBitmap = photo;
        // AsyncTasks now run on the calling thread, so a download has finished by the time the
        // click that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Ads stay off unless a test turns them on, which withoutAnAdOrOfflineNothingIsDownloaded
        // relies on.
        MobileAdsStandIn.deliverAds = false;
        // Clearing the proxy stops later tests' HTTP requests going to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    /** A PNG n pixels wide: each download can be told by its width. */
    private static byte[] png(int width) {
        // Height 1 keeps the file small; only the width is read back, and PNG stores it exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The path the tests expect downloads at: a nested Android/data/<package>/Download folder
     * inside the app's external files dir.
     */
    private static File download(int n) {
        Context app = RuntimeEnvironment.getApplication();
        return new File(app.getExternalFilesDir(null), "Android/data/" + app.getPackageName() + "/Download/MNYPF" + n + ".png");
    }

    private static Categories_Activity start(Intent intent) {
        // setup() takes the activity through create, start and resume; the idle time lets work it
        // posts run before the test looks.
        Categories_Activity categories = Robolectric.buildActivity(Categories_Activity.class, intent).setup().get();
        idle(100);
        return categories;
    }

    /** The list a button shows. */
    private static RecyclerView list(Activity categories, int button) {
        categories.findViewById(button).performClick();
        idle(100);
        // The portrait-frames button shows frames_list; every other button shows its entries in
        // recyclerView.
        RecyclerView list = categories.findViewById(button == R.id.btn_portrait_frames ? R.id.frames_list : R.id.recyclerView);
        assertTrue(list.isShown());
        return list;
    }

    private static Intent tap(Activity categories, RecyclerView list, int position) {
        // Scrolling first makes the list bind a holder for that position, so
        // findViewHolderForAdapterPosition does not return null.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Null when the tap started nothing yet, as during the interstitial wait.
        return shadowOf(categories).getNextStartedActivity();
    }

    @Test
    public void photoFramesOpenEachListsEditorAndDownloadsAddToTheLists() throws Exception {
        // Each list's second optional frame is there, its first is not: the one listed frame
        // still opens as itself.
        int[] secondDownload = {13, 5, 21, 29};
        // Written before the home screen starts, so each list counts its present download when it
        // is built.
        for (int n : secondDownload) {
            download(n).getParentFile().mkdirs();
            Files.write(download(n).toPath(), png(n));
        }
        // Going through the home screen's photo frame tile opens the category screen with the
        // intent home builds.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.photoframe_lay).performClick();
        Categories_Activity categories = start(shadowOf(home).getNextStartedActivity());

        int[] buttons = {R.id.btn_portrait_frames, R.id.btn_portrait_bgs, R.id.btn_landscape_bgs, R.id.btn_landscape_frames};
        Class<?>[] editors = {MainActivity_11.class, MainActivity_11.class, Landscape_MainActivity_11.class, Landscape_MainActivity_11.class};
        // The pos of each list's first entry. Four bundled entries plus one present download make
        // five rows, and row 4 maps to firstPos + 5. That gives 13, 5, 21 and 29, the files
        // written above, while firstPos + 4 was never written.
        int[] firstPos = {8, 0, 16, 24};
        boolean[] isFrames = {true, false, false, true};
        for (int i = 0; i < 4; i++) {
            RecyclerView list = list(categories, buttons[i]);
            assertEquals(5, list.getAdapter().getItemCount());
            // Reset before every tap so each one takes the direct path, whatever earlier taps did
            // to the counter.
            Categories_Activity.clickCounter = 1;
            Intent editor = tap(categories, list, 4);
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            assertEquals(firstPos[i] + 5, editor.getIntExtra("pos", -1));
            // The default is the opposite of the expected value, so a missing extra fails.
            assertEquals(isFrames[i], editor.getBooleanExtra("isFrames", !isFrames[i]));
            // The started intent must really open the editor: it stays alive and has the photo
            // view one1.
            Activity opened = Robolectric.buildActivity(editors[i].asSubclass(Activity.class), editor).setup().get();
            assertFalse(opened.isFinishing());
            assertNotNull(opened.findViewById(R.id.one1));
        }
    }

    @Test
    public void everyOtherTapWaitsForTheInterstitial() {
        Categories_Activity categories = start(new Intent());
        RecyclerView list = list(categories, R.id.btn_portrait_frames);
        // At 0 the tap starts nothing and shows a "Loading..." dialog instead.
        Categories_Activity.clickCounter = 0;
        assertNull(tap(categories, list, 1));
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", shadowOf(loading).getMessage());
        // With the tap's own 100 ms, nothing has started 5.8 s after the tap; the next 100 ms
        // closes the dialog and starts the editor.
        idle(5700);
        assertNull(shadowOf(categories).getNextStartedActivity());
        idle(100);
        assertFalse(loading.isShowing());
        // Row 1 of the portrait frames: 8 + 1.
        assertEquals(9, shadowOf(categories).getNextStartedActivity().getIntExtra("pos", -1));

        // With an ad: it loads during the wait, and the editor opens once it is dismissed.
        MobileAdsStandIn.deliverAds = true;
        list = list(categories, R.id.btn_landscape_frames);
        // Counter 2 also waits; row 2 of the landscape frames gives pos 24 + 2 = 26.
        Categories_Activity.clickCounter = 2;
        assertNull(tap(categories, list, 2));
        idle(100);
        // The ad arrives in the primary slot during the wait, and the slot is empty again once the
        // editor has started.
        assertNotNull(AdManager.primaryInterstitialAd);
        idle(5700);
        assertNull(AdManager.primaryInterstitialAd);
        assertEquals(26, shadowOf(categories).getNextStartedActivity().getIntExtra("pos", -1));
    }

    /** A server for the eight PNGs of each list, which answers 404 for MNYPF<missing>.png. */
    private void serve(int missing) throws Exception {
        // Port 0 lets the system pick a free port, which the proxy property below reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request is matched on its path alone, so it works whatever host the app names;
            // MNYPF12.png gives n = 12.
            int n = Integer.parseInt(path.replaceAll(".*MNYPF(\\d+)\\.png", "$1"));
            if (n == missing) {
                // Length -1 sends a 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = png(n);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Proxying the app's plain HTTP requests here serves its downloads without a network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        MobileAdsStandIn.deliverAds = true;
    }

    /** Opens a list, taps a locked frame and watches the rewarded ad: the download starts. */
    private static Categories_Activity tapLockedFrame(int button) {
        Categories_Activity categories = start(new Intent(RuntimeEnvironment.getApplication(), Categories_Activity.class));
        // Four rows: the bundled entries only, since nothing has been downloaded yet.
        assertEquals(4, list(categories, button).getAdapter().getItemCount());
        categories.findViewById(R.id.frame3).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // keep_going answers the reward dialog; with deliverAds on, this is the path that starts
        // the download.
        reward.findViewById(R.id.keep_going).performClick();
        idle(100);
        return categories;
    }

    /** Taps a locked frame with an ad and a server for the eight PNGs. */
    private void unlock(int button, int first) throws Exception {
        // 0 is never requested, since downloads start at 4, so every file is served.
        serve(0);
        Categories_Activity categories = tapLockedFrame(button);
        // A decoded width of n shows that file n was written from the answer to request n.
        for (int n = first; n < first + 8; n++) {
            assertEquals(n, BitmapFactory.decodeFile(download(n).getPath()).getWidth());
        }
        // After all eight files the screen finishes and starts itself again.
        Intent restart = shadowOf(categories).getNextStartedActivity();
        assertEquals(Categories_Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue(categories.isFinishing());
        Categories_Activity restarted = start(restart);
        RecyclerView list = restarted.findViewById(R.id.recyclerView);
        assertTrue(list.isShown());
        // The restarted screen shows the list at once: 4 bundled entries plus the 8 downloads.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void portraitBackgroundsUnlock() throws Exception {
        unlock(R.id.btn_portrait_bgs, 4);
    }

    @Test
    public void landscapeBackgroundsUnlock() throws Exception {
        unlock(R.id.btn_landscape_bgs, 20);
    }

    @Test
    public void landscapeFramesUnlock() throws Exception {
        unlock(R.id.btn_landscape_frames, 28);
    }

    @Test
    public void aFailedDownloadIsToldAndTheScreenStays() throws Exception {
        int[] buttons = {R.id.btn_portrait_bgs, R.id.btn_landscape_bgs, R.id.btn_landscape_frames};
        int[] first = {4, 20, 28};
        for (int i = 0; i < 3; i++) {
            // The third of the eight downloads gets a 404; first[i] + 1 still succeeds before it.
            serve(first[i] + 2);
            Categories_Activity categories = tapLockedFrame(buttons[i]);
            assertEquals("Failed to download the frame.", ShadowToast.getTextOfLatestToast());
            assertTrue(download(first[i] + 1).exists());
            assertFalse(download(first[i] + 2).exists());
            assertNull(shadowOf(categories).getNextStartedActivity());
            assertFalse(categories.isFinishing());
            // Each round's serve replaces the server field, so tearDown stops only the last one;
            // each server is stopped here.
            server.stop(0);
        }
    }

    @Test
    public void aDownloadEndingAfterItsListWasLeftTouchesNoScreen() {
        List<Runnable> downloads = new ArrayList<>();
        // Tasks are queued instead of run, so a download can be finished after the user has left
        // its list.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        MobileAdsStandIn.deliverAds = true;
        for (int button : new int[]{R.id.btn_portrait_bgs, R.id.btn_landscape_bgs, R.id.btn_landscape_frames}) {
            Categories_Activity categories = tapLockedFrame(button);
            // Switch to another list: landscape backgrounds when the download belongs to the
            // portrait ones, otherwise portrait backgrounds.
            categories.findViewById(button == R.id.btn_portrait_bgs ? R.id.btn_landscape_bgs : R.id.btn_portrait_bgs).performClick();
            idle(100);
            // Runs the oldest queued task, the download from this round's tap.
            downloads.remove(0).run();
            idle(100);
            assertNull(shadowOf(categories).getNextStartedActivity());
        }
    }

    @Test
    public void withoutAnAdOrOfflineNothingIsDownloaded() {
        Categories_Activity categories = start(new Intent());
        list(categories, R.id.btn_portrait_bgs);
        categories.findViewById(R.id.frame1).performClick();
        // With deliverAds off, keep_going brings up the failed dialog instead of a download.
        ShadowDialog.getLatestDialog().findViewById(R.id.keep_going).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertNotNull(failed.findViewById(R.id.close_failed));
        failed.findViewById(R.id.close_failed).performClick();
        assertFalse(download(4).exists());
        assertNull(shadowOf(categories).getNextStartedActivity());

        ConnectivityManager manager = (ConnectivityManager) categories.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network reported disconnected makes the screen see itself as offline.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        categories.findViewById(R.id.frame2).performClick();
        assertEquals("Please connect to WIFI/Mobile data", ShadowToast.getTextOfLatestToast());
        // The newest dialog is not showing, so no reward dialog opens when offline.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
