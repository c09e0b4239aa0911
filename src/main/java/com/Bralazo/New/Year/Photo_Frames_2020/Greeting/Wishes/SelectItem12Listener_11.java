package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Selects slot 12 and shows the controls of its item.
 */
class SelectItem12Listener_11 implements View.OnClickListener {

    final TextDialogOpenListener owner;

    SelectItem12Listener_11(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This index and the array slot below must match, or edits act on another item.
        owner.activity.currentItemIndex = 12;
        // The listener is only attached to the item stored in slot 12.
        MainActivity_11.overlayViews[12].setControlItemsHidden(false);
    }
}
