/*
 * Applies a font from the app's assets to the dialog's input field when its button is clicked, but
 * only once text has been entered; otherwise a long toast asks for text.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class BetterGetReadyFontListener implements View.OnClickListener {

    final TextDialogOpenListener owner;

    BetterGetReadyFontListener(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.activity.enteredText != null) {

            // The typeface is stored on the activity as the shared current typeface first, and
            // only then applied to the field.
            owner.activity.currentTypeface = Typeface.createFromAsset(owner.activity.getAssets(), "fonts/Better get ready.ttf");
            owner.activity.searchText.setTypeface(owner.activity.currentTypeface);

        } else {

            Toast.makeText(owner.activity.getApplicationContext(),
                    "Please enter the text", Toast.LENGTH_LONG).show();
        }
    }
}
