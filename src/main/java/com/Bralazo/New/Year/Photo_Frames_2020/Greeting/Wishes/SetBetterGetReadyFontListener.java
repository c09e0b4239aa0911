/*
 * Loads the Better get ready font from the app's assets, previews it in the dialog's text input,
 * and keeps it as the typeface for the next saved text item.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class SetBetterGetReadyFontListener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SetBetterGetReadyFontListener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if (this.owner.activity.enteredText != null) {
            // A new Typeface is created from the asset file on every tap. Without entered text,
            // the current typeface is left as it is.
            this.owner.activity.fontTypeface = Typeface.createFromAsset(this.owner.activity.getAssets(), "fonts/Better get ready.ttf");
            this.owner.activity.textInput.setTypeface(this.owner.activity.fontTypeface);
            return;
        }
        Toast.makeText(this.owner.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
    }
}
