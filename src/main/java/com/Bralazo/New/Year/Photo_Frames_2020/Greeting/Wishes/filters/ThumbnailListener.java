package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes.filters;

import com.zomato.photofilters.imageprocessors.Filter;

/** Told which filter's thumbnail was tapped. */
public interface ThumbnailListener {
    /**
     * Receives the tapped item's filter, not its thumbnail.
     */
    void onThumbnailClick(Filter filter);
}
