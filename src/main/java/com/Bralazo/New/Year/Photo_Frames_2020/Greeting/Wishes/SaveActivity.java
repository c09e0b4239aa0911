package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shown after an editor saves: the extra "ss" is the saved image or GIF, which is shown and can be
 * shared. A GifImageView plays a GIF given by its Uri and shows a still image as it is.
 */
public class SaveActivity extends Activity {
    /**
     * Kept on the activity so that the share click sends the same file that is shown.
     */
    String savedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        savedPath = getIntent().getStringExtra("ss");
        GifImageView savedImage = findViewById(R.id.saved_image);
        savedImage.setImageURI(Uri.fromFile(new File(savedPath)));

        Button shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Cleared before the app is left for the share chooser, as in ImageAdapter.
                    AppOpenManager.showAdOnResume = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Waterfall Photo Frames App");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Find your New Year Photo using Waterfall Photo Frames App.\n Download from Play Store : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    // The authority is the FileProvider declared for this package; a file outside
                    // its paths throws, and the share ends without feedback as in ImageAdapter.
                    Uri fileUri = FileProvider.getUriForFile(SaveActivity.this, getPackageName() + ".provider", new File(savedPath));
                    // Receiving apps get the content URI from the provider, not the file path.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image via"));
                } catch (Exception e) {
                }
            }
        });
    }
}
