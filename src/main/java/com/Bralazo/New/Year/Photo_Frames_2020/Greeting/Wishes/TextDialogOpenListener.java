/*
 * Opens the text-entry dialog when the text button is clicked, after logging an analytics event
 * and checking that an image has been chosen. It resets the activity's toolbar backgrounds and
 * closes any open effects, popup or sticker strip, then inflates the dialog layout. The dialog's
 * input field, colour bar and seventeen font buttons are stored on the activity. Most of them get
 * a listener built with this object as owner, so those listeners reach the shared state through
 * owner.activity. The twenty item listeners are created once in the constructor, and later dialog
 * openings reuse them.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

class TextDialogOpenListener implements View.OnClickListener {
    /**
     * This is the activity whose fields this object and every listener built with it read and
     * write.
     */
    final MainActivity_11 activity;

    /**
     * One listener per slot 0 to 19 in MainActivity_11.overlayViews, built once so that every saved
     * text item of this owner shares them.
     */
    View.OnClickListener itemClickListener0;
    View.OnClickListener itemClickListener1;
    View.OnClickListener itemClickListener2;
    View.OnClickListener itemClickListener3;
    View.OnClickListener itemClickListener4;
    View.OnClickListener itemClickListener5;
    View.OnClickListener itemClickListener6;
    View.OnClickListener itemClickListener7;
    View.OnClickListener itemClickListener8;
    View.OnClickListener itemClickListener9;
    View.OnClickListener itemClickListener10;
    View.OnClickListener itemClickListener11;
    View.OnClickListener itemClickListener12;
    View.OnClickListener itemClickListener13;
    View.OnClickListener itemClickListener14;
    View.OnClickListener itemClickListener15;
    View.OnClickListener itemClickListener16;
    View.OnClickListener itemClickListener17;
    View.OnClickListener itemClickListener18;
    View.OnClickListener itemClickListener19;

    /**
     * Builds all twenty item listeners eagerly, each given this object, so they exist before any
     * dialog opens; onClick never rebuilds them.
     */
    TextDialogOpenListener(MainActivity_11 activity) {
        this.activity = activity;

        itemClickListener0 = new SelectItem0Listener_11(this);

        itemClickListener1 = new SelectItem1Listener_11(this);

        itemClickListener2 = new SelectItem2Listener_11(this);

        itemClickListener3 = new SelectItem3Listener_11(this);

        itemClickListener4 = new SelectItem4Listener_11(this);

        itemClickListener5 = new SelectItem5Listener_11(this);

        itemClickListener6 = new SelectItem6Listener_11(this);

        itemClickListener7 = new SelectItem7Listener_11(this);

        itemClickListener8 = new SelectItem8Listener_11(this);

        itemClickListener9 = new SelectItem9Listener_11(this);

        itemClickListener10 = new SelectItem10Listener_11(this);

        itemClickListener11 = new SelectItem11Listener_11(this);

        itemClickListener12 = new SelectItem12Listener_11(this);

        itemClickListener13 = new SelectItem13Listener_11(this);

        itemClickListener14 = new SelectItem14Listener_11(this);

        itemClickListener15 = new SelectItem15Listener_11(this);

        itemClickListener16 = new SelectItem16Listener_11(this);

        itemClickListener17 = new SelectItem17Listener_11(this);

        itemClickListener18 = new SelectItem18Listener_11(this);

        itemClickListener19 = new SelectItem19Listener_11(this);
    }

    @Override
    public void onClick(View v) {
        // The event is logged on every click, before the image check, so clicks made with no image
        // are counted too.
        Bundle bundle = new Bundle();
        bundle.putString("Main_NYPF", "Main_NYPF");
        activity.analytics.logEvent("NYPF_STText_Btn", bundle);

        // selectedBitmap is static on MainActivity_11, so this reads the one image held by the
        // class; with none picked, only a toast is shown and no dialog opens.
        if (MainActivity_11.selectedBitmap == null) {

            Toast.makeText(activity.getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();

        } else {

            // The toolbar reset is wrapped so that a failure here is printed and the dialog below
            // still opens.
            try {
                activity.framesButton.setBackgroundResource(R.drawable.frames_new);
                activity.galleryButton.setBackgroundResource(R.drawable.addimage_new);
                // The text button gets the text_new1 drawable while the other four get their plain
                // backgrounds.
                activity.textButton.setBackgroundResource(R.drawable.text_new1);
                activity.eraserButton.setBackgroundResource(R.drawable.eraser_new);
                activity.stickerButton.setBackgroundResource(R.drawable.stickers_new);
                if (activity.menuOpen) {
                    activity.menuOpen = false;
                }
                // Each open flag is cleared together with hiding its view, which keeps the flags
                // in step with what is visible.
                if (activity.effectsOpen) {
                    activity.effectsList.setVisibility(View.GONE);
                    activity.effectsOpen = false;
                }
                if (activity.popupOpen) {
                    activity.popupStrip.setVisibility(View.GONE);
                    activity.popupOpen = false;
                }
                if (activity.stickersOpen) {
                    activity.stickerList.setVisibility(View.GONE);
                    activity.stickersOpen = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new Dialog is built on every click, and taps outside its window do not dismiss it.
            final Dialog dialog = new Dialog(activity);
            // Dialog requires the window feature to be requested before setContentView, so these
            // two calls must stay in this order.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.textlayout);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("Custom Dialog");

            // searchText is replaced each time the dialog opens, so the font listeners act on the
            // field of the latest dialog.
            activity.searchText = (EditText) dialog.findViewById(R.id.editText);
            final RelativeLayout fontL = (RelativeLayout) dialog.findViewById(R.id.font_layout);
            final RelativeLayout colorL = (RelativeLayout) dialog.findViewById(R.id.color_layout);
            // The colour bar is stored on the activity so that ColorChangeListener_11 can read
            // getColor() from it.
            activity.colorSeekBar = (ColorSeekBar) dialog.findViewById(R.id.colorSlider);
            // The bar takes its colour seeds from the text_colors array resource, shows an alpha
            // bar, and has a maximum position of 100 and a thumb height of 15.
            activity.colorSeekBar.setColorSeeds(R.array.text_colors);
            activity.colorSeekBar.setShowAlphaBar(true);
            activity.colorSeekBar.setMaxPosition(100);
            activity.colorSeekBar.setShowAlphaBar(true);
            activity.colorSeekBar.setThumbHeight(15.0F);
            activity.colorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
                @Override
                public void onInitDone()
                {
                }
            });
            // This is registered after the bar is stored on the activity, so the listener's read
            // of activity.colorSeekBar finds this dialog's bar.
            activity.colorSeekBar.setOnColorChangeListener(new ColorChangeListener_11(this));
            final RelativeLayout fontSVLay = (RelativeLayout) dialog.findViewById(R.id.fontsvlay);
            final Button color = (Button) dialog.findViewById(R.id.color_btn);
            final Button font = (Button) dialog.findViewById(R.id.font);

            // The font buttons are kept on the activity rather than in locals, so they stay
            // reachable after this method returns.
            activity.fontButton1 = (Button) dialog.findViewById(R.id.f1);
            activity.fontButton2 = (Button) dialog.findViewById(R.id.f2);
            activity.fontButton3 = (Button) dialog.findViewById(R.id.f3);
            activity.fontButton4 = (Button) dialog.findViewById(R.id.f4);
            activity.fontButton5 = (Button) dialog.findViewById(R.id.f5);
            activity.fontButton6 = (Button) dialog.findViewById(R.id.f6);
            activity.fontButton7 = (Button) dialog.findViewById(R.id.f7);
            activity.fontButton8 = (Button) dialog.findViewById(R.id.f8);
            activity.fontButton9 = (Button) dialog.findViewById(R.id.f9);
            activity.fontButton10 = (Button) dialog.findViewById(R.id.f10);
            activity.fontButton11 = (Button) dialog.findViewById(R.id.f11);
            activity.fontButton12 = (Button) dialog.findViewById(R.id.f12);
            activity.fontButton13 = (Button) dialog.findViewById(R.id.f13);
            activity.fontButton14 = (Button) dialog.findViewById(R.id.f14);
            activity.fontButton15 = (Button) dialog.findViewById(R.id.f15);
            activity.fontButton16 = (Button) dialog.findViewById(R.id.f16);
            activity.fontButton17 = (Button) dialog.findViewById(R.id.f17);

            final Button saveT = (Button) dialog.findViewById(R.id.save);
            final Button cancelT = (Button) dialog.findViewById(R.id.cancel);

            // The dialog is shown before the listeners are attached. Clicks are dispatched on the
            // main thread only after this method returns, so no click is handled before its
            // listener is set.
            dialog.show();

            // The input field gets both a click listener and a text watcher, each holding this
            // object as owner.
            activity.searchText.setOnClickListener(new TextInputClickListener_11(this));
            activity.searchText.addTextChangedListener(new TextInputWatcher_11(this));

            // The font tab listener takes the activity directly. It receives the layouts and
            // buttons in the opposite order from the colour tab listener: colour layout, font
            // layout, then the font and colour buttons.
            font.setOnClickListener(new ShowPanelTabListener(activity, colorL, fontL, font, color));

            // This hides fontL, shows colorL, turns the color button red and the font button
            // black_up.
            color.setOnClickListener(new ColorTabListener(this, fontL, colorL, color, font));

            // Buttons one to three load the Boulevard, Better get ready and DK Crayon Crumble
            // fonts, and each applies its font only when enteredText is set.
            activity.fontButton1.setOnClickListener(new BoulevardFontListener(this));


            activity.fontButton2.setOnClickListener(new BetterGetReadyFontListener(this));


            activity.fontButton3.setOnClickListener(new CrayonFontListener(this));


            // The remaining fourteen buttons each get their own listener class, all built with
            // this object as owner.
            activity.fontButton4.setOnClickListener(new FontButton4Listener(this));

            activity.fontButton5.setOnClickListener(new FontButton5Listener(this));

            activity.fontButton6.setOnClickListener(new FontButton6Listener(this));

            activity.fontButton7.setOnClickListener(new FontButton7Listener(this));

            activity.fontButton8.setOnClickListener(new FontButton8Listener(this));

            activity.fontButton9.setOnClickListener(new FontButton9Listener(this));

            activity.fontButton10.setOnClickListener(new FontButton10Listener(this));

            activity.fontButton11.setOnClickListener(new FontButton11Listener(this));

            activity.fontButton12.setOnClickListener(new FontButton12Listener(this));

            activity.fontButton13.setOnClickListener(new FontButton13Listener(this));


            activity.fontButton14.setOnClickListener(new FontButton14Listener(this));

            activity.fontButton15.setOnClickListener(new FontButton15Listener(this));

            activity.fontButton16.setOnClickListener(new FontButton16Listener(this));

            activity.fontButton17.setOnClickListener(new FontButton17Listener(this));

            dialog.show();

            // Save and cancel each receive this owner together with the dialog instance created on
            // this click.
            saveT.setOnClickListener(new SaveTextListener_11(this, dialog));

            cancelT.setOnClickListener(new CancelTextListener_11(this, dialog));
        }
    }
}
