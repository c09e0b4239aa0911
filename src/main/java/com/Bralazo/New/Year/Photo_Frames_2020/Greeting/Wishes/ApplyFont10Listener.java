/*
 * Each click goes through parent.activity, checks enteredText, then writes currentTypeface and
 * hands that same face to the searchText preview, so later readers of currentTypeface see the font
 * that is shown.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

/**
 * Applies asset font 10 to the preview and to currentTypeface. It does this only when enteredText
 * is non-null.
 */
class ApplyFont10Listener implements View.OnClickListener {
    final AddTextClickListener parent;

    ApplyFont10Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        if (this.parent.activity.enteredText != null) {
            // The face is loaded afresh from assets on every click; nothing caches it.
            this.parent.activity.currentTypeface = Typeface.createFromAsset(this.parent.activity.getAssets(), "fonts/Font 10.ttf");
            this.parent.activity.searchText.setTypeface(this.parent.activity.currentTypeface);
        } else {
            Toast.makeText(this.parent.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
        }
    }
}
