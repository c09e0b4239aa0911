/*
 * Round-trips GifEncoder output through the JDK's javax.imageio GIF reader. It checks the frame
 * count and each frame's size. It also checks that a background pixel and a pixel inside the drawn
 * square keep their colours, within the loss that palette reduction allows.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    /**
     * A 60 x 40 frame is filled with one colour, with a square from (10, 10) to (30, 30) in
     * another. The point (50, 5) lies in the background and (20, 20) lies inside the square.
     */
    private static Bitmap frame(int background, int square) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(square);
        canvas.drawRect(10, 10, 30, 30, paint);
        return bitmap;
    }

    /**
     * Compares channel by channel with a tolerance of 40 on red and green and 45 on blue, since a
     * GIF palette can shift colours. For example, expected rgb(250, 220, 90) read back as (230,
     * 200, 120) passes. The failure message is the actual pixel in hex.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - ((actual >> 16) & 0xFF)) <= 40
                && Math.abs(Color.green(expected) - ((actual >> 8) & 0xFF)) <= 40
                && Math.abs(Color.blue(expected) - (actual & 0xFF)) <= 45);
    }

    @Test
    public void threeFramesReadBackWithTheirSizeAndColours() throws Exception {
        int[][] colours = {{Color.RED, Color.BLUE}, {Color.rgb(20, 200, 60), Color.WHITE}, {Color.rgb(250, 220, 90), Color.BLACK}};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GifEncoder encoder = new GifEncoder();
        assertTrue(encoder.start(out));
        for (int[] c : colours) {
            assertTrue(encoder.addFrame(frame(c[0], c[1])));
        }
        assertTrue(encoder.finish());

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            reader.setInput(in);
            // getNumImages(true) scans the whole stream, so all three frames must be present and
            // parseable.
            assertEquals(3, reader.getNumImages(true));
            for (int i = 0; i < 3; i++) {
                BufferedImage image = reader.read(i);
                assertEquals(60, image.getWidth());
                assertEquals(40, image.getHeight());
                assertNear(colours[i][0], image.getRGB(50, 5));
                assertNear(colours[i][1], image.getRGB(20, 20));
            }
        }
    }
}
