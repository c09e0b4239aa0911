/*
 * Selects overlay slot 0 on tap. It sets currentItemIndex to 0 and unhides overlayViews[0]'s
 * control items, whichever view was tapped.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;

class SelectItem0Listener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SelectItem0Listener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        this.parent.activity.currentItemIndex = 0;
        MainActivity.overlayViews[0].setControlItemsHidden(false);
    }
}
