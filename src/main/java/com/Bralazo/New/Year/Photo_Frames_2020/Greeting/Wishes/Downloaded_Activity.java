package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * "My creations": a grid of the images and GIFs the editors saved, newest first, each with set,
 * delete and share actions (ImageAdapter).
 */
public class Downloaded_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloaded_activity);
        GridView gridView = findViewById(R.id.saved_grid);
        List<String> paths = savedFiles(this);
        // The array keeps the list's order, and the wallpaper's index relies on that order.
        gridView.setAdapter(new ImageAdapter(this, paths.toArray(new String[0])));
    }

    /**
     * The paths of the files in the editors' save folder, newest first. The live wallpaper reads
     * the same list, so its "clickpos" index names the file the user chose here.
     */
    static List<String> savedFiles(Context context) {
        String folderPath;
        // The editors must save with this same path rule, or their files do not appear here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folderPath = context.getExternalFilesDir(null) + "/Saved_Files/";
        } else {
            folderPath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName() + "/Saved_Files/";
        }
        List<String> paths = new ArrayList<String>();
        // listFiles gives null for a missing or unreadable folder, and the list is then empty.
        File[] files = new File(folderPath).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Folders are dropped after sorting, so indexes count files only.
                if (file.isFile()) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }
}
