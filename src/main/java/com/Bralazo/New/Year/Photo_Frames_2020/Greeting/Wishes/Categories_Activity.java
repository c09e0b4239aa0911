/*
 * Every button handler first writes its own view id into the intent's "list" extra, then switches
 * between the in-screen RecyclerView and the fragment container. onCreate ends by clicking
 * whichever button that extra names, and on a fresh launch, with no extra, that is portrait
 * frames. All four listeners must therefore be set before that final click.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The four frame lists: portrait frames in this screen's own grid, the other three in their
 * fragments; the list shown is kept in the screen's intent. The lists share clickCounter, which
 * sends every other tap through an interstitial.
 */
public class Categories_Activity extends FragmentActivity {
    /**
     * Static, so one count is shared by every instance of this screen; nothing in this class reads
     * or changes it.
     */
    public static int clickCounter;

    RecyclerView framesList;
    FrameLayout fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        framesList = findViewById(R.id.frames_list);
        fragmentContainer = findViewById(R.id.fragment_container);
        framesList.setLayoutManager(new GridLayoutManager(this, 2));
        framesList.setAdapter(new FramesAdapter(this));

        Button portraitFrames = findViewById(R.id.btn_portrait_frames);
        Button portraitBackgrounds = findViewById(R.id.btn_portrait_bgs);
        Button landscapeBackgrounds = findViewById(R.id.btn_landscape_bgs);
        Button landscapeFrames = findViewById(R.id.btn_landscape_frames);

        portraitFrames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra holds a view id, not an index, so changing a button's id changes which
                // list a restart reopens.
                getIntent().putExtra("list", v.getId());
                // Only visibility changes here; a fragment already in the container is not
                // removed.
                fragmentContainer.setVisibility(View.GONE);
                framesList.setVisibility(View.VISIBLE);
            }
        });
        portraitBackgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent().putExtra("list", v.getId());
                // Each tap builds a fresh fragment, even when the same button is tapped again.
                showFragment(FrameDownloadFragment.newInstance());
            }
        });
        landscapeBackgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent().putExtra("list", v.getId());
                showFragment(BackgroundsFragment.newInstance());
            }
        });
        landscapeFrames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntent().putExtra("list", v.getId());
                showFragment(FrameSelectionFragment.newInstance());
            }
        });
        // A download restarts this screen with its own intent: it opens on the list last shown.
        findViewById(getIntent().getIntExtra("list", R.id.btn_portrait_frames)).performClick();
    }

    private void showFragment(Fragment fragment) {
        framesList.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        // replace drops any fragment already in the container, and commit runs the transaction
        // later on the main thread rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
