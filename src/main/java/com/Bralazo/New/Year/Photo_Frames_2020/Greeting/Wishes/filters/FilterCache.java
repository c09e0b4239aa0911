package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters;

import android.content.Context;

import com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** The filter thumbnails an editor shows: added with the full photo, then made small and filtered. */
public class FilterCache {
    private static final int THUMBNAIL_DP = 80;
    private static final List<FilterItem> thumbs = new ArrayList<>();

    public static void clearThumbs() {
        thumbs.clear();
    }

    public static void addThumb(FilterItem item) {
        thumbs.add(item);
    }

    /** Gives every item a small copy of its photo with its own filter run on it; the photo itself is left as it was. */
    public static List<FilterItem> processThumbs(Context context) {
        // This is 80 dp in pixels, truncated: at density 2.0 each thumbnail is 160 x 160.
        int size = (int) (THUMBNAIL_DP * context.getResources().getDisplayMetrics().density);
        for (FilterItem item : thumbs) {
            // The thumbnail replaces the photo in the item, so each item must be added afresh
            // before this runs again.
            item.bitmap = item.filter.processFilter(AppUtils.scaleBitmap(item.bitmap, size, size));
        }
        return new ArrayList<>(thumbs);
    }
}
