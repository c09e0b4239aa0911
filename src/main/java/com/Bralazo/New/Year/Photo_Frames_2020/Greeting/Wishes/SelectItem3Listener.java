/*
 * Selects overlay slot 3 on tap. It sets currentItemIndex to 3 and unhides the control items of
 * overlayViews[3].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem3Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem3Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 3;
        MainActivity.overlayViews[3].setControlItemsHidden(false);
    }
}
