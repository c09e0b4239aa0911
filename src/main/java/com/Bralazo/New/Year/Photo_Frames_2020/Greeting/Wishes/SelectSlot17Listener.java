package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes slot 17 current again and shows its control items. It is set only on the item at index 17.
 */
class SelectSlot17Listener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SelectSlot17Listener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.activity.currentItemIndex = 17;
        // This indexes the static array on Landscape_MainActivity, so slot 17 must already hold an
        // item.
        Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
