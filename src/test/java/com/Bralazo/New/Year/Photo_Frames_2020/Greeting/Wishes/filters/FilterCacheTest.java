package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterCacheTest {

    /** The editors hand every item the same (mutable) photo: each thumbnail must be its own filtered copy, the photo untouched. */
    @Test
    public void everyThumbnailShowsItsOwnFilterAndThePhotoStaysAsItWas() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 100, 50));
        FilterCache.clearThumbs();
        List<Filter> filters = FilterPack.getFilterPack(context);
        for (Filter filter : filters) {
            FilterItem item = new FilterItem();
            item.bitmap = photo;
            item.filter = filter;
            FilterCache.addThumb(item);
        }

        List<FilterItem> thumbs = FilterCache.processThumbs(context);

        assertEquals(filters.size(), thumbs.size());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < thumbs.size(); i++) {
            Bitmap thumb = thumbs.get(i).bitmap;
            assertTrue(thumb.getWidth() < photo.getWidth());
            Bitmap expected = filters.get(i).processFilter(photo.copy(Bitmap.Config.ARGB_8888, true));
            assertEquals(expected.getPixel(0, 0), thumb.getPixel(0, 0));
            colours.add(thumb.getPixel(0, 0));
        }
        assertEquals(filters.size(), colours.size());
        assertEquals(Color.rgb(200, 100, 50), photo.getPixel(0, 0));
    }
}
