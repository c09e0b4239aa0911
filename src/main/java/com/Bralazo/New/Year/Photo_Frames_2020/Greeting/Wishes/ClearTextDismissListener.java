/*
 * Empties the activity's text input and dismisses the dialog without adding an item, leaving the
 * overlay slots, counters and busyFlag as they were.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.view.View;

class ClearTextDismissListener implements View.OnClickListener {
    final TextOptionsClickListener listener;
    final Dialog dialog;

    ClearTextDismissListener(TextOptionsClickListener listener, Dialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
    this.listener.activity.textInput.getText().clear();
    this.listener.activity.textInput.setText("");
    // dismiss() rather than cancel(), so no cancel listener on the dialog runs.
    this.dialog.dismiss();
    }
}
