package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF89a: every frame shows for 100 ms (the editors capture frames 100 ms
 * apart) and the animation loops for ever. Colours are mapped onto a fixed 256-colour palette
 * (3 bits red, 3 bits green, 2 bits blue); the image data is compressed by LzwEncoder.
 */
public class GifEncoder {
    /**
     * GIF delays are in hundredths of a second, so 10 means 100 ms per frame.
     */
    private static final int FRAME_DELAY_CS = 10;

    private OutputStream out;
    private boolean started;
    private boolean firstFrame = true;

    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        // Reset so that a restarted encoder writes the screen descriptor and palette again with
        // its next frame.
        firstFrame = true;
        started = true;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    public boolean addFrame(Bitmap bitmap) {
        if (!started || bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        try {
            if (firstFrame) {
                // The logical screen size is taken from the first frame only.
                writeShort(width);
                writeShort(height);
                // Global colour table of 256 entries, 8-bit colour resolution.
                out.write(0xF7);
                // Background colour index 0, then pixel aspect ratio 0, which means not given.
                out.write(0);
                out.write(0);
                writePalette();
                writeLoopExtension();
                firstFrame = false;
            }
            // Graphic control extension: no disposal, no transparency, the frame delay.
            out.write(0x21);
            out.write(0xF9);
            out.write(4);
            out.write(0);
            writeShort(FRAME_DELAY_CS);
            out.write(0);
            out.write(0);
            // Image descriptor over the whole frame, using the global colour table.
            out.write(0x2C);
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(0);
            // The minimum code size is 8 because pixel indexes span 0 to 255.
            new LzwEncoder(width, height, indexPixels(bitmap), 8).encodeImage(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) {
            return false;
        }
        // Cleared before writing, so a second finish() returns false even if this write fails.
        started = false;
        try {
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] indexPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Scales 0..255 to 0..7 with rounding: 255 gives 7, and 128 gives (896 + 127) / 255 =
            // 4.
            int r = (Color.red(pixels[i]) * 7 + 127) / 255;
            int g = (Color.green(pixels[i]) * 7 + 127) / 255;
            int b = (Color.blue(pixels[i]) * 3 + 127) / 255;
            // Packs the levels as RRRGGGBB, so white (7, 7, 3) becomes index 255.
            indexed[i] = (byte) ((r << 5) | (g << 2) | b);
        }
        return indexed;
    }

    private void writePalette() throws IOException {
        for (int i = 0; i < 256; i++) {
            // This is the inverse of indexPixels: red level 4 gives 4 * 255 / 7 = 145.
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
    }

    // NETSCAPE2.0 application extension with a loop count of 0: repeat for ever.
    private void writeLoopExtension() throws IOException {
        out.write(0x21);
        out.write(0xFF);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(0);
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
