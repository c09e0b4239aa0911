/*
 * Handles a tap on the text tool. It logs an analytics event, then shows a toast asking for an
 * image when MainActivity.selectedBitmap is null, and otherwise opens the text-entry dialog.
 * Before the dialog opens, it resets the six toolbar icons and hides any open effects, popup,
 * sticker or gif strip. The dialog's edit field, color slider and seventeen font buttons are
 * stored in activity fields, so SaveTextClickListener, CancelTextDialogListener and the font
 * listeners can reach that state through parent.activity. The twenty selectItemListener fields are
 * built once per instance, and SaveTextClickListener later picks one of them to make a saved
 * overlay selectable.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

class AddTextClickListener  implements View.OnClickListener {
    /**
     * Set once in the constructor, this is the route by which every listener given this as parent
     * reaches the activity's shared fields.
     */
    final MainActivity activity;

    AddTextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * There is one listener per overlay slot, N for slot N. SaveTextClickListener chooses among
     * them by currentItemIndex, so a slot above 19 gets no listener at all.
     */
    View.OnClickListener selectItemListener0;
    View.OnClickListener selectItemListener1;
    View.OnClickListener selectItemListener2;
    View.OnClickListener selectItemListener3;
    View.OnClickListener selectItemListener4;
    View.OnClickListener selectItemListener5;
    View.OnClickListener selectItemListener6;
    View.OnClickListener selectItemListener7;
    View.OnClickListener selectItemListener8;
    View.OnClickListener selectItemListener9;
    View.OnClickListener selectItemListener10;
    View.OnClickListener selectItemListener11;
    View.OnClickListener selectItemListener12;
    View.OnClickListener selectItemListener13;
    View.OnClickListener selectItemListener14;
    View.OnClickListener selectItemListener15;
    View.OnClickListener selectItemListener16;
    View.OnClickListener selectItemListener17;
    View.OnClickListener selectItemListener18;
    View.OnClickListener selectItemListener19;

    {
        // This initializer runs before the constructor body assigns activity. Each listener built
        // here must therefore only keep this and read parent.activity later, as
        // SelectItem0Listener does when clicked.
        this.selectItemListener0 = new SelectItem0Listener(this);
        this.selectItemListener1 =new SelectItem1Listener(this);
        this.selectItemListener2 =new SelectItem2Listener(this);
        this.selectItemListener3 =new SelectItem3Listener(this);
        this.selectItemListener4 =new SelectItem4Listener(this);
        this.selectItemListener5 =new SelectItem5Listener(this);
        this.selectItemListener6 =new SelectItem6Listener(this);
        this.selectItemListener7 =new SelectItem7Listener(this);
        this.selectItemListener8 =new SelectItem8Listener(this);
        this.selectItemListener9 =new SelectItem9Listener(this);
        this.selectItemListener10 =new SelectItem10Listener(this);
        this.selectItemListener11 =new SelectItem11Listener(this);
        this.selectItemListener12 =new SelectItem12Listener(this);
        this.selectItemListener13 =new SelectItem13Listener(this);
        this.selectItemListener14 =new SelectItem14Listener(this);
        this.selectItemListener15 =new SelectItem15Listener(this);
        this.selectItemListener16 =new SelectItem16Listener(this);
        this.selectItemListener17 =new SelectItem17Listener(this);
        this.selectItemListener18 =new SelectItem18Listener(this);
        this.selectItemListener19 =new SelectItem19Listener(this);

    }

    public void onClick(View view) {
        // The event is logged on every tap, before the image check, with a bundle holding one
        // string pair.
        Bundle b = new Bundle();
        b.putString("Main_NYPF", "Main_NYPF");
        this.activity.analytics.logEvent("NYPF_STText_Btn", b);
        // No text dialog opens until an image is chosen.
        if (MainActivity.selectedBitmap == null)
            Toast.makeText(this.activity.getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
        else {
            // Resets every toolbar icon and closes any open strip. A failure here
            // is only logged, so the dialog still opens.
            try {
                // The text button gets text_new1 while the other five buttons get their _new
                // drawables.
                this.activity.framesButton.setBackgroundResource(R.drawable.frames_new);
                this.activity.galleryButton.setBackgroundResource(R.drawable.addimage_new);
                this.activity.textButton.setBackgroundResource(R.drawable.text_new1);
                this.activity.gifButton.setBackgroundResource(R.drawable.gif_new);
                this.activity.eraserButton.setBackgroundResource(R.drawable.eraser_new);
                this.activity.stickerButton.setBackgroundResource(R.drawable.stickers_new);
                // Only the flag is cleared for the menu; no view is hidden for it.
                if (this.activity.menuOpen)
                    this.activity.menuOpen = false;
                if (this.activity.effectsOpen) {
                    this.activity.effectsList.setVisibility(View.GONE);
                    this.activity.effectsOpen = false;
                }
                if (this.activity.popupOpen) {
                    this.activity.popupStrip.setVisibility(View.GONE);
                    this.activity.popupOpen = false;
                }
                if (this.activity.stickersOpen) {
                    this.activity.stickerList.setVisibility(View.GONE);
                    this.activity.stickersOpen = false;
                }
                if (this.activity.gifOpen) {
                    this.activity.gifStrip.setVisibility(View.GONE);
                    this.activity.gifOpen = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a title bar, the setTitle text below does not appear. Outside
            // touches cannot close the dialog; only save or cancel do.
            final Dialog dialog = new Dialog(this.activity);
            // Android requires requestWindowFeature to come before setContentView and throws if it
            // is called after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.textlayout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("Custom Dialog");
            // searchText is replaced each time a dialog opens, because every Dialog inflates its
            // own textlayout. The save, cancel and font listeners act on whichever field was
            // stored last.
            this.activity.searchText = dialog.findViewById(R.id.editText);
            RelativeLayout fontslay_lay = dialog.findViewById(R.id.font_layout);
            RelativeLayout color_lay = dialog.findViewById(R.id.color_layout);
            this.activity.colorSeekBar = dialog.findViewById(R.id.colorSlider);
            this.activity.colorSeekBar.setColorSeeds(R.array.text_colors);
            this.activity.colorSeekBar.setShowAlphaBar(true);
            this.activity.colorSeekBar.setMaxPosition(100);
            this.activity.colorSeekBar.setShowAlphaBar(true);
            this.activity.colorSeekBar.setThumbHeight(15.0F);
            this.activity.colorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
                public void onInitDone() {
                }
            });
            // Color changes from the slider go to OverlayColorChangeListener, which receives this
            // as its parent.
            this.activity.colorSeekBar.setOnColorChangeListener(new OverlayColorChangeListener(this));


            RelativeLayout fontslay = dialog.findViewById(R.id.fontsvlay);
            Button color_btn = dialog.findViewById(R.id.color_btn);

            // These activity fields are reassigned every time the dialog opens. They point at the
            // font buttons f1 to f17 of the newest dialog.
            this.activity.fontButton1 = dialog.findViewById(R.id.f1);
            this.activity.fontButton2 = dialog.findViewById(R.id.f2);
            this.activity.fontButton3 = dialog.findViewById(R.id.f3);
            this.activity.fontButton4 = dialog.findViewById(R.id.f4);
            this.activity.fontButton5 = dialog.findViewById(R.id.f5);
            this.activity.fontButton6 = dialog.findViewById(R.id.f6);
            this.activity.fontButton7 = dialog.findViewById(R.id.f7);
            this.activity.fontButton8 = dialog.findViewById(R.id.f8);
            this.activity.fontButton9 = dialog.findViewById(R.id.f9);
            this.activity.fontButton10 = dialog.findViewById(R.id.f10);
            this.activity.fontButton11 = dialog.findViewById(R.id.f11);
            this.activity.fontButton12 = dialog.findViewById(R.id.f12);
            this.activity.fontButton13 = dialog.findViewById(R.id.f13);
            this.activity.fontButton14 = dialog.findViewById(R.id.f14);
            this.activity.fontButton15 = dialog.findViewById(R.id.f15);
            this.activity.fontButton16 = dialog.findViewById(R.id.f16);
            this.activity.fontButton17 = dialog.findViewById(R.id.f17);


            Button saveButton = dialog.findViewById(R.id.save);
            Button cancelButton = dialog.findViewById(R.id.cancel);
            Button font_btn = dialog.findViewById(R.id.font);

            // The dialog is shown before its listeners are attached. Clicks are delivered on the
            // UI thread only after this handler returns, so no tap reaches an unwired button.
            dialog.show();
            this.activity.searchText.setOnClickListener(new EditTextClickListener(this));
            // The watcher is added to a freshly inflated field each time, so watchers do not
            // accumulate on one view across openings.
            this.activity.searchText.addTextChangedListener(new TextChangedWatcher(this));

            font_btn.setOnClickListener(new ShowPanelTabListener(this.activity,color_lay,fontslay_lay,font_btn,color_btn));
            // ShowColorPanelListener hides its first layout, shows its second, and colors its
            // first button red and its second black_up. Passing fontslay_lay then color_lay
            // therefore makes this button open the color panel.
            color_btn.setOnClickListener(new ShowColorPanelListener(this,fontslay_lay,color_lay,color_btn,font_btn));



            // Each button applies one asset font to searchText and to currentTypeface. The font is
            // only applied when enteredText is non-null.
            this.activity.fontButton1.setOnClickListener(new ApplyBoulevardLightFontListener(this));
            this.activity.fontButton2.setOnClickListener(new ApplyBetterFontListener(this));
            this.activity.fontButton3.setOnClickListener(new ApplyCrayonFontListener(this));

            this.activity.fontButton4.setOnClickListener(new ApplyFont4Listener(this));

            this.activity.fontButton5.setOnClickListener(new ApplyFont5Listener(this));

            this.activity.fontButton6.setOnClickListener(new ApplyFont6Listener(this));

            this.activity.fontButton7.setOnClickListener(new ApplyFont7Listener(this));

            this.activity.fontButton8.setOnClickListener(new ApplyFont8Listener(this));

            this.activity.fontButton9.setOnClickListener(new ApplyFont9Listener(this));

            this.activity.fontButton10.setOnClickListener(new ApplyFont10Listener(this));

            this.activity.fontButton11.setOnClickListener(new ApplyFont11Listener(this));

            this.activity.fontButton12.setOnClickListener(new ApplyFont12Listener(this));

            this.activity.fontButton13.setOnClickListener(new ApplyFont13Listener(this));

            this.activity.fontButton14.setOnClickListener(new ApplyFont14Listener(this));

            this.activity.fontButton15.setOnClickListener(new ApplyFont15Listener(this));

            this.activity.fontButton16.setOnClickListener(new ApplyFont16Listener(this));

            this.activity.fontButton17.setOnClickListener(new ApplyFont17Listener(this));
            dialog.show();
            // Both listeners keep the dialog so they can close it after clearing searchText.
            saveButton.setOnClickListener(new SaveTextClickListener(this, dialog));
            cancelButton.setOnClickListener(new CancelTextDialogListener(this, dialog));
        }
    }
}
