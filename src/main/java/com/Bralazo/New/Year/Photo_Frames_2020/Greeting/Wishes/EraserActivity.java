/*
 * Lets the user erase parts of a photo that another screen handed over in a static field, then
 * writes the result back into those screens' static photo fields and closes after an interstitial
 * ad. On start, a task posted to the main layout fetches the source bitmap. loadBitmap then fits
 * it to the layout, builds an editing EraserView over a green-tinted second EraserView, and resets
 * the sliders. onClick switches the editor's mode and which slider panel is visible, runs undo and
 * redo on the UI thread behind a short spinner, reloads the source on Restore, and on save stores
 * the final bitmap and calls showInterstitial. The slider listeners push offset, radius and
 * threshold into the editor only for user drags, so progress the code sets itself never reaches
 * it.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Serves as its own click listener for the back, save, mode, undo and redo controls. The eraseView
 * and overlayView fields are replaced on every loadBitmap call, so anything holding an older view
 * would act on one that is no longer on screen.
 */
public class EraserActivity extends Activity implements View.OnClickListener {
    /**
     * The three slider panels are static, so each new instance's onCreate overwrites them, and
     * onClick reads the views of the most recently created screen.
     */
    public static LinearLayout offsetLayout;
    public static LinearLayout offsetResLayout;
    public static LinearLayout thresholdLayout;
    /**
     * Unscaled source taken in LoadBitmapTask. Restore passes it to loadBitmap again, so it is the
     * state Restore returns to.
     */
    Bitmap originalBitmap;
    /**
     * Fitted copy shown by the editor. The overlay is derived from this copy, not from
     * originalBitmap, so the two always have the same size.
     */
    Bitmap scaledBitmap;
    public LinearLayout autoLayout;
    public LinearLayout manualLayout;
    public LinearLayout restoreLayout;
    public LinearLayout zoomLayout;
    /**
     * The view the user edits. Save reads the result from its getFinalBitmap, and the slider
     * listeners and mode buttons act only on this view.
     */
    private EraserView eraseView;
    private FrameLayout bootLayer;
    private ImageView manualImage, autoImage, restoreImage, zoomImage;
    public FirebaseAnalytics analytics;
    public Bundle analyticsBundle;
    /**
     * Spinner for the ad wait in showInterstitial. It is created once in onCreate and closed
     * either by the delayed task or by onDestroy.
     */
    public ProgressDialog loadingDialog;
    AdManager adManager;
    private EraserView overlayView;
    private RelativeLayout mainRelLayout;
    private SeekBar offsetSeekBar, offsetResSeekBar, radiusSeekBar, radiusResSeekBar, offsetAutoSeekBar, thresholdSeekBar;
    /**
     * Size of mainRelLayout, read in loadBitmap just before scaling. It would be 0 if read before
     * the first layout pass.
     */
    int viewWidth, viewHeight;

    /**
     * Rebuilds the editing area from a source bitmap: scales it, creates two new EraserView
     * instances, resets sliders, scale and mode, and swaps the new views into mainRelLayout. It is
     * called on start and by Restore, and a null bitmap leaves everything as it was. mainRelLayout
     * must already be laid out, because its size bounds the scaling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // New views on each call, so Restore drops whatever the previous views held rather
            // than clearing it.
            this.eraseView = new EraserView(this);
            this.overlayView = new EraserView(this);
            this.viewWidth = this.mainRelLayout.getWidth();
            this.viewHeight = this.mainRelLayout.getHeight();
            try {
                // The bitmap is fitted 50 px inside the layout on each axis, so a 1080x1600 layout
                // gives bounds of 1030x1550. A second attempt follows a collection if memory runs
                // out, and if that also fails, scaledBitmap keeps whatever value it had before.
                this.scaledBitmap = AppUtils.scaleBitmap(bitmap, this.viewWidth - 50, this.viewHeight - 50);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    this.scaledBitmap = AppUtils.scaleBitmap(bitmap, this.viewWidth - 50, this.viewHeight - 50);
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                }
            }
            // When no scaled bitmap exists, the views are still added and configured but show no
            // image.
            if (this.scaledBitmap != null) {
                this.eraseView.setImageBitmap(this.scaledBitmap);
                this.overlayView.setImageBitmap(createOverlay(this.scaledBitmap));
            }
            this.eraseView.setEraseEnabled(false);
            this.eraseView.setMODE(0);
            this.eraseView.invalidate();
            // These values are set in code, so each listener's fromUser check returns early and
            // the editor keeps its own offset, radius and threshold; only the thumbs move. Had a
            // user chosen them, offset 500 would give 500 - 300 = 200, radius 18 would give 28 and
            // threshold 20 would give 30.
            this.offsetSeekBar.setProgress(500);
            this.offsetResSeekBar.setProgress(300);
            this.radiusSeekBar.setProgress(18);
            this.radiusResSeekBar.setProgress(18);
            this.thresholdSeekBar.setProgress(20);
            RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
            // Pins the parent to the pixel size it has at this moment, measured before the
            // children are swapped.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parentLayout.getWidth(), parentLayout.getHeight());
            // Old views are removed first so repeated loads never stack editors. The scale reset
            // undoes any scaling left on the layout from before.
            this.mainRelLayout.removeAllViews();
            this.mainRelLayout.setScaleX(1.0f);
            this.mainRelLayout.setScaleY(1.0f);
            // Order matters: overlayView is added first and eraseView second, so the editor is
            // drawn above the tinted copy.
            this.mainRelLayout.addView(this.overlayView);
            this.mainRelLayout.addView(this.eraseView);
            parentLayout.setLayoutParams(params);
            this.overlayView.setMODE(5);
            this.overlayView.setEraseEnabled(false);
            this.eraseView.invalidate();
            // The green overlay is built and attached but hidden here. Every mode button also
            // hides it again.
            if (this.overlayView != null && this.overlayView.getVisibility() == View.VISIBLE) {
                this.overlayView.setVisibility(View.GONE);
            }
            this.eraseView.setEraseEnabled(false);
            // A new touch listener is set on every load, replacing the previous one. It is
            // attached to the container, mainRelLayout, not to either EraserView.
            this.mainRelLayout.setOnTouchListener(new TouchTransformListener());
            this.eraseView.setMODE(0);
            this.eraseView.invalidate();
        }
    }

    /**
     * Shows the first loaded interstitial in primary, secondary, tertiary order and finishes the
     * screen once that ad is dismissed or fails to show. With none loaded, it starts loading,
     * waits 5800 ms behind a non-cancelable dialog, tries the same order again, and finishes
     * directly if none is ready. Every path ends in finish unless the screen is destroyed first.
     * The ad slots are static on AdManager, so clearing one here empties it for every screen.
     */
    public void showInterstitial() {
        // Each branch installs its callback before calling show, so the events that finish the
        // screen are handled for that ad.
        if (AdManager.primaryInterstitialAd != null) {
            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // The slot is cleared before finishing, so the next call to this method will
                    // not pick the same ad object again.
                    AdManager.primaryInterstitialAd = null;
                    EraserActivity.this.finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.primaryInterstitialAd = null;
                    EraserActivity.this.finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // putString replaces the same key each time, so the shared bundle holds one
                    // entry however many events are logged.
                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                    EraserActivity.this.analytics.logEvent("eraser_save_full_ad", EraserActivity.this.analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                    EraserActivity.this.analytics.logEvent("eraser_save_full_clk", EraserActivity.this.analyticsBundle);
                }
            });
            AdManager.primaryInterstitialAd.show(this);
        } else if (AdManager.secondaryInterstitialAd != null) {
            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.secondaryInterstitialAd = null;
                    EraserActivity.this.finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.secondaryInterstitialAd = null;
                    EraserActivity.this.finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                    EraserActivity.this.analytics.logEvent("eraser_save_full_ad", EraserActivity.this.analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                    EraserActivity.this.analytics.logEvent("eraser_save_full_clk", EraserActivity.this.analyticsBundle);
                }
            });
            AdManager.secondaryInterstitialAd.show(this);
        } else if (AdManager.tertiaryInterstitialAd != null) {
            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    AdManager.tertiaryInterstitialAd = null;
                    EraserActivity.this.finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    AdManager.tertiaryInterstitialAd = null;
                    EraserActivity.this.finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                    EraserActivity.this.analytics.logEvent("eraser_save_full_ad", EraserActivity.this.analyticsBundle);
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                    EraserActivity.this.analytics.logEvent("eraser_save_full_clk", EraserActivity.this.analyticsBundle);
                }
            });
            AdManager.tertiaryInterstitialAd.show(this);
        } else {
            // No ad is ready, so loading only starts here. Whether a slot fills within the delay
            // decides the outcome later.
            this.adManager.loadInterstitialAds();
            this.loadingDialog.setMessage("Loading...");
            this.loadingDialog.show();
            // Not cancelable, so pressing back cannot close the dialog during the wait.
            this.loadingDialog.setCancelable(false);
            // Give the ads time to load, then show one or close the screen
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the screen was destroyed during the wait, nothing runs, so neither the
                    // dialog nor an ad is touched for that activity.
                    if (!EraserActivity.this.isDestroyed()) {
                        if (EraserActivity.this.loadingDialog != null && EraserActivity.this.loadingDialog.isShowing()) {
                            EraserActivity.this.loadingDialog.dismiss();
                        }
                        // Same priority order as before the wait. Ads that finished loading during
                        // the 5800 ms are picked up here.
                        if (AdManager.primaryInterstitialAd != null) {
                            AdManager.primaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdManager.primaryInterstitialAd = null;
                                    EraserActivity.this.finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AdManager.primaryInterstitialAd = null;
                                    EraserActivity.this.finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                                    EraserActivity.this.analytics.logEvent("eraser_save_full_ad", EraserActivity.this.analyticsBundle);
                                    Log.d("TAG", "The ad was shown.");
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                                    EraserActivity.this.analytics.logEvent("eraser_save_full_clk", EraserActivity.this.analyticsBundle);
                                }
                            });
                            AdManager.primaryInterstitialAd.show(EraserActivity.this);
                        } else if (AdManager.secondaryInterstitialAd != null) {
                            AdManager.secondaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdManager.secondaryInterstitialAd = null;
                                    EraserActivity.this.finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AdManager.secondaryInterstitialAd = null;
                                    EraserActivity.this.finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                                    EraserActivity.this.analytics.logEvent("eraser_save_full_ad", EraserActivity.this.analyticsBundle);
                                    Log.d("TAG", "The ad was shown.");
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                                    EraserActivity.this.analytics.logEvent("eraser_save_full_clk", EraserActivity.this.analyticsBundle);
                                }
                            });
                            AdManager.secondaryInterstitialAd.show(EraserActivity.this);
                        } else if (AdManager.tertiaryInterstitialAd != null) {
                            AdManager.tertiaryInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AdManager.tertiaryInterstitialAd = null;
                                    EraserActivity.this.finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AdManager.tertiaryInterstitialAd = null;
                                    EraserActivity.this.finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                                    EraserActivity.this.analytics.logEvent("eraser_save_full_ad", EraserActivity.this.analyticsBundle);
                                    Log.d("TAG", "The ad was shown.");
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                    EraserActivity.this.analyticsBundle.putString("EraserActivity", "EraserActivity");
                                    EraserActivity.this.analytics.logEvent("eraser_save_full_clk", EraserActivity.this.analyticsBundle);
                                }
                            });
                            AdManager.tertiaryInterstitialAd.show(EraserActivity.this);
                        } else {
                            // Still no ad after the wait, so the screen closes without showing
                            // one.
                            EraserActivity.this.finish();
                        }
                    }
                }
            }, 5800);
        }
    }

    // Returns a copy of the bitmap tinted with translucent green
    public Bitmap createOverlay(Bitmap bitmap) {
        // Returns null when the input is null or memory runs out. loadBitmap passes the result
        // straight to setImageBitmap.
        Bitmap bitmap_tracing = null;
        Canvas canvas = null;
        Paint paint = null;
        if (bitmap != null) {
            try {
                // Same width, height and pixel config as the source, so the tint lines up pixel
                // for pixel with the scaled image.
                bitmap_tracing = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                canvas = new Canvas(bitmap_tracing);
                paint = new Paint();
                // Color.GREEN is opaque green (0xFF00FF00). Alpha 90 of 255 makes it roughly 35
                // percent opaque over the image.
                paint.setColor(Color.GREEN);
                // setAlpha has to follow setColor, because setColor replaces the alpha with the
                // color's own 255.
                paint.setAlpha(90);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                // drawPaint fills the whole canvas, so fully transparent areas of the source also
                // come out translucent green, not only its visible pixels.
                canvas.drawPaint(paint);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap_tracing;
    }

    /**
     * Picks the source by platform version: MainActivity_11 on API level 30 (Android 11) and
     * later, MainActivity before that. A null source creates no editors and leaves originalBitmap
     * null, so Restore then does nothing.
     */
    class LoadBitmapTask implements Runnable {
        LoadBitmapTask() {
        }

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                EraserActivity.this.originalBitmap = MainActivity_11.eraserBitmap;
                if (EraserActivity.this.originalBitmap != null) {
                    EraserActivity.this.loadBitmap(EraserActivity.this.originalBitmap);
                    return;
                }
                return;
            }
            EraserActivity.this.originalBitmap = MainActivity.eraserBitmap;
            if (EraserActivity.this.originalBitmap != null) {
                EraserActivity.this.loadBitmap(EraserActivity.this.originalBitmap);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but started only by Auto, Manual and Restore. It slides the bottom
        // layer up from 200 px below its place over 500 ms, and fillAfter keeps it at the end
        // position.
        Animation animation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        switch (v.getId()) {
            case R.id.iv_Auto:
                // Auto shows only the threshold panel and hides both offset panels.
                if (offsetLayout.getVisibility() == View.VISIBLE) {
                    offsetLayout.setVisibility(View.GONE);
                }
                if (offsetResLayout.getVisibility() == View.VISIBLE) {
                    offsetResLayout.setVisibility(View.GONE);
                }
                if (thresholdLayout.getVisibility() == View.GONE) {
                    thresholdLayout.setVisibility(View.VISIBLE);
                }
                // Each mode case sets all four icons at once, so no icon state from the previous
                // mode carries over.
                EraserActivity.this.manualImage.setImageResource(R.drawable.erase);
                EraserActivity.this.autoImage.setImageResource(R.drawable.auto);
                EraserActivity.this.restoreImage.setImageResource(R.drawable.reset1);
                EraserActivity.this.zoomImage.setImageResource(R.drawable.zoom1);
                try {
                    if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                        EraserActivity.this.overlayView.setVisibility(View.GONE);
                    }
                    if (EraserActivity.this.eraseView != null) {
                        // Moves the auto thumb to the editor's current offset, the inverse of the
                        // listener's progress - 300: an offset of 200 puts it at 500. Because it
                        // is set in code, this does not call setOffset back.
                        EraserActivity.this.offsetAutoSeekBar.setProgress(EraserActivity.this.eraseView.getOffset() + 300);
                        EraserActivity.this.eraseView.setEraseEnabled(true);
                        // Mode 2 with erasing enabled is the Auto state. Manual uses mode 1, and
                        // Zoom turns erasing off with mode 0.
                        EraserActivity.this.eraseView.setMODE(2);
                        EraserActivity.this.eraseView.invalidate();
                    }
                } catch (NullPointerException e) {
                    try {
                        if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                            EraserActivity.this.overlayView.setVisibility(View.GONE);
                        }
                        if (EraserActivity.this.eraseView != null) {
                            EraserActivity.this.offsetAutoSeekBar.setProgress(EraserActivity.this.eraseView.getOffset() + 300);
                            EraserActivity.this.eraseView.setEraseEnabled(true);
                            EraserActivity.this.eraseView.setMODE(2);
                            EraserActivity.this.eraseView.invalidate();
                        }
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
                animation.setDuration(500);
                animation.setFillAfter(true);
                bootLayer.startAnimation(animation);
                return;
            case R.id.iv_Back:
                try {
                    // Hides the overlay first; finish follows whether or not this step threw.
                    if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                        EraserActivity.this.overlayView.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e12) {
                    try {
                        if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                            EraserActivity.this.overlayView.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e13) {
                        e13.printStackTrace();
                    }
                }
                // Back closes the screen without writing the editors' photo, so the caller keeps
                // its previous one.
                finish();
                return;
            case R.id.iv_Manual:
                // Manual shows only offsetLayout and hides thresholdLayout and offsetResLayout.
                if (offsetLayout.getVisibility() == View.GONE) {
                    offsetLayout.setVisibility(View.VISIBLE);
                }
                if (thresholdLayout.getVisibility() == View.VISIBLE) {
                    thresholdLayout.setVisibility(View.GONE);
                }
                if (offsetResLayout.getVisibility() == View.VISIBLE) {
                    offsetResLayout.setVisibility(View.GONE);
                }
                EraserActivity.this.manualImage.setImageResource(R.drawable.erase1);
                EraserActivity.this.autoImage.setImageResource(R.drawable.auto1);
                EraserActivity.this.restoreImage.setImageResource(R.drawable.reset1);
                EraserActivity.this.zoomImage.setImageResource(R.drawable.zoom1);
                try {
                    if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                        EraserActivity.this.overlayView.setVisibility(View.GONE);
                    }
                    if (EraserActivity.this.eraseView != null) {
                        // Same sync as in Auto, but on offsetSeekBar, the slider inside the panel
                        // Manual shows.
                        EraserActivity.this.offsetSeekBar.setProgress(EraserActivity.this.eraseView.getOffset() + 300);
                        EraserActivity.this.eraseView.setEraseEnabled(true);
                        EraserActivity.this.eraseView.setMODE(1);
                        EraserActivity.this.eraseView.invalidate();
                    }
                } catch (NullPointerException e2) {
                    try {
                        if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                            EraserActivity.this.overlayView.setVisibility(View.GONE);
                        }
                        if (EraserActivity.this.eraseView != null) {
                            EraserActivity.this.offsetSeekBar.setProgress(EraserActivity.this.eraseView.getOffset() + 300);
                            EraserActivity.this.eraseView.setEraseEnabled(true);
                            EraserActivity.this.eraseView.setMODE(1);
                            EraserActivity.this.eraseView.invalidate();
                        }
                    } catch (NullPointerException e3) {
                        e3.printStackTrace();
                    }
                }
                animation.setDuration(500);
                animation.setFillAfter(true);
                bootLayer.startAnimation(animation);
                return;
            case R.id.iv_Redo:
                // The spinner opens on the UI thread before the worker starts. The redo itself is
                // posted back to the UI thread, because EraserView is a view.
                final ProgressDialog dialog = ProgressDialog.show(this, "", EraserActivity.this.getString(R.string.redoing) + "...", true);
                dialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // runOnUiThread only queues the redo, and the 500 ms sleep keeps the
                            // spinner up for about half a second. The dismiss comes after the try,
                            // so an interrupted sleep still reaches it.
                            EraserActivity.this.runOnUiThread(new RedoAction());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    // Runs on the UI thread and does nothing until loadBitmap has created
                    // eraseView.
                    class RedoAction implements Runnable {
                        RedoAction() {
                        }

                        @Override
                        public void run() {
                            try {
                                if (EraserActivity.this.eraseView != null) {
                                    EraserActivity.this.eraseView.redo();
                                }
                            } catch (NullPointerException e) {
                                try {
                                    if (EraserActivity.this.eraseView != null) {
                                        EraserActivity.this.eraseView.redo();
                                    }
                                } catch (NullPointerException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
                return;
            // Restore hides the threshold and offset panels and reloads originalBitmap through
            // loadBitmap, which discards the edited views and resets mode, sliders and scale.
            case R.id.iv_Restore:
                EraserActivity.this.manualImage.setImageResource(R.drawable.erase);
                EraserActivity.this.autoImage.setImageResource(R.drawable.auto1);
                EraserActivity.this.restoreImage.setImageResource(R.drawable.reset);
                EraserActivity.this.zoomImage.setImageResource(R.drawable.zoom1);
                if (thresholdLayout.getVisibility() == View.VISIBLE) {
                    thresholdLayout.setVisibility(View.GONE);
                }
                if (offsetLayout.getVisibility() == View.VISIBLE) {
                    offsetLayout.setVisibility(View.GONE);
                }
                // Without a source bitmap nothing is reloaded, though the icons and the animation
                // still change.
                if (EraserActivity.this.originalBitmap != null) {
                    loadBitmap(EraserActivity.this.originalBitmap);
                }
                animation.setDuration(500);
                animation.setFillAfter(true);
                bootLayer.startAnimation(animation);
                return;
            case R.id.iv_Undo:
                final ProgressDialog dialog1 = ProgressDialog.show(this, "", EraserActivity.this.getString(R.string.undoing) + "...", true);
                dialog1.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same pattern as redo: the undo is queued on the UI thread and the
                            // sleep holds the spinner for about 500 ms.
                            EraserActivity.this.runOnUiThread(new UndoAction());
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                        }
                    }

                    // Runs on the UI thread and skips the call while eraseView has not yet been
                    // created.
                    class UndoAction implements Runnable {
                        UndoAction() {
                        }

                        @Override
                        public void run() {
                            try {
                                if (EraserActivity.this.eraseView != null) {
                                    EraserActivity.this.eraseView.undo();
                                }
                            } catch (NullPointerException e) {
                                try {
                                    if (EraserActivity.this.eraseView != null) {
                                        EraserActivity.this.eraseView.undo();
                                    }
                                } catch (NullPointerException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
                return;
            // Zoom hides all three panels and turns erasing off with mode 0, the same state
            // loadBitmap leaves. Unlike the other mode buttons, it starts no animation.
            case R.id.iv_Zoom:
                EraserActivity.this.manualImage.setImageResource(R.drawable.erase);
                EraserActivity.this.autoImage.setImageResource(R.drawable.auto1);
                EraserActivity.this.restoreImage.setImageResource(R.drawable.reset1);
                EraserActivity.this.zoomImage.setImageResource(R.drawable.zoom);
                if (offsetLayout.getVisibility() == View.VISIBLE) {
                    offsetLayout.setVisibility(View.GONE);
                }
                if (offsetResLayout.getVisibility() == View.VISIBLE) {
                    offsetResLayout.setVisibility(View.GONE);
                }
                if (thresholdLayout.getVisibility() == View.VISIBLE) {
                    thresholdLayout.setVisibility(View.GONE);
                }
                try {
                    if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                        EraserActivity.this.overlayView.setVisibility(View.GONE);
                    }
                    if (EraserActivity.this.eraseView != null) {
                        EraserActivity.this.eraseView.setEraseEnabled(false);
                        EraserActivity.this.eraseView.setMODE(0);
                        EraserActivity.this.eraseView.invalidate();
                        return;
                    }
                    return;
                } catch (NullPointerException e4) {
                    try {
                        if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                            EraserActivity.this.overlayView.setVisibility(View.GONE);
                        }
                        if (EraserActivity.this.eraseView != null) {
                            EraserActivity.this.eraseView.setEraseEnabled(false);
                            EraserActivity.this.eraseView.setMODE(0);
                            EraserActivity.this.eraseView.invalidate();
                            return;
                        }
                        return;
                    } catch (NullPointerException e5) {
                        e5.printStackTrace();
                        return;
                    }
                }
            case R.id.iv_save_erase:
                try {
                    // The same result is written into the photo every editor shows again in
                    // onResume, so whichever one opened this screen picks it up (MainActivity_11
                    // inherits MainActivity's field). getFinalBitmap is called once per field.
                    MainActivity.selectedBitmap = this.eraseView.getFinalBitmap();
                    MainActivity_11.selectedBitmap = this.eraseView.getFinalBitmap();
                    Landscape_MainActivity.selectedBitmap = this.eraseView.getFinalBitmap();
                    Landscape_MainActivity_11.currentBitmap = this.eraseView.getFinalBitmap();
                    // The reference is dropped only after all four fields have been filled,
                    // because each field makes its own getFinalBitmap call.
                    this.eraseView.workingBitmap = null;
                    System.gc();
                    if (EraserActivity.this.overlayView != null && EraserActivity.this.overlayView.getVisibility() == View.VISIBLE) {
                        EraserActivity.this.overlayView.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e6) {
                    e6.printStackTrace();
                }
                // Closing is left to showInterstitial, which finishes the screen after the ad or
                // after the wait.
                showInterstitial();
                return;
            default:
                return;
        }
    }

    /**
     * Finds the views, registers this activity as click listener for eight controls, and queues
     * LoadBitmapTask on mainRelLayout. The task runs after the layout pass, when getWidth and
     * getHeight no longer return 0, and loadBitmap needs those sizes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        ImageView backImage = (ImageView) findViewById(R.id.iv_Back);
        ImageView saveImage = (ImageView) findViewById(R.id.iv_save_erase);
        // These iv_ ids name the LinearLayout buttons that onClick switches on. The image_ ids
        // below are separate ImageViews whose drawables each mode swaps.
        this.zoomLayout = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.restoreLayout = (LinearLayout) findViewById(R.id.iv_Restore);
        this.autoLayout = (LinearLayout) findViewById(R.id.iv_Auto);
        this.manualLayout = (LinearLayout) findViewById(R.id.iv_Manual);
        LinearLayout redoLayout = (LinearLayout) findViewById(R.id.iv_Redo);
        LinearLayout undoLayout = (LinearLayout) findViewById(R.id.iv_Undo);
        // The static panels are assigned here, and onClick reads them without null checks, so they
        // must be set before any click arrives.
        offsetLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        offsetResLayout = (LinearLayout) findViewById(R.id.lay_offset_seekRes);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.radiusResSeekBar = (SeekBar) findViewById(R.id.radius_seekbarRes);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        this.offsetResSeekBar = (SeekBar) findViewById(R.id.offset_seekbarRes);
        thresholdLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.offsetAutoSeekBar = (SeekBar) findViewById(R.id.offset_auto);
        this.mainRelLayout = (RelativeLayout) findViewById(R.id.main_rel);
        this.restoreImage = (ImageView) findViewById(R.id.image_restore);
        this.zoomImage = (ImageView) findViewById(R.id.image_zoom);
        this.autoImage = (ImageView) findViewById(R.id.image_auto);
        this.manualImage = (ImageView) findViewById(R.id.image_manual);
        this.bootLayer = (FrameLayout) findViewById(R.id.bootmlayer);
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analyticsBundle = new Bundle();
        // The dialog and AdManager are built once here and reused by every showInterstitial call.
        this.loadingDialog = new ProgressDialog(this);
        this.adManager = new AdManager(this);
        backImage.setOnClickListener(this);
        saveImage.setOnClickListener(this);
        this.zoomLayout.setOnClickListener(this);
        this.restoreLayout.setOnClickListener(this);
        this.autoLayout.setOnClickListener(this);
        this.manualLayout.setOnClickListener(this);
        redoLayout.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        this.mainRelLayout.post(new LoadBitmapTask());
        this.offsetAutoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Only user drags reach the editor. Progress set in code, as in loadBitmap and the
                // Auto and Manual buttons, returns here.
                if (!fromUser) {
                    return;
                }
                // Also skipped while eraseView is missing or not visible, so a drag before loading
                // has no effect.
                if (EraserActivity.this.eraseView != null && EraserActivity.this.eraseView.getVisibility() == View.VISIBLE) {
                    // Progress minus 300 gives a signed offset: 0 maps to -300, 300 to 0 and 500
                    // to 200.
                    EraserActivity.this.eraseView.setOffset(progressValue - 300);
                    EraserActivity.this.eraseView.invalidate();
                }
            }
        });
        this.offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (EraserActivity.this.eraseView != null && EraserActivity.this.eraseView.getVisibility() == View.VISIBLE) {
                    // Same mapping as the auto slider, and both call setOffset on the same view,
                    // so they share one offset value.
                    EraserActivity.this.eraseView.setOffset(progressValue - 300);
                    EraserActivity.this.eraseView.invalidate();
                }
            }
        });
        this.offsetResSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (EraserActivity.this.eraseView != null && EraserActivity.this.eraseView.getVisibility() == View.VISIBLE) {
                    // A third slider for the same offset with the same mapping; whichever slider
                    // moved last sets the value.
                    EraserActivity.this.eraseView.setOffset(progressValue - 300);
                    EraserActivity.this.eraseView.invalidate();
                }
            }
        });
        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (EraserActivity.this.eraseView != null && EraserActivity.this.eraseView.getVisibility() == View.VISIBLE) {
                    // Radius is progress plus 10, so the smallest radius is 10 and progress 18
                    // gives 28.
                    EraserActivity.this.eraseView.setRadius(progressValue + 10);
                    EraserActivity.this.eraseView.invalidate();
                }
            }
        });
        this.radiusResSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (EraserActivity.this.eraseView != null && EraserActivity.this.eraseView.getVisibility() == View.VISIBLE) {
                    // Same mapping as radiusSeekBar, setting the same radius on the same view.
                    EraserActivity.this.eraseView.setRadius(progressValue + 10);
                    EraserActivity.this.eraseView.invalidate();
                }
            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (EraserActivity.this.eraseView != null && EraserActivity.this.eraseView.getVisibility() == View.VISIBLE) {
                    // Threshold is progress plus 10, so 20 gives 30. Unlike the other sliders, no
                    // invalidate follows, so no redraw is requested here.
                    EraserActivity.this.eraseView.setThreshold(seekBar.getProgress() + 10);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad wait's dialog goes with the screen, as the delayed dismiss skips a destroyed one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Only a request for collection, made after the platform teardown has run.
        System.gc();
    }
}
