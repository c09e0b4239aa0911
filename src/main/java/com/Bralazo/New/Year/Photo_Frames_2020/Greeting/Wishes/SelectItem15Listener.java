package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes overlay 15 the active slot and shows its controls. The next save then moves on to slot 16.
 */
class SelectItem15Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem15Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        // This index and the array slot below must be the same number, or edits act on another
        // overlay.
        this.parent.activity.currentItemIndex = 15;
        // Slot 15 is filled before this listener is attached, so the lookup has a view.
        MainActivity.overlayViews[15].setControlItemsHidden(false);
    }
}
