/*
 * Wraps a single ImageView in a MovableItem and sizes it to a fixed square of 120
 * density-independent pixels, with the drawable fitted inside.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** An image sticker on a photo, dragged, scaled or removed through MovableItem. */
public class StickerView extends MovableItem {
    private final ImageView imageView;
    private String ownerId;

    /**
     * Builds the ImageView here so that the same instance reaches both super and the imageView
     * field.
     */
    public StickerView(Context context) {
        this(context, new ImageView(context));
    }

    private StickerView(Context context, ImageView imageView) {
        super(context, imageView);
        this.imageView = imageView;
        // Converts 120 dp to pixels, so a density of 2.0 gives 240.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        // This writes into layout params that must already be attached after super returns.
        imageView.getLayoutParams().width = size;
        imageView.getLayoutParams().height = size;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
