/*
 * Makes slot 7 the owner activity's current item and shows that overlay's controls.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem7Listener_11 implements View.OnClickListener {

    final TextDialogOpenListener owner;

    SelectItem7Listener_11(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.currentItemIndex = 7;
        // Slot 7 of the static overlayViews must be non-null here.
        MainActivity_11.overlayViews[7].setControlItemsHidden(false);
    }
}
