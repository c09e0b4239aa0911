// Stand-in for the photofilters library (not served by the registries here): a few filters in plain Java. See README.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

/** A colour filter: brightness, contrast and saturation changes, then a blend towards a tone colour. */
public class Filter {
    private final String name;
    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int tone;
    private final float toneAmount;

    /**
     * Built from fixed settings, while the real Filter is made of added subfilters.
     */
    public Filter(String name, int brightness, float contrast, float saturation, int tone, float toneAmount) {
        this.name = name;
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.tone = tone;
        this.toneAmount = toneAmount;
    }

    public String getName() {
        return name;
    }

    /** Filters the bitmap's pixels; a mutable bitmap is changed in place and returned. */
    public Bitmap processFilter(Bitmap input) {
        Bitmap bitmap = input.isMutable() ? input : input.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = apply(pixels[i]);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private int apply(int pixel) {
        float[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        float gray = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        int[] toneRgb = {Color.red(tone), Color.green(tone), Color.blue(tone)};
        int[] out = new int[3];
        for (int c = 0; c < 3; c++) {
            float v = gray + (rgb[c] - gray) * saturation;
            v = (v - 128f) * contrast + 128f + brightness;
            v = v * (1f - toneAmount) + toneRgb[c] * toneAmount;
            out[c] = Math.max(0, Math.min(255, Math.round(v)));
        }
        return Color.argb(Color.alpha(pixel), out[0], out[1], out[2]);
    }
}
