/*
 * Selects overlay slot 1 on tap. It sets currentItemIndex to 1 and unhides the control items of
 * overlayViews[1].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem1Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem1Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 1;
        MainActivity.overlayViews[1].setControlItemsHidden(false);
    }
}
