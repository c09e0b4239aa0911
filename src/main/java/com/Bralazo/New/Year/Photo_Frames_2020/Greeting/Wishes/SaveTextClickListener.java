/*
 * Commits the text from the dialog as a new overlay item on the canvas. When enteredText is
 * non-null, it picks a slot in the static MainActivity.overlayViews array and builds an
 * EditableItem there. It then applies the activity's textColor and currentTypeface, adds the item
 * to canvasLayout and attaches the parent's select listener for that slot. Last, it clears
 * searchText and cancels the dialog. The slot logic shares currentItemIndex, hasTextItem and
 * textItemCount with the activity, and the SelectItemN listeners rewrite currentItemIndex too.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class SaveTextClickListener  implements View.OnClickListener {
    /**
     * The parent gives access to the activity and to the twenty per-slot select listeners.
     */
    final AddTextClickListener parent;

    SaveTextClickListener(AddTextClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * This is the dialog that holds the save button; it is cancelled only after a successful save.
     */
    final Dialog dialog;

    public void onClick(View view) {
        // enteredText must be non-null. If it is null, the user only gets a toast and the dialog
        // stays open.
        if (this.parent.activity.enteredText != null) {
            // The first save sets hasTextItem and uses the slot at currentItemIndex as it is. Every
            // later save first moves currentItemIndex up by one. So saves land in slots 0, 1, 2… when
            // starting from 0. textItemCount counts those later saves.
            if (this.parent.activity.hasTextItem) {
                // currentItemIndex is also set by the SelectItemN listeners. After tapping item 0
                // with three items saved, the next save moves the index to 1, not 3, and writes
                // slot 1 again.
                this.parent.activity.textItemCount += 1;
                this.parent.activity.currentItemIndex += 1;
            } else {
                this.parent.activity.hasTextItem = true;
            }
            // The array is static, so slots survive across dialogs and all of this activity's
            // listeners share it.
            MainActivity.overlayViews[this.parent.activity.currentItemIndex] = new EditableItem(this.parent.activity);
            MainActivity.overlayViews[this.parent.activity.currentItemIndex].setText(this.parent.activity.enteredText);
            // default to opaque black when no color was picked
            if (this.parent.activity.textColor == 0)
                this.parent.activity.textColor = Color.BLACK;
            // textColor holds the last color from ColorChangeListener. It is reset to black
            // only when it is exactly 0.
            MainActivity.overlayViews[this.parent.activity.currentItemIndex].setTextColor(this.parent.activity.textColor);
            // Neither textColor nor currentTypeface is reset after a save, so the next item starts
            // with the last color and font picked in any earlier dialog.
            MainActivity.overlayViews[this.parent.activity.currentItemIndex].setTypeface(this.parent.activity.currentTypeface);
            // Only this call puts the item on the canvas; storing it in the array alone does not
            // show it.
            this.parent.activity.canvasLayout.addView(MainActivity.overlayViews[this.parent.activity.currentItemIndex]);

            // For example, index 3 gets selectItemListener3, and tapping that item later sets
            // currentItemIndex back to 3. An index above 19 matches no branch, so the item gets no
            // click listener.
            if (this.parent.activity.currentItemIndex == 0) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener0);
            } else if (this.parent.activity.currentItemIndex == 1) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener1);
            } else if (this.parent.activity.currentItemIndex == 2) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener2);
            } else if (this.parent.activity.currentItemIndex == 3) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener3);
            } else if (this.parent.activity.currentItemIndex == 4) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener4);
            } else if (this.parent.activity.currentItemIndex == 5) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener5);
            } else if (this.parent.activity.currentItemIndex == 6) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener6);
            } else if (this.parent.activity.currentItemIndex == 7) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener7);
            } else if (this.parent.activity.currentItemIndex == 8) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener8);
            } else if (this.parent.activity.currentItemIndex == 9) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener9);
            } else if (this.parent.activity.currentItemIndex == 10) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener10);
            } else if (this.parent.activity.currentItemIndex == 11) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener11);
            } else if (this.parent.activity.currentItemIndex == 12) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener12);
            } else if (this.parent.activity.currentItemIndex == 13) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener13);
            } else if (this.parent.activity.currentItemIndex == 14) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener14);
            } else if (this.parent.activity.currentItemIndex == 15) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener15);
            } else if (this.parent.activity.currentItemIndex == 16) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener16);
            } else if (this.parent.activity.currentItemIndex == 17) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener17);
            } else if (this.parent.activity.currentItemIndex == 18) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener18);
            } else if (this.parent.activity.currentItemIndex == 19) {
                MainActivity.overlayViews[this.parent.activity.currentItemIndex].setOnClickListener(this.parent.selectItemListener19);
            }
            // The field is cleared before closing so the next dialog starts empty. The text
            // watcher may update enteredText from this.
            this.parent.activity.searchText.getText().clear();
            this.parent.activity.searchText.setText("");
            // cancel() closes the dialog as dismiss() would, and also reports it as cancelled to
            // any cancel listener.
            this.dialog.cancel();
        } else {
            // The dialog stays open, so the user can type and press save again.
            Toast.makeText(this.parent.activity.getApplicationContext(), "Please enter Text", Toast.LENGTH_LONG).show();
        }
    }


}
