/*
 * Tapping the item stored in slot 2 makes it the current text item and shows its control items.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectSlot2Listener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SelectSlot2Listener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // New items are placed one past the current index, so after this tap the next save fills
        // slot 3.
        this.owner.activity.currentItemIndex = 2;
        Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
