/*
 * Selects overlay slot 7 on tap. It sets currentItemIndex to 7 and unhides the control items of
 * overlayViews[7].
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem7Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem7Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 7;
        MainActivity.overlayViews[7].setControlItemsHidden(false);
    }
}
