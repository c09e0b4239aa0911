package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the dialog's text field focuses it and brings up the soft keyboard.
 */
class TextInputClickListener implements View.OnClickListener {
    final OpenTextDialogListener owner;

    TextInputClickListener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Focus comes first because showSoftInput only acts on the view that holds input focus.
        this.owner.activity.textInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request, so the system may keep the keyboard
        // hidden.
        imm.showSoftInput(this.owner.activity.textInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
