/*
 * Applies one bundled font to the text dialog only once text exists, keeping the chosen face in
 * the shared activity field fontTypeface.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

/**
 * Loads font asset 7 for the next saved item and previews it in the input field.
 */
class SetFont7Listener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SetFont7Listener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // enteredText is null while the field is empty, as TextChangedWatcher stores it.
        if (this.owner.activity.enteredText != null) {
            this.owner.activity.fontTypeface = Typeface.createFromAsset(this.owner.activity.getAssets(), "fonts/Font 7.ttf");
            this.owner.activity.textInput.setTypeface(this.owner.activity.fontTypeface);
            return;
        }
        // With no text, nothing is restyled and the earlier fontTypeface stays in place.
        Toast.makeText(this.owner.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
    }
}
