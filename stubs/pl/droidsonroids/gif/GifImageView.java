// Stand-in (a renderer) for android-gif-drawable's GifImageView: its decoder is native code for Android only. See README.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView with the constructors that layouts and code use; it shows a GIF's first frame. */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
