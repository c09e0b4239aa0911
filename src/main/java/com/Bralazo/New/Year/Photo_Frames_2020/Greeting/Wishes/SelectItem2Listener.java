/*
 * Selects overlay slot 2 on tap. It sets currentItemIndex to 2 and unhides the control items of
 * overlayViews[2].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem2Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem2Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 2;
        MainActivity.overlayViews[2].setControlItemsHidden(false);
    }
}
