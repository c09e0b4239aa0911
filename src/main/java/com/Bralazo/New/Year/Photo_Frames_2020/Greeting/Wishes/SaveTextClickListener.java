package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

/**
 * Turns the dialog text into a new overlay on canvasLayout, using the current font and color.
 */
class SaveTextClickListener  implements View.OnClickListener {
    final AddTextClickListener parent;

    SaveTextClickListener(AddTextClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    final Dialog dialog;

    public void onClick(View view) {
        // pendingName must be non-null. If it is null, the user only gets a toast and the dialog
        // stays open.
        if (this.parent.activity.pendingName != null) {
            // The first save sets isBusy and uses the current pendingMode slot as it is. Every
            // later save first moves pendingMode up by one. So saves land in slots 0, 1, 2… when
            // starting from 0. pendingCode counts those later saves.
            if (this.parent.activity.isBusy) {
                this.parent.activity.pendingCode += 1;
                this.parent.activity.pendingMode += 1;
            } else {
                this.parent.activity.isBusy = true;
            }
            // Any view already in this slot is replaced in the array, but it is not removed from
            // canvasLayout.
            MainActivity.overlayViews[this.parent.activity.pendingMode] = new EditableItem(this.parent.activity);
            MainActivity.overlayViews[this.parent.activity.pendingMode].setText(this.parent.activity.pendingName);
            // default to opaque black when no color was picked
            if (this.parent.activity.pendingIndex == 0)
                this.parent.activity.pendingIndex = Color.BLACK;
            // pendingIndex holds the last color from ColorChangeListener. It is reset to black
            // only when it is exactly 0.
            MainActivity.overlayViews[this.parent.activity.pendingMode].setTextColor(this.parent.activity.pendingIndex);
            MainActivity.overlayViews[this.parent.activity.pendingMode].setTypeface(this.parent.activity.currentTypeface);
            this.parent.activity.canvasLayout.addView(MainActivity.overlayViews[this.parent.activity.pendingMode]);

            // The slot index picks the matching select listener. A slot above 19 is added to the
            // canvas without a click listener.
            if (this.parent.activity.pendingMode == 0) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener0);
            } else if (this.parent.activity.pendingMode == 1) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener1);
            } else if (this.parent.activity.pendingMode == 2) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener2);
            } else if (this.parent.activity.pendingMode == 3) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener3);
            } else if (this.parent.activity.pendingMode == 4) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener4);
            } else if (this.parent.activity.pendingMode == 5) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener5);
            } else if (this.parent.activity.pendingMode == 6) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener6);
            } else if (this.parent.activity.pendingMode == 7) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener7);
            } else if (this.parent.activity.pendingMode == 8) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener8);
            } else if (this.parent.activity.pendingMode == 9) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener9);
            } else if (this.parent.activity.pendingMode == 10) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener10);
            } else if (this.parent.activity.pendingMode == 11) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener11);
            } else if (this.parent.activity.pendingMode == 12) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener12);
            } else if (this.parent.activity.pendingMode == 13) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener13);
            } else if (this.parent.activity.pendingMode == 14) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener14);
            } else if (this.parent.activity.pendingMode == 15) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener15);
            } else if (this.parent.activity.pendingMode == 16) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener16);
            } else if (this.parent.activity.pendingMode == 17) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener17);
            } else if (this.parent.activity.pendingMode == 18) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener18);
            } else if (this.parent.activity.pendingMode == 19) {
                MainActivity.overlayViews[this.parent.activity.pendingMode].setOnClickListener(this.parent.selectItemListener19);
            }
            // The field is cleared before closing so the next dialog starts empty. The text
            // watcher may update pendingName from this.
            this.parent.activity.searchText.getText().clear();
            this.parent.activity.searchText.setText("");
            this.dialog.cancel();
        } else {
            Toast.makeText(this.parent.activity.getApplicationContext(), "Please enter Text", Toast.LENGTH_LONG).show();
        }
    }


}
