package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one greeting GIF: a bundled one for positions 0 to 3 (filepath is the literal "null"),
 * otherwise the downloaded file at filepath.
 */
public class GIF_ViewImage extends Activity {
    private static final int[] GREETINGS = {R.raw.greeting1, R.raw.greeting2, R.raw.greeting3, R.raw.greeting4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_viewimage);
        GifImageView gifView = findViewById(R.id.greeting_gif);
        // Without the extra, position is 0, which is the first bundled GIF.
        int position = getIntent().getIntExtra("position", 0);
        String filePath = getIntent().getStringExtra("filepath");
        // Only the exact text "null" picks a bundled GIF; any other value is read as a file path.
        if ("null".equals(filePath)) {
            // In this branch position must be 0 to 3, matching the four GREETINGS entries.
            gifView.setImageResource(GREETINGS[position]);
        } else {
            gifView.setImageURI(Uri.fromFile(new File(filePath)));
        }
    }
}
