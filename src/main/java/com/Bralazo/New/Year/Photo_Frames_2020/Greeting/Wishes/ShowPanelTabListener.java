package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Click handler that hides the font panel, shows the selection panel and recolours the two tab
 * buttons.
 */
class ShowPanelTabListener implements View.OnClickListener {
    final RelativeLayout fontLayout;
    final Button selectColor;
    final RelativeLayout selectionLayout;
    final Button selectionTab;
    final TextOptionsClickListener listener;

    ShowPanelTabListener(TextOptionsClickListener listener, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, Button button, Button button2) {
    this.listener = listener;
    this.fontLayout = relativeLayout;
    this.selectionLayout = relativeLayout2;
    this.selectionTab = button;
    this.selectColor = button2;
    }

    @Override
    public void onClick(View view) {
    this.fontLayout.setVisibility(View.GONE);
    this.selectionLayout.setVisibility(View.VISIBLE);
    // The tab just opened is marked red and the other tab reset to black_up, so both colours must
    // change together.
    this.selectionTab.setTextColor(this.listener.activity.getResources().getColor(R.color.red));
    this.selectColor.setTextColor(this.listener.activity.getResources().getColor(R.color.black_up));
    }
}
