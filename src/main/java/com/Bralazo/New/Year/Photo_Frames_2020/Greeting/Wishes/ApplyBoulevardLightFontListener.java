/*
 * Applies the Boulevard Saint Denis Light asset font for the parent AddTextClickListener's
 * activity: when enteredText is non-null it stores the face in currentTypeface and sets it on the
 * searchText preview, otherwise it shows a long toast asking for text.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class ApplyBoulevardLightFontListener implements View.OnClickListener {
    final AddTextClickListener parent;

    ApplyBoulevardLightFontListener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        if (this.parent.activity.enteredText != null) {
            this.parent.activity.currentTypeface = Typeface.createFromAsset(this.parent.activity.getAssets(), "fonts/Boulevard Saint Denis Light.ttf");
            this.parent.activity.searchText.setTypeface(this.parent.activity.currentTypeface);
        } else {
            Toast.makeText(this.parent.activity.getApplicationContext(), "Please enter the text", Toast.LENGTH_LONG).show();
        }
    }
}
