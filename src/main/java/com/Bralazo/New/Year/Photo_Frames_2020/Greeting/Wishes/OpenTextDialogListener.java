/*
 * Opens the landscape screen's text-editing dialog once an image has been selected, after
 * resetting the toolbar icons and closing any open side panel. It inflates the dialog, stores its
 * text input, colour slider and seventeen font buttons in fields of the activity, and wires each
 * one to a small listener that takes this object as owner. Those listeners reach the screen
 * through the activity field, so the dialog's working state (entered text, colour, typeface) is
 * kept on the activity, not here. The twenty slot listeners are built once in the constructor, and
 * SaveTextListener hands them out by the index of each text item it places.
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

class OpenTextDialogListener implements View.OnClickListener {
    /**
     * Slot listeners in order, the first field for index 0 through the twentieth for index 19.
     * SaveTextListener attaches the one whose position matches the slot it has just filled. The
     * same instances are reused by every dialog this object opens.
     */
    View.OnClickListener firstItemListener;
    View.OnClickListener secondItemListener;
    View.OnClickListener thirdItemListener;
    View.OnClickListener fourthItemListener;
    View.OnClickListener fifthItemListener;
    View.OnClickListener sixthItemListener;
    View.OnClickListener seventhItemListener;
    View.OnClickListener eighthItemListener;
    View.OnClickListener ninthItemListener;
    View.OnClickListener tenthItemListener;
    View.OnClickListener eleventhItemListener;
    View.OnClickListener twelfthItemListener;
    View.OnClickListener thirteenthItemListener;
    View.OnClickListener fourteenthItemListener;
    View.OnClickListener fifteenthItemListener;
    View.OnClickListener sixteenthItemListener;
    View.OnClickListener seventeenthItemListener;
    View.OnClickListener eighteenthItemListener;
    View.OnClickListener nineteenthItemListener;
    View.OnClickListener twentiethItemListener;
    /**
     * The screen shared by every listener created here; each one reads and writes the dialog's
     * state through owner.activity.
     */
    final Landscape_MainActivity activity;

    /**
     * Builds all twenty slot listeners eagerly, each bound to this object. One instance then
     * serves every text item placed at that index for as long as this listener lives.
     */
    OpenTextDialogListener(Landscape_MainActivity activity) {
        this.activity = activity;
        this.firstItemListener = new SelectSlot0Listener(this);
        this.secondItemListener = new SelectSlot1Listener(this);
        this.thirdItemListener = new SelectSlot2Listener(this);
        this.fourthItemListener = new SelectSlot3Listener(this);
        this.fifthItemListener = new SelectSlot4Listener(this);
        this.sixthItemListener = new SelectSlot5Listener(this);
        this.seventhItemListener = new SelectSlot6Listener(this);
        this.eighthItemListener = new SelectSlot7Listener(this);
        this.ninthItemListener = new SelectSlot8Listener(this);
        this.tenthItemListener = new SelectSlot9Listener(this);
        this.eleventhItemListener = new SelectSlot10Listener(this);
        this.twelfthItemListener = new SelectSlot11Listener(this);
        this.thirteenthItemListener = new SelectSlot12Listener(this);
        this.fourteenthItemListener = new SelectSlot13Listener(this);
        this.fifteenthItemListener = new SelectSlot14Listener(this);
        this.sixteenthItemListener = new SelectSlot15Listener(this);
        this.seventeenthItemListener = new SelectSlot16Listener(this);
        this.eighteenthItemListener = new SelectSlot17Listener(this);
        this.nineteenthItemListener = new SelectSlot18Listener(this);
        this.twentiethItemListener = new SelectSlot19Listener(this);
    }

    public void onClick(View view) {
        // The analytics event is logged before the image check below, so every tap is counted,
        // even when the dialog does not open.
        Bundle bundle = new Bundle();
        bundle.putString("Main_NYPF", "Main_NYPF");
        this.activity.analytics.logEvent("NYPF_STText_Btn", bundle);
        // Text can only be added on top of a chosen image. Without one, the dialog is never built
        // and a long toast is shown.
        if (Landscape_MainActivity.selectedBitmap == null) {
            Toast.makeText(this.activity.getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
            return;
        }
        // Resets each toolbar button to its normal icon and gives the text button the text_new1
        // drawable, so only the text tool looks different from the rest.
        this.activity.framesButton.setBackgroundResource(R.drawable.frames_new);
        this.activity.galleryButton.setBackgroundResource(R.drawable.addimage_new);
        this.activity.effectsButton.setBackgroundResource(R.drawable.effects_new);
        this.activity.textButton.setBackgroundResource(R.drawable.text_new1);
        this.activity.gifButton.setBackgroundResource(R.drawable.gif_new);
        this.activity.eraserButton.setBackgroundResource(R.drawable.eraser_new);
        this.activity.stickerButton.setBackgroundResource(R.drawable.stickers_new);
        // close any other open panel before showing the text dialog
        try {
            // The background panel only has its flag cleared here. Each of the four panels below
            // is also set to GONE before its flag is cleared.
            if (this.activity.bgPanelOpen) {
                this.activity.bgPanelOpen = false;
            }
            if (this.activity.effectsVisible) {
                // GONE, not INVISIBLE, so the panel also gives up its layout space.
                this.activity.effectsRecycler.setVisibility(View.GONE);
                this.activity.effectsVisible = false;
            }
            if (this.activity.popupVisible) {
                this.activity.popupPanel.setVisibility(View.GONE);
                this.activity.popupVisible = false;
            }
            if (this.activity.stickersOpen) {
                this.activity.stickersRecycler.setVisibility(View.GONE);
                this.activity.stickersOpen = false;
            }
            if (this.activity.gifPanelOpen) {
                this.activity.gifPanel.setVisibility(View.GONE);
                this.activity.gifPanelOpen = false;
            }
        } catch (Exception e) {
            // A failure in any of these view calls is printed and skipped, so the dialog still
            // opens. Flags after the failing step keep their current values.
            e.printStackTrace();
        }
        // A new dialog is built on every tap. The views found in it, and the activity fields that
        // point to them, always belong to the most recent dialog.
        Dialog dialog = new Dialog(this.activity);
        // The no-title feature must be requested before setContentView, or the
        // window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.textlayout_landscape);
        // Touches outside the dialog do not close it, so it is left through save, cancel or the
        // back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("Custom Dialog");
        // Stored on the activity so the save, cancel, font and colour listeners can reach this
        // dialog's field through owner.activity. Each new dialog replaces it.
        this.activity.textInput = (EditText) dialog.findViewById(R.id.editText);
        RelativeLayout fontLayout = (RelativeLayout) dialog.findViewById(R.id.font_layout);
        RelativeLayout colorLayout = (RelativeLayout) dialog.findViewById(R.id.color_layout);
        // The slider is kept on the activity because TextColorChangeListener reads the current
        // colour from it there, not from its callback argument.
        this.activity.colorSeekBar = (ColorSeekBar) dialog.findViewById(R.id.colorSlider);
        this.activity.colorSeekBar.setColorSeeds(R.array.text_colors);
        this.activity.colorSeekBar.setShowAlphaBar(true);
        this.activity.colorSeekBar.setMaxPosition(100);
        this.activity.colorSeekBar.setShowAlphaBar(true);
        this.activity.colorSeekBar.setThumbHeight(15.0f);
        // The init-done callback is empty, so nothing here waits for the slider to finish setting
        // up.
        this.activity.colorSeekBar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
            public void onInitDone() {
            }
        });
        this.activity.colorSeekBar.setOnColorChangeListener(new TextColorChangeListener(this));
        RelativeLayout fontVSLayout = (RelativeLayout) dialog.findViewById(R.id.fontsvlay);
        Button colorButton = (Button) dialog.findViewById(R.id.color_btn);
        // The seventeen font buttons are kept on the activity in order from f1 to f17, and each
        // one gets its own listener further down.
        this.activity.fontButton1 = (Button) dialog.findViewById(R.id.f1);
        this.activity.fontButton2 = (Button) dialog.findViewById(R.id.f2);
        this.activity.fontButton3 = (Button) dialog.findViewById(R.id.f3);
        this.activity.fontButton4 = (Button) dialog.findViewById(R.id.f4);
        this.activity.fontButton5 = (Button) dialog.findViewById(R.id.f5);
        this.activity.fontButton6 = (Button) dialog.findViewById(R.id.f6);
        this.activity.fontButton7 = (Button) dialog.findViewById(R.id.f7);
        this.activity.fontButton8 = (Button) dialog.findViewById(R.id.f8);
        this.activity.fontButton9 = (Button) dialog.findViewById(R.id.f9);
        this.activity.fontButton10 = (Button) dialog.findViewById(R.id.f10);
        this.activity.fontButton11 = (Button) dialog.findViewById(R.id.f11);
        this.activity.fontButton12 = (Button) dialog.findViewById(R.id.f12);
        this.activity.fontButton13 = (Button) dialog.findViewById(R.id.f13);
        this.activity.fontButton14 = (Button) dialog.findViewById(R.id.f14);
        this.activity.fontButton15 = (Button) dialog.findViewById(R.id.f15);
        this.activity.fontButton16 = (Button) dialog.findViewById(R.id.f16);
        this.activity.fontButton17 = (Button) dialog.findViewById(R.id.f17);
        Button saveButton = (Button) dialog.findViewById(R.id.save);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        Button fontButton = (Button) dialog.findViewById(R.id.font);
        // The dialog is shown before its listeners are attached. This all runs inside a click
        // callback on the UI thread, so no click on the new dialog can be handled before this
        // method returns.
        dialog.show();
        this.activity.textInput.setOnClickListener(new TextInputClickListener(this));
        // Each dialog has its own new EditText, so a new watcher is added to a fresh field each
        // time instead of piling up on one field.
        this.activity.textInput.addTextChangedListener(new TextInputWatcher(this));
        // ShowPanelTabListener takes the activity itself and the same layouts and buttons in the
        // reverse order to ColorButtonListener, which hides the font panel and shows the colour
        // one.
        fontButton.setOnClickListener(new ShowPanelTabListener(this.activity, colorLayout, fontLayout, fontButton, colorButton));
        colorButton.setOnClickListener(new ColorButtonListener(this, fontLayout, colorLayout, colorButton, fontButton));
        // The f1 to f3 listeners load a font file from the app's assets into fontTypeface and
        // preview it in the input, but only once text has been entered.
        this.activity.fontButton1.setOnClickListener(new SetBoulevardFontListener(this));
        this.activity.fontButton2.setOnClickListener(new SetBetterGetReadyFontListener(this));
        this.activity.fontButton3.setOnClickListener(new SetDkCrayonCrumbleFontListener(this));
        this.activity.fontButton4.setOnClickListener(new SetFont4Listener(this));
        this.activity.fontButton5.setOnClickListener(new SetFont5Listener(this));
        this.activity.fontButton6.setOnClickListener(new SetFont6Listener(this));
        this.activity.fontButton7.setOnClickListener(new SetFont7Listener(this));
        this.activity.fontButton8.setOnClickListener(new SetFont8Listener(this));
        this.activity.fontButton9.setOnClickListener(new SetFont9Listener(this));
        this.activity.fontButton10.setOnClickListener(new SetFont10Listener(this));
        this.activity.fontButton11.setOnClickListener(new SetFont11Listener(this));
        this.activity.fontButton12.setOnClickListener(new SetFont12Listener(this));
        this.activity.fontButton13.setOnClickListener(new SetFont13Listener(this));
        this.activity.fontButton14.setOnClickListener(new SetFont14Listener(this));
        this.activity.fontButton15.setOnClickListener(new SetFont15Listener(this));
        this.activity.fontButton16.setOnClickListener(new SetFont16Listener(this));
        this.activity.fontButton17.setOnClickListener(new SetFont17Listener(this));
        dialog.show();
        // Save and cancel both receive the dialog so they can close it: save calls cancel() and
        // cancel calls dismiss().
        saveButton.setOnClickListener(new SaveTextListener(this, dialog));
        cancelButton.setOnClickListener(new CancelTextListener(this, dialog));
    }
}
