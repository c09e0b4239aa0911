package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes slot 19 current again and shows its control items. It is set only on the item at index 19.
 */
class SelectSlot19Listener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SelectSlot19Listener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.activity.currentItemIndex = 19;
        // This indexes the static array on Landscape_MainActivity, so slot 19 must already hold an
        // item.
        Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
