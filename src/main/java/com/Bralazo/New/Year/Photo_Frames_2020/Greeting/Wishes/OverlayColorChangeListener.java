package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

/**
 * Mirrors each slider color into the preview text and into textColor. Save then uses
 * textColor for the new overlay.
 */
class OverlayColorChangeListener implements ColorSeekBar.OnColorChangeListener {
    /**
     * Reached only for its activity, which owns searchText, colorSeekBar and textColor.
     */
    final AddTextClickListener parent;

    OverlayColorChangeListener(AddTextClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
        // Reads getColor() from the slider instead of using the callback arguments.
        this.parent.activity.searchText.setTextColor(this.parent.activity.colorSeekBar.getColor());
        // Only the last colour set before Save is kept.
        this.parent.activity.textColor = this.parent.activity.colorSeekBar.getColor();
    }
}
