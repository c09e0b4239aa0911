/*
 * Makes overlay slot 6 the current item and shows its control items by passing false to
 * setControlItemsHidden.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItemSixListener implements View.OnClickListener {
    final TextOptionsClickListener listener;

    SelectItemSixListener(TextOptionsClickListener listener) {
    this.listener = listener;
    }

    @Override
    public void onClick(View view) {
    // Later adds count on from this value, so the next add after this click uses slot 7.
    this.listener.activity.currentItemIndex = 6;
    this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setControlItemsHidden(false);
    }
}
