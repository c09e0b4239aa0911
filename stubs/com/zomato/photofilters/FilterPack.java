// Stand-in for the photofilters library (not served by the registries here): a few filters in plain Java. See README.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public final class FilterPack {
    private FilterPack() {
    }

    /**
     * These are this stub's own six filters, not the real library's pack.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Bright", 40, 1f, 1f, Color.BLACK, 0f));
        filters.add(new Filter("Contrast", 0, 1.5f, 1f, Color.BLACK, 0f));
        filters.add(new Filter("Vivid", 0, 1.1f, 1.8f, Color.BLACK, 0f));
        filters.add(new Filter("Mono", 0, 1f, 0f, Color.BLACK, 0f));
        filters.add(new Filter("Sepia", 0, 1f, 0f, Color.rgb(112, 66, 20), 0.35f));
        filters.add(new Filter("Cool", 0, 1f, 1f, Color.rgb(0, 90, 200), 0.25f));
        return filters;
    }
}
