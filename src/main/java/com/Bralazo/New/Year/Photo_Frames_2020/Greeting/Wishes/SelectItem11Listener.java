package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes overlay 11 the active slot and shows its controls. The next save then moves on to slot 12.
 */
class SelectItem11Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem11Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        // This index and the array slot below must be the same number, or edits act on another
        // overlay.
        this.parent.activity.currentItemIndex = 11;
        // Slot 11 is filled before this listener is attached, so the lookup has a view.
        MainActivity.overlayViews[11].setControlItemsHidden(false);
    }
}
