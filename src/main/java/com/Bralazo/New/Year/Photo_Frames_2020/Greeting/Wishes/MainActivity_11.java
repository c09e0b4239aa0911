package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.os.Bundle;

/**
 * The portrait editor on API 30 and above. It is MainActivity, except that its text button opens
 * the text dialog through TextDialogOpenListener.
 */
public class MainActivity_11 extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which sets up textButton; the listener set here then
        // replaces any listener set there.
        textButton.setOnClickListener(new TextDialogOpenListener(this));
    }
}
