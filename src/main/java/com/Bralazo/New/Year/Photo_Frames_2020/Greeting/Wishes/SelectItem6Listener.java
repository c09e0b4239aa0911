/*
 * Selects overlay slot 6 on tap. It sets currentItemIndex to 6 and unhides the control items of
 * overlayViews[6].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem6Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem6Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 6;
        MainActivity.overlayViews[6].setControlItemsHidden(false);
    }
}
