/*
 * Selects overlay slot 4 on tap. It sets currentItemIndex to 4 and unhides the control items of
 * overlayViews[4].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem4Listener implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem4Listener(AddTextClickListener parent) {
        this.parent = parent;
    }


    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 4;
        MainActivity.overlayViews[4].setControlItemsHidden(false);
    }
}
