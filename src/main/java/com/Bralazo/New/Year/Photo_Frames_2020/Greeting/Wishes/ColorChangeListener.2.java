package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

/**
 * Mirrors each slider color into the preview text and into pendingIndex. Save then uses
 * pendingIndex for the new overlay.
 */
class ColorChangeListener implements ColorSeekBar.a_2 {
    final AddTextClickListener parent;

    ColorChangeListener(AddTextClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void a(int color, int alpha, int position) {
        // Reads getColor() from the slider instead of using the callback arguments.
        this.parent.activity.searchText.setTextColor(this.parent.activity.colorSeekBar.getColor());
        this.parent.activity.pendingIndex = this.parent.activity.colorSeekBar.getColor();
    }
}
