/*
 * Keeps the dialog's text colour in step with the colour slider, both on the input preview and in
 * the activity's textColor, which is used when saving.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

class TextColorChangeListener implements ColorSeekBar.OnColorChangeListener {
    final OpenTextDialogListener owner;

    TextColorChangeListener(OpenTextDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
        // The colour is read back from the slider, not from the color argument. SaveTextListener
        // later turns a stored 0 into black.
        this.owner.activity.textInput.setTextColor(this.owner.activity.colorSeekBar.getColor());
        this.owner.activity.textColor = this.owner.activity.colorSeekBar.getColor();
    }
}
