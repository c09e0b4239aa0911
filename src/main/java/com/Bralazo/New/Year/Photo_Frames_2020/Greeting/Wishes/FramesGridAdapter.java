/*
 * Builds a fixed set of eight grid cells for a BaseAdapter. Four images are always shown, and four
 * more have their artwork picked by whether a matching GIF exists in the app's download folder
 * when the adapter is constructed. getView inflates a cell layout and keeps its image view in the
 * cell's tag, so recycled cells skip the lookup. The four GIF paths are also published through
 * static fields, which each new adapter overwrites.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FramesGridAdapter extends BaseAdapter {
    String downloadPath;
    /**
     * Static and reassigned by every constructor call, so these fields hold the paths resolved by
     * the most recently built adapter.
     */
    public static File gifFile4;
    public static File gifFile5;
    public static File gifFile6;
    public static File gifFile7;
    private final LayoutInflater inflater;
    /**
     * Filled once in the constructor, in grid order. A GIF downloaded later changes nothing until
     * a new adapter is built.
     */
    private final List<GridItem> items = new ArrayList<GridItem>();

    public FramesGridAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // On Q and above the app-specific external files dir is used; otherwise the app's folder
        // under the shared storage root, the same folder FramesAct_Greeting downloads into.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadPath = context.getExternalFilesDir(null) + "/Download";
        } else {
            downloadPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/Download";
        }
        gifFile4 = new File(downloadPath + "/MNYPFG4.gif");
        gifFile5 = new File(downloadPath + "/MNYPFG5.gif");
        gifFile6 = new File(downloadPath + "/MNYPFG6.gif");
        gifFile7 = new File(downloadPath + "/MNYPFG7.gif");
        items.add(new GridItem("aa1", R.drawable.aa1));
        items.add(new GridItem("bb1", R.drawable.bb1));
        items.add(new GridItem("cc1", R.drawable.cc1));
        items.add(new GridItem("dd1", R.drawable.dd1));
        // Downloaded GIFs switch their entries to the unlocked artwork
        if (gifFile4.exists()) {
            items.add(new GridItem("ee2", R.drawable.ee2));
        } else {
            items.add(new GridItem("ee1", R.drawable.ee1));
        }
        if (gifFile5.exists()) {
            items.add(new GridItem("ff2", R.drawable.ff2));
        } else {
            items.add(new GridItem("ff1", R.drawable.ff1));
        }
        if (gifFile6.exists()) {
            items.add(new GridItem("gg2", R.drawable.gg2));
        } else {
            items.add(new GridItem("gg1", R.drawable.gg1));
        }
        if (gifFile7.exists()) {
            items.add(new GridItem("hh2", R.drawable.hh2));
        } else {
            items.add(new GridItem("hh1", R.drawable.hh1));
        }

    }

    @Override
    public GridItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The drawable resource id serves as the row id. Each entry here uses a different
        // drawable, so ids don't collide.
        return items.get(position).drawableId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            v = inflater.inflate(R.layout.activity_frames, parent, false);
            // The keyed tag stores the ImageView on the inflated cell, so a recycled view can be
            // rebound without another findViewById.
            v.setTag(R.id.picture, v.findViewById(R.id.picture));
        }
        ImageView picture = (ImageView) v.getTag(R.id.picture);
        GridItem item = getItem(position);
        picture.setImageResource(item.drawableId);
        return v;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private static class GridItem {
        public final int drawableId;

        /**
         * The name is accepted but not kept; only the drawable id is stored.
         */
        GridItem(String name, int drawableId) {
            this.drawableId = drawableId;
        }
    }

}
