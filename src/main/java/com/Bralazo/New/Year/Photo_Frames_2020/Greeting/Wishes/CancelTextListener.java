/*
 * Handles the text dialog's cancel button: it empties the activity's shared text input and closes
 * the dialog with dismiss(), without placing any text item on the canvas.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.view.View;

class CancelTextListener implements View.OnClickListener {
    final OpenTextDialogListener owner;
    final Dialog dialog;

    CancelTextListener(OpenTextDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.owner.activity.textInput.getText().clear();
        this.owner.activity.textInput.setText("");
        this.dialog.dismiss();
    }
}
