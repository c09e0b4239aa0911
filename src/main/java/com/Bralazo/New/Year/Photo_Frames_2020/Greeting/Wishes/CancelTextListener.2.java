package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel closes the dialog without adding an item, and any chosen colour or typeface stays on the
 * activity.
 */
class CancelTextListener implements View.OnClickListener {
    final TextDialogOpenListener owner;
    final Dialog dialog;

    CancelTextListener(TextDialogOpenListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        (owner.activity).textInput.getText().clear();
        (owner.activity).textInput.setText("");
        // dismiss() is used here, whereas Save calls cancel(), which also fires any cancel
        // listener.
        dialog.dismiss();
    }
}
