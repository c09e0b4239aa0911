package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

/**
 * Makes overlay 8 the active slot and shows its controls. The next save then moves on to slot 9.
 */
class SelectItem8Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem8Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        // This index and the array slot below must be the same number, or edits act on another
        // overlay.
        this.parent.activity.currentItemIndex = 8;
        // Slot 8 is filled before this listener is attached, so the lookup has a view.
        MainActivity.overlayViews[8].setControlItemsHidden(false);
    }
}
