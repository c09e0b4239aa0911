/*
 * Mirrors the colour bar into the text editor: each change event reads colorSeekBar.getColor(),
 * not the callback arguments, applies it to searchText and stores it in textColor.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

class ColorChangeListener_11 implements ColorSeekBar.OnColorChangeListener {

    final TextDialogOpenListener owner;

    ColorChangeListener_11(TextDialogOpenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChangeListener(int position, int colorBarValue, int alphaBarValue) {
        owner.activity.searchText.setTextColor(owner.activity.colorSeekBar.getColor());
        owner.activity.textColor = owner.activity.colorSeekBar.getColor();
    }
}
