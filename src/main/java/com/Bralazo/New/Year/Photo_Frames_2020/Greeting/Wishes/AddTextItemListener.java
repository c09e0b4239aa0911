/*
 * Adds a typed text overlay to the canvas when the dialog's confirm control is clicked, using the
 * text, colour and typeface that the other dialog listeners left on the activity. It creates an
 * EditableItem in the next slot of overlayItems, styles it, adds it to canvasLayout and gives it
 * the select listener for its slot. It then empties the input, cancels the dialog and clears
 * busyFlag. All state lives on the activity reached through the TextOptionsClickListener, which
 * the font, colour and select listeners share, so a select click changes the currentItemIndex that
 * the next add counts on from.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

/**
 * Holds no state of its own; every read and write goes through listener.activity.
 */
class AddTextItemListener implements View.OnClickListener {
    /**
     * Gives access to the shared activity and to the twenty per-slot select listeners,
     * selectItemListener0 to selectItemListener19.
     */
    final TextOptionsClickListener listener;
    /**
     * The text dialog that this click closes after a successful add.
     */
    final Dialog dialog;


    AddTextItemListener(TextOptionsClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Only the non-null state of enteredText is tested; the contents of textInput are not checked
     * before the item is built.
     */
    @Override
    public void onClick(View view) {
        // With no enteredText nothing is added and only a toast is shown.
        if (this.listener.activity.enteredText != null) {
            // The first add only sets hasTextItem and reuses slot currentItemIndex as is; each later
            // add first moves both counters up by one, so successive items land in slots 0, 1, 2
            // and so on.
            if (this.listener.activity.hasTextItem) {
                this.listener.activity.textItemCount++;
                this.listener.activity.currentItemIndex++;
            } else {
                this.listener.activity.hasTextItem = true;
            }
            // overlayItems is indexed by currentItemIndex with no bounds check, so the array must
            // have room for every slot that can be reached.
            this.listener.activity.overlayItems[this.listener.activity.currentItemIndex] = new EditableItem(this.listener.activity);
            // A fresh EditableItem is built for every add, so the view later passed to addView has
            // no parent yet.
            this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setText(this.listener.activity.enteredText);
            // default text color is opaque black
            if (this.listener.activity.textColor == 0) {
                // A zero textColor means no colour was picked, and Color.BLACK is 0xFF000000,
                // which is opaque black.
                this.listener.activity.textColor = Color.BLACK;
            }
            // After the default above, the colour applied is either the last colour the seek bar
            // reported or opaque black, and is never zero.
            this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setTextColor(this.listener.activity.textColor);
            // typeface is whatever the last font listener loaded; if no font listener has run, the
            // activity's current value is passed as it is.
            this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setTypeface(this.listener.activity.typeface);
            // The item joins canvasLayout only after its text, colour and typeface are set.
            this.listener.activity.canvasLayout.addView(this.listener.activity.overlayItems[this.listener.activity.currentItemIndex]);
            // Slot n gets selectItemListenerN; for example, the third add lands in slot 2 and gets
            // selectItemListener2, while an item in a slot above 19 gets no click listener here.
            if (this.listener.activity.currentItemIndex == 0) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener0);
            } else if (this.listener.activity.currentItemIndex == 1) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener1);
            } else if (this.listener.activity.currentItemIndex == 2) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener2);
            } else if (this.listener.activity.currentItemIndex == 3) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener3);
            } else if (this.listener.activity.currentItemIndex == 4) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener4);
            } else if (this.listener.activity.currentItemIndex == 5) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener5);
            } else if (this.listener.activity.currentItemIndex == 6) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener6);
            } else if (this.listener.activity.currentItemIndex == 7) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener7);
            } else if (this.listener.activity.currentItemIndex == 8) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener8);
            } else if (this.listener.activity.currentItemIndex == 9) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener9);
            } else if (this.listener.activity.currentItemIndex == 10) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener10);
            } else if (this.listener.activity.currentItemIndex == 11) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener11);
            } else if (this.listener.activity.currentItemIndex == 12) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener12);
            } else if (this.listener.activity.currentItemIndex == 13) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener13);
            } else if (this.listener.activity.currentItemIndex == 14) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener14);
            } else if (this.listener.activity.currentItemIndex == 15) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener15);
            } else if (this.listener.activity.currentItemIndex == 16) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener16);
            } else if (this.listener.activity.currentItemIndex == 17) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener17);
            } else if (this.listener.activity.currentItemIndex == 18) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener18);
            } else if (this.listener.activity.currentItemIndex == 19) {
                this.listener.activity.overlayItems[this.listener.activity.currentItemIndex].setOnClickListener(this.listener.selectItemListener19);
            }
            // The input box is emptied after its text has been copied into the item; enteredText
            // itself is not reset here.
            this.listener.activity.textInput.getText().clear();
            this.listener.activity.textInput.setText("");
            // cancel() rather than dismiss(), so any cancel listener on the dialog runs as well.
            this.dialog.cancel();
            // busyFlag is cleared only on this successful path; the toast path leaves it
            // unchanged.
            this.listener.activity.busyFlag = false;
            return;
        }
        Toast.makeText(this.listener.activity.getApplicationContext(), "Please enter Text", Toast.LENGTH_LONG).show();
    }
}
