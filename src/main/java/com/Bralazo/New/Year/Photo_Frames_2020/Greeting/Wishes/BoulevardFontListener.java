/*
 * Handles a click on the dialog's first font button. With text entered, it loads the Boulevard
 * Saint Denis Light font from the assets, records it as the activity's current typeface and sets
 * it on the input field. With no text, it shows a toast instead.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class BoulevardFontListener implements View.OnClickListener {
    final TextDialogOpenListener owner;

    BoulevardFontListener(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (owner.activity.enteredText != null) {

            owner.activity.currentTypeface = Typeface.createFromAsset(owner.activity
                    .getAssets(), "fonts/Boulevard Saint Denis Light.ttf");

            owner.activity.searchText.setTypeface(owner.activity.currentTypeface);

        } else {

            Toast.makeText(owner.activity.getApplicationContext(),
                    "Please enter the text", Toast.LENGTH_LONG).show();
        }
    }
}
