package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the dialog's text field focuses it and brings up the soft keyboard.
 */
class EditTextClickListener implements View.OnClickListener {
    final AddTextClickListener parent;

    EditTextClickListener(AddTextClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        // showSoftInput expects the view that has focus, so focusing first is what lets the
        // keyboard appear. SHOW_IMPLICIT makes it a soft request that the system may decline.
        this.parent.activity.searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.parent.activity.searchText, InputMethodManager.SHOW_IMPLICIT);
    }
}
