package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the text dialog without adding an overlay. Text already typed is cleared.
 */
class CancelTextDialogListener  implements View.OnClickListener {
    final AddTextClickListener parent;

    CancelTextDialogListener(AddTextClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    final Dialog dialog;

    public void onClick(View view) {
        // It clears the shared searchText field, so any enteredText that depends on it is reset
        // for the next dialog.
        this.parent.activity.searchText.getText().clear();
        this.parent.activity.searchText.setText("");
        this.dialog.dismiss();
    }
}
