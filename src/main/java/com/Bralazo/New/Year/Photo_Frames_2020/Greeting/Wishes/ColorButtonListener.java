/*
 * Switches the text dialog to its colour tab. It hides the font panel, shows the colour panel, and
 * sets the colour tab's label to the red resource and the font tab's to black_up, so the label
 * colour marks which tab is active.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ColorButtonListener implements View.OnClickListener {
    final OpenTextDialogListener owner;
    final RelativeLayout fontLayout;
    final RelativeLayout colorLayout;
    final Button colorButton;
    final Button fontButton;

    ColorButtonListener(OpenTextDialogListener owner, RelativeLayout fontLayout, RelativeLayout colorLayout, Button colorButton, Button fontButton) {
        this.owner = owner;
        this.fontLayout = fontLayout;
        this.colorLayout = colorLayout;
        this.colorButton = colorButton;
        this.fontButton = fontButton;
    }

    public void onClick(View view) {
        try {
            this.fontLayout.setVisibility(View.GONE);
            this.colorLayout.setVisibility(View.VISIBLE);
            // Resources.getColor(int) resolves each colour resource id to an ARGB int before it is
            // applied to the label.
            this.colorButton.setTextColor(this.owner.activity.getResources().getColor(R.color.red));
            this.fontButton.setTextColor(this.owner.activity.getResources().getColor(R.color.black_up));
            // The panels switch even when no text has been entered; the toast only reminds the
            // user. Any failure in these view calls is caught and printed, so the click cannot
            // crash the screen.
            if (this.owner.activity.enteredText == null) {
                Toast.makeText(this.owner.activity.getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
