package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Selects slot 13 and shows the controls of its item.
 */
class SelectItem13Listener_11 implements View.OnClickListener {

    final TextDialogOpenListener owner;

    SelectItem13Listener_11(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This index and the array slot below must match, or edits act on another item.
        owner.activity.currentItemIndex = 13;
        // The listener is only attached to the item stored in slot 13.
        MainActivity_11.overlayViews[13].setControlItemsHidden(false);
    }
}
