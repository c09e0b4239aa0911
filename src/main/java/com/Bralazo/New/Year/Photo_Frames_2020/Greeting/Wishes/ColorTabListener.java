/*
 * Switches the text dialog from its font panel to its colour panel when the colour tab is clicked,
 * turning the colour tab's label red and the font tab's label black_up. The switch happens whether
 * or not text exists; the toast afterwards only reminds the user to enter text.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ColorTabListener implements View.OnClickListener {

    final TextDialogOpenListener owner;
    final RelativeLayout fontLayout;
    final RelativeLayout colorLayout;
    final Button colorButton;
    final Button fontButton;

    ColorTabListener(TextDialogOpenListener owner, RelativeLayout fontLayout, RelativeLayout colorLayout, Button colorButton, Button fontButton) {
        this.owner = owner;
        this.fontLayout = fontLayout;
        this.colorLayout = colorLayout;
        this.colorButton = colorButton;
        this.fontButton = fontButton;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the view or resource calls is printed and swallowed, so it does not
        // propagate out of the click handler.
        try {

            fontLayout.setVisibility(View.GONE);
            colorLayout.setVisibility(View.VISIBLE);
            colorButton.setTextColor(owner.activity.getResources().getColor(R.color.red));
            fontButton.setTextColor(owner.activity.getResources().getColor(R.color.black_up));

            if (owner.activity.enteredText == null) {
                Toast.makeText(owner.activity.getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
