/*
 * Handles the toolbar's text button: it logs an analytics event, then either asks for an image
 * when Landscape_MainActivity_11.currentBitmap is null, or resets the toolbar, hides open panels
 * and opens a dialog for entering and styling text. The dialog's text field, colour slider and
 * seventeen font buttons are stored on the shared activity. The helper listeners built here, most
 * of which receive this object, therefore see the same views. OK passes the dialog to
 * AddTextItemListener and Cancel passes it to ClearTextDismissListener.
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

class TextOptionsClickListener implements  View.OnClickListener{

    /**
     * Passed on, through this object, to the helper listeners so they can reach the activity's
     * views and state.
     */
    final Landscape_MainActivity_11 activity;
    TextOptionsClickListener(Landscape_MainActivity_11 landscape_mainActivity_11) {
        this.activity = landscape_mainActivity_11;
        // Twenty selection listeners, numbered 0 to 19, are created once per instance and kept in
        // the fields below, each holding a reference back to this object.
        selectItemListener0 = new SelectItemZeroListener(this);
        selectItemListener1 =new SelectItemOneListener(this);
        selectItemListener2 = new SelectItemTwoListener(this);
        selectItemListener3 = new SelectItemThreeListener(this);
        selectItemListener4 = new SelectItemFourListener(this);
        selectItemListener5 =  new SelectItemFiveListener(this);
        selectItemListener6 = new SelectItemSixListener(this);
        selectItemListener7 = new SelectItemSevenListener(this);
        selectItemListener8 = new SelectItemEightListener(this);
        selectItemListener9 = new SelectItemNineListener(this);
        selectItemListener10 = new SelectItemTenListener(this);
        selectItemListener11 = new SelectItemElevenListener(this);
        selectItemListener12 = new SelectItemTwelveListener(this);
        selectItemListener13 = new SelectItemThirteenListener(this);
        selectItemListener14 = new SelectItemFourteenListener(this);
        selectItemListener15 = new SelectItemFifteenListener(this);
        selectItemListener16 = new SelectItemSixteenListener(this);
        selectItemListener17 = new SelectItemSeventeenListener(this);
        selectItemListener18 = new SelectItemEighteenListener(this);
        selectItemListener19 = new SelectItemNineteenListener(this);

    }
    /**
     * Package-private, so other classes in this package can read them; each is assigned once, in
     * the constructor.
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
    @Override
    public void onClick(View view) {
        // The event carries one string parameter whose key and value are the same text. It is
        // logged on every press, even when no image is loaded.
        Bundle params = new Bundle();
        params.putString("Main_NYPF", "Main_NYPF");
        activity.analytics.logEvent("NYPF_STText_Btn", params);
        // Text can only be added once an image is loaded; with no bitmap the press ends at the
        // toast.
        if (Landscape_MainActivity_11.currentBitmap == null) {
            Toast.makeText(activity.getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
        } else {
            // Reset the toolbar buttons and close any panel that is still open
            activity.framesButton.setBackgroundResource(R.drawable.frames_new);
            activity.galleryButton.setBackgroundResource(R.drawable.addimage_new);
            activity.effectsButton.setBackgroundResource(R.drawable.effects_new);
            // The text button alone gets the text_new1 drawable, while the other five get their
            // _new forms.
            activity.textButton.setBackgroundResource(R.drawable.text_new1);
            activity.eraserButton.setBackgroundResource(R.drawable.eraser_new);
            activity.stickerButton.setBackgroundResource(R.drawable.stickers_new);
            // Each open panel is hidden and its flag cleared so the flags keep matching what is on
            // screen. An exception here is printed and the dialog still opens.
            try {
                if (activity.panelOpen) {
                    activity.panelOpen = false;
                }
                if (activity.effectsShowing) {
                    activity.effectsRecycler.setVisibility(View.GONE);
                    activity.effectsShowing = false;
                }
                if (activity.popupShowing) {
                    activity.popupScroll.setVisibility(View.GONE);
                    activity.popupShowing = false;
                }
                if (activity.stickerGridShowing) {
                    activity.stickerRecycler.setVisibility(View.GONE);
                    activity.stickerGridShowing = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A new dialog is built on every press, so the activity fields assigned below are
            // overwritten to point at this dialog's views.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout must be set before the findViewById calls below, which look up views
            // inside it.
            dialog.setContentView(R.layout.textlayout_landscape);
            // Touches outside the window do not dismiss it, so the user leaves mainly through the
            // OK and Cancel buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("Custom Dialog");
            activity.textInput = (EditText) dialog.findViewById(R.id.editText);
            final RelativeLayout fontLayout = (RelativeLayout) dialog
                    .findViewById(R.id.font_layout);
            final RelativeLayout colorLayout = (RelativeLayout) dialog
                    .findViewById(R.id.color_layout);

            activity.colorSeekBar = (ColorSeekBar)dialog.findViewById(R.id.colorSlider);
            // Slider colours come from the text_colors array resource, and the alpha bar also lets
            // the user choose transparency.
            activity.colorSeekBar.setColorSeeds(R.array.text_colors);
            activity.colorSeekBar.setShowAlphaBar(true);
            // The slider runs from 0 to 100. Each change colours the text field and is kept in
            // textColor for the item AddTextItemListener adds.
            activity.colorSeekBar.setMaxPosition(100);
            activity.colorSeekBar.setShowAlphaBar(true);
            activity.colorSeekBar.setThumbHeight(15.0f);

            activity.colorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
                @Override
                public void onInitDone() {
                }
            });

            // Colour changes go to ColorChangeListener, which gets this object and not the
            // activity directly.
            activity.colorSeekBar.setOnColorChangeListener(new ColorChangeListener(this));

            final RelativeLayout fontsvLayout = (RelativeLayout) dialog
                    .findViewById(R.id.fontsvlay);

            final Button colorBtn = (Button) dialog.findViewById(R.id.color_btn);

            // Kept on the activity, like textInput and colorSeekBar, so code holding the activity
            // can reach them after this method returns.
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

            final Button ok = (Button) dialog.findViewById(R.id.save);
            final Button cancel = (Button) dialog.findViewById(R.id.cancel);
            final Button font = (Button) dialog.findViewById(R.id.font);

           dialog.show();
            // The text field's click and text-change listeners are attached after the dialog is
            // shown, and both get this object.
            activity.textInput.setOnClickListener(new TextFieldClickListener(this));
            activity.textInput.addTextChangedListener(new TextWatcherListener(this));
            // The two tab listeners get the same two layouts and two buttons in the same pattern:
            // the other tab's layout first, then their own layout, then their own button, then the
            // other tab's button. The font tab gets the activity, and the colour tab gets this
            // object.
            font.setOnClickListener(new ShowPanelTabListener(activity,colorLayout,fontLayout,font,colorBtn));
            colorBtn.setOnClickListener(new ShowPanelWithCheckListener(this, fontLayout, colorLayout, colorBtn, font));

            // Each font button has its own listener class, fixed by position from fontButton1 with
            // ApplyVtksRevoltFontListener through fontButton17 with FontSixteenSelectListener. All
            // seventeen are given this object.
            activity.fontButton1.setOnClickListener(new ApplyVtksRevoltFontListener(this));
            activity.fontButton2.setOnClickListener(new ApplyBoulevardFontListener(this));
            activity.fontButton3.setOnClickListener(new ApplyBetterGetReadyFontListener(this));
            activity.fontButton4.setOnClickListener(new ApplyDkCrayonCrumbleFontListener(this));
            activity.fontButton5.setOnClickListener(new FontFourSelectListener(this));
            activity.fontButton6.setOnClickListener(new FontFiveSelectListener(this));
            activity.fontButton7.setOnClickListener(new FontSixSelectListener(this));
            activity.fontButton8.setOnClickListener(new FontSevenSelectListener(this));
            activity.fontButton9.setOnClickListener(new FontEightSelectListener(this));
            activity.fontButton10.setOnClickListener(new FontNineSelectListener(this));
            activity.fontButton11.setOnClickListener(new FontTenSelectListener(this));
            activity.fontButton12.setOnClickListener(new FontElevenSelectListener(this));
            activity.fontButton13.setOnClickListener(new FontTwelveSelectListener(this));
            activity.fontButton14.setOnClickListener(new FontThirteenSelectListener(this));
            activity.fontButton15.setOnClickListener(new FontFourteenSelectListener(this));
            activity.fontButton16.setOnClickListener(new FontFifteenSelectListener(this));
            activity.fontButton17.setOnClickListener(new FontSixteenSelectListener(this));

            dialog.show();

            // These two are the only listeners here that receive the dialog as well as this
            // object.
            ok.setOnClickListener(new AddTextItemListener(this, dialog));
            cancel.setOnClickListener(new ClearTextDismissListener(this,dialog));

        }
    }
}
