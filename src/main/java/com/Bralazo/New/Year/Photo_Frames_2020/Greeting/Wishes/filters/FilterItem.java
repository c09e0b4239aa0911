package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/** One filter thumbnail: the photo it is made from (then the filtered thumbnail) and its filter. */
public class FilterItem {
    /**
     * Holds the full photo until processThumbs swaps in the filtered thumbnail.
     */
    public Bitmap bitmap;
    public Filter filter;
}
