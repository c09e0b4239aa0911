package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler that swaps the typing preview to font asset 8.
 */
class FontEightSelectListener implements View.OnClickListener {
    final TextOptionsClickListener listener;

    FontEightSelectListener(TextOptionsClickListener listener) {
    this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    // The font is applied only once enteredText is non-null; otherwise the user is asked to enter
    // text.
    if (this.listener.activity.enteredText != null) {
        // Stored on the activity so a later added text item uses this font too.
        this.listener.activity.typeface = Typeface.createFromAsset(this.listener.activity.getAssets(), "fonts/Font 8.ttf");
        // This preview goes to textInput, not searchText. The asset is read again on every click,
        // and if its path, space included, does not match, createFromAsset throws before either
        // field changes.
        this.listener.activity.textInput.setTypeface(this.listener.activity.typeface);
    } else {
        Toast.makeText(this.listener.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
    }
    }
}
