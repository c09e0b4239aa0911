/*
 * Selects overlay slot 5 on tap. It sets currentItemIndex to 5 and unhides the control items of
 * overlayViews[5].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem5Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem5Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 5;
        MainActivity.overlayViews[5].setControlItemsHidden(false);
    }
}
