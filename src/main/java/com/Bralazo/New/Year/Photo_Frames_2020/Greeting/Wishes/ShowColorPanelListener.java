/*
 * Switches the text dialog from its font panel to its color panel. It hides fontslay_lay, shows
 * color_lay, colors color_btn red and font_btn black_up, and warns with a toast when enteredText
 * is still null. Any exception is only printed, so a failure can leave the panels partly switched.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

class ShowColorPanelListener implements View.OnClickListener {
    final AddTextClickListener parent;

    ShowColorPanelListener(final AddTextClickListener parent, RelativeLayout fontslay_lay, RelativeLayout color_lay, Button color_btn, Button font_btn) {
        this.parent = parent;
        this.fontslay_lay = fontslay_lay;
        this.color_lay = color_lay;
        this.color_btn = color_btn;
        this.font_btn = font_btn;
    }

    final RelativeLayout fontslay_lay;
    final RelativeLayout color_lay;
    final Button color_btn;
    final Button font_btn;

    public void onClick(View view) {
        try {
            this.fontslay_lay.setVisibility(View.GONE);
            this.color_lay.setVisibility(View.VISIBLE);
            this.color_btn.setTextColor(this.parent.activity.getResources().getColor(R.color.red));
            this.font_btn.setTextColor(this.parent.activity.getResources().getColor(R.color.black_up));
            // The panel has already been switched by this point, so the toast is only a hint and
            // does not block the color panel.
            if (this.parent.activity.enteredText == null)
                Toast.makeText(this.parent.activity.getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
