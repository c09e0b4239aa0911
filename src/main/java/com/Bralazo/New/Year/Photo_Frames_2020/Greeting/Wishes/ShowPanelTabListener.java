/*
 * Keeps the two option panels and their tab buttons in step, needing only a Context to look up
 * colour resources. ShowPanelWithCheckListener performs the opposite switch, so the two listeners
 * together move the view between panels.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Click handler that hides the colour panel, shows the font panel and recolours the two tab
 * buttons.
 */
class ShowPanelTabListener implements View.OnClickListener {
    final RelativeLayout colorLayout;
    final Button colorButton;
    final RelativeLayout fontLayout;
    final Button fontButton;
    final Context context;

    /**
     * Parameters arrive in a different order from the fields, with fontButton before colorButton,
     * so callers must match this exact signature.
     */
    ShowPanelTabListener(Context context, RelativeLayout colorLayout, RelativeLayout fontLayout, Button fontButton, Button colorButton) {
    this.context = context;
    this.colorLayout = colorLayout;
    this.fontLayout = fontLayout;
    this.fontButton = fontButton;
    this.colorButton = colorButton;
    }

    @Override
    public void onClick(View view) {
    this.colorLayout.setVisibility(View.GONE);
    this.fontLayout.setVisibility(View.VISIBLE);
    // Red marks the tab whose panel is now shown, and black_up marks the other tab.
    this.fontButton.setTextColor(this.context.getResources().getColor(R.color.red));
    this.colorButton.setTextColor(this.context.getResources().getColor(R.color.black_up));
    }
}
