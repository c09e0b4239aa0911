package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes overlay item 8 the current one and shows its controls. It is the slot
 * listener that AddTextItemListener installs on the item in slot 8.
 */
class SelectItemEightListener implements View.OnClickListener {
    final TextOptionsClickListener listener;

    SelectItemEightListener(TextOptionsClickListener listener) {
    this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    // The lookup below indexes by currentItemIndex, so this assignment must stay before it or the
    // wrong item shows its controls.
    this.listener.activity.currentItemIndex = 8;
    // The slot must already hold an item, or this call fails on a null entry.
    this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
