package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler that swaps the typing preview to the Vtks Revolt font asset.
 */
class ApplyVtksRevoltFontListener implements View.OnClickListener {
    final TextOptionsClickListener listener;

    ApplyVtksRevoltFontListener(TextOptionsClickListener listener) {
    this.listener = listener;
    }

    @Override
    public void onClick(View v) {
    // The font is applied only once enteredText is non-null; otherwise the user is asked to enter
    // text first.
    if (this.listener.activity.enteredText != null) {
        // The typeface is kept on the activity so a later added text item picks up the same font.
        this.listener.activity.typeface = Typeface.createFromAsset(this.listener.activity.getAssets(), "fonts/Vtks Revolt.ttf");
        this.listener.activity.textInput.setTypeface(this.listener.activity.typeface);
    } else {
        Toast.makeText(this.listener.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
    }
    }
}
