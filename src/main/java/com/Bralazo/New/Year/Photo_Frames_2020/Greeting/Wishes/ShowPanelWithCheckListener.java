/*
 * Switches to the colour panel and recolours the two tab buttons so that the colour tab is marked.
 * It also warns with a toast when no text has been entered yet. Resources and the toast's context
 * both come from the activity held by the shared TextOptionsClickListener.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ShowPanelWithCheckListener implements View.OnClickListener {
    final RelativeLayout fontLayout;
    final Button fontButton;
    final RelativeLayout colorLayout;
    final Button colorButton;
    final TextOptionsClickListener listener;

    /**
     * The argument order is listener, font panel, colour panel, colour button, font button, which
     * differs from the order ShowPanelTabListener takes.
     */
    ShowPanelWithCheckListener(TextOptionsClickListener listener, RelativeLayout fontLayout, RelativeLayout colorLayout, Button colorButton, Button fontButton) {
    this.listener = listener;
    this.fontLayout = fontLayout;
    this.colorLayout = colorLayout;
    this.colorButton = colorButton;
    this.fontButton = fontButton;
    }

    @Override
    public void onClick(View view) {
    // Any Exception from the panel switch, the recolouring or the toast is caught and printed, so
    // none escapes onClick.
    try {
        this.fontLayout.setVisibility(View.GONE);
        this.colorLayout.setVisibility(View.VISIBLE);
        // Red marks the colour tab as active and black_up marks the font tab as inactive.
        this.colorButton.setTextColor(this.listener.activity.getResources().getColor(R.color.red));
        this.fontButton.setTextColor(this.listener.activity.getResources().getColor(R.color.black_up));
        // The panel is switched even when enteredText is null; the toast only warns and blocks
        // nothing.
        if (this.listener.activity.enteredText == null) {
            Toast.makeText(this.listener.activity.getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    }
}
