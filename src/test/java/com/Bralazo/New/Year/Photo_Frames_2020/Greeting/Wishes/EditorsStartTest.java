/*
 * Opens each of the four editors with the extras the category screen sends, "pos" and "isFrames"
 * set to true. Each gets a fresh blue photo in HomeActivity.selectedBitmap, and each must stay
 * open, show that very bitmap in one1 and have a drawable in fg.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each editor, opened with a picked photo and a bundled frame, comes up showing both. */
@RunWith(RobolectricTestRunner.class)
public class EditorsStartTest {

    @Test
    public void everyEditorOpensOnThePickedPhoto() {
        // Portrait editors take pos 8 and landscape ones pos 24, the first entries of their frame
        // lists.
        Object[][] editors = {{MainActivity.class, 8}, {MainActivity_11.class, 8},
                {Landscape_MainActivity.class, 24}, {Landscape_MainActivity_11.class, 24}};
        for (Object[] editor : editors) {
            // A new bitmap each round, so assertSame proves each editor took the current photo and
            // not an earlier one.
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            HomeActivity.selectedBitmap = photo;
            Class<? extends Activity> type = ((Class<?>) editor[0]).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("pos", (Integer) editor[1]).putExtra("isFrames", true);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();

            assertFalse(type.getSimpleName(), activity.isFinishing());
            ImageView photoView = activity.findViewById(R.id.one1);
            // assertSame checks identity: the editor must show the picked bitmap object itself,
            // not a copy.
            assertSame(type.getSimpleName(), photo, ((BitmapDrawable) photoView.getDrawable()).getBitmap());
            assertNotNull(type.getSimpleName(), ((ImageView) activity.findViewById(R.id.fg)).getDrawable());
        }
    }
}
