package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/** Text placed on a photo: it draws its text and is dragged, scaled or removed through MovableItem. */
public class EditableItem extends MovableItem {
    private final TextView textView;

    public EditableItem(Context context) {
        // The TextView is created once, so the same instance goes to MovableItem and is kept here
        // for styling.
        this(context, new TextView(context));
    }

    private EditableItem(Context context, TextView textView) {
        super(context, textView);
        this.textView = textView;
        // Sp units scale 32 by density and by the user's font-size setting, not by density alone.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** A null typeface gives the default one. */
    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
