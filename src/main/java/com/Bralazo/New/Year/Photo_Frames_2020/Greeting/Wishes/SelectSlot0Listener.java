/*
 * When the text item in slot 0 is tapped, it becomes the current item and its control items are
 * shown.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectSlot0Listener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    SelectSlot0Listener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // SaveTextListener steps on from this index, so the next new text item is placed in slot
        // 1.
        this.owner.activity.currentItemIndex = 0;
        Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
