/*
 * Makes slot 0 the owner activity's current item and shows that overlay's controls.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem0Listener_11 implements View.OnClickListener {

    final TextDialogOpenListener owner;

    SelectItem0Listener_11(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.currentItemIndex = 0;
        // Slot 0 of the static overlayViews must be non-null here.
        MainActivity_11.overlayViews[0].setControlItemsHidden(false);
    }
}
