package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

/**
 * Mirrors the seek bar colour into the preview and into textColor, which the add step reads.
 */
class ColorChangeListener implements ColorSeekBar.OnColorChangeListener {
    final TextOptionsClickListener listener;


    ColorChangeListener(TextOptionsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onColorChangeListener(int position, int alphaPosition, int color) {
        // The colour is read back from colorSeekBar rather than taken from the color argument.
        this.listener.activity.textInput.setTextColor(this.listener.activity.colorSeekBar.getColor());
        this.listener.activity.textColor = this.listener.activity.colorSeekBar.getColor();
    }
}
