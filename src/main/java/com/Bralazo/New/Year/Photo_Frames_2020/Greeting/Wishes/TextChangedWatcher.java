package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps enteredText in step with the dialog's text field. It is the only writer of enteredText.
 */
class TextChangedWatcher implements TextWatcher {
    final AddTextClickListener parent;

    TextChangedWatcher(AddTextClickListener parent) {
        this.parent = parent;
    }

    /**
     * Only afterTextChanged does work; it sees the whole text after each edit, which is all
     * enteredText needs.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // An empty field is stored as null, which the save and font listeners read as "nothing
        // typed".
        this.parent.activity.enteredText = s.length() == 0 ? null : s.toString();
    }
}
