package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Selects slot 1 and shows the controls of its item.
 */
class SelectItem1Listener implements View.OnClickListener {

    final TextDialogOpenListener owner;

    SelectItem1Listener(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        (owner.activity).stickerIndex = 1;
        // The listener is only attached to the item stored in slot 1.
        MainActivity_11.stickers[1].setControlItemsHidden(false);
    }
}
