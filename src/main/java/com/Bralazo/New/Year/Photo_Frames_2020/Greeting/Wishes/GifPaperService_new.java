/*
 * Runs a wallpaper engine that decodes one saved GIF when it is created and redraws it on a timer
 * while the wallpaper is visible. onCreate picks the file and decodes it into either an animated
 * drawable or a Movie. onSurfaceCreated keeps the holder, and onVisibilityChanged starts or stops
 * a draw loop that reposts itself on a Handler. drawFrame reads the shared holder, gif, movie and
 * visible fields, so it draws nothing until a surface exists and stops rescheduling once visible
 * is false.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Live wallpaper that plays the saved GIF the user chose in "my creations": ImageAdapter stores
 * its index in the saved-files list as "clickpos" in the preferences "MyPref".
 */
public class GifPaperService_new extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Each call builds a fresh engine, which decodes the chosen file again in its own
        // onCreate.
        return new GifEngine();
    }

    private class GifEngine extends Engine {
        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine, so
         * each posted drawRunner runs on that thread.
         */
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private SurfaceHolder holder;
        private Drawable gif;
        private Movie movie;
        /**
         * Mirrors the last visibility report; drawFrame reposts itself only while this is true.
         */
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            int clickpos = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("clickpos", 0);
            List<String> paths = Downloaded_Activity.savedFiles(GifPaperService_new.this);
            // An index past the end, for example clickpos 3 with only 2 saved files, leaves gif
            // and movie null, so each frame locks and posts the canvas without drawing on it.
            if (clickpos >= paths.size()) {
                return;
            }
            // Below Android 9 the platform decodes GIFs with Movie; from 9 on with ImageDecoder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(paths.get(clickpos))));
                    if (gif instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) gif).start();
                    }
                } catch (IOException e) {
                    // A decode failure is only logged, and both gif and movie stay null.
                    e.printStackTrace();
                }
            } else {
                // Movie.decodeFile returns null for a file it cannot decode, which drawFrame's
                // null check covers.
                movie = Movie.decodeFile(paths.get(clickpos));
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            holder = surfaceHolder;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                // Drops the queued frame; the loop stays stopped until a later visible report
                // calls drawFrame again.
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            visible = false;
            // Clearing visible keeps any later drawFrame from scheduling itself again once the
            // surface is gone.
            handler.removeCallbacks(drawRunner);
        }

        // Draws the current frame over the whole screen, then again 40 ms later while visible.
        private void drawFrame() {
            // holder is null until onSurfaceCreated, and lockCanvas can return null; either way
            // this pass draws nothing but still decides whether to reschedule.
            Canvas canvas = holder == null ? null : holder.lockCanvas();
            if (canvas != null) {
                if (gif != null) {
                    gif.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    gif.draw(canvas);
                } else if (movie != null && movie.width() > 0 && movie.height() > 0) {
                    // Stretches the movie to fill the screen without keeping its aspect ratio: a
                    // 480x800 GIF on a 1080x2400 canvas scales by 2.25 across and 3.0 down.
                    canvas.scale((float) canvas.getWidth() / movie.width(), (float) canvas.getHeight() / movie.height());
                    // The frame time is uptime modulo the duration; Math.max stops a zero duration
                    // from dividing by zero, and such a GIF always shows time 0.
                    movie.setTime((int) (SystemClock.uptimeMillis() % Math.max(movie.duration(), 1)));
                    movie.draw(canvas, 0, 0);
                }
                holder.unlockCanvasAndPost(canvas);
            }
            // Removing first keeps at most one drawRunner queued, even when onVisibilityChanged
            // calls drawFrame while a post is still pending.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                // A 40 ms delay gives about 25 redraws a second.
                handler.postDelayed(drawRunner, 40);
            }
        }
    }
}
