package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

/**
 * Copies every slider change into both the preview field and the colour that Save applies to the
 * item.
 */
class ColorChangeListener implements ColorSeekBar.a_2 {

    final TextDialogOpenListener owner;

    ColorChangeListener(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    /**
     * The callback arguments are ignored, and the colour is read back from the bar on the
     * activity.
     */
    @Override
    public void a(int position, int colorBarValue, int alphaBarValue) {
        (owner.activity).textInput.setTextColor((owner.activity).colorSeekBar.getColor());
        (owner.activity).textColor = (owner.activity).colorSeekBar.getColor();
    }
}
