/*
 * Loads the Boulevard Saint Denis Light font from the app's assets, previews it in the dialog's
 * text input, and keeps it as the typeface for the next saved item.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class SetBoulevardFontListener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SetBoulevardFontListener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.activity.enteredText != null) {
            // A new Typeface is created from the asset file on every tap. Without entered text,
            // the current typeface is left as it is.
            this.owner.activity.fontTypeface = Typeface.createFromAsset(this.owner.activity.getAssets(), "fonts/Boulevard Saint Denis Light.ttf");
            this.owner.activity.textInput.setTypeface(this.owner.activity.fontTypeface);
            return;
        }
        Toast.makeText(this.owner.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
    }
}
