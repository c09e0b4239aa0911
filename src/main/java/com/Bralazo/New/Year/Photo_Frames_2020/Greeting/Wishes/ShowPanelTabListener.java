package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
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
    final Context context;

    ShowPanelTabListener(Context context, RelativeLayout relativeLayout, RelativeLayout relativeLayout2, Button button, Button button2) {
    this.context = context;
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
    this.selectionTab.setTextColor(this.context.getResources().getColor(R.color.red));
    this.selectColor.setTextColor(this.context.getResources().getColor(R.color.black_up));
    }
}
