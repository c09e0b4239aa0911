/*
 * Cancel action for the dialog built by TextDialogOpenListener: it empties the activity's
 * searchText, through both its Editable and setText, and only then dismisses the dialog passed in.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.view.View;

class CancelTextListener_11 implements View.OnClickListener {
    final TextDialogOpenListener owner;
    final Dialog dialog;

    CancelTextListener_11(TextDialogOpenListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.searchText.getText().clear();
        owner.activity.searchText.setText("");
        dialog.dismiss();
    }
}
