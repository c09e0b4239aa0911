package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes slot 12 current again and shows its control items. It is set only on the item at index 12.
 */
class SelectSlot12Listener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SelectSlot12Listener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.activity.currentItemIndex = 12;
        // This indexes the static array on Landscape_MainActivity, so slot 12 must already hold an
        // item.
        Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
