/*
 * Turns the text entered in the dialog into a new text item on the canvas. It picks a slot index
 * in the activity's static editableItems array and fills that slot with a new EditableItem
 * carrying the entered text, the chosen colour and the chosen typeface. It then adds the item to
 * canvasLayout and attaches the slot listener matching the index, so tapping the item later
 * selects it again. Afterwards it clears the input and closes the dialog. With no entered text it
 * only shows a toast, and the dialog stays open.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class SaveTextListener implements View.OnClickListener {
    final OpenTextDialogListener owner;
    final Dialog dialog;

    SaveTextListener(OpenTextDialogListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Saving depends only on enteredText being non-null; the content of the input field is not
        // read here.
        if (this.owner.activity.enteredText != null) {
            // The first save only sets hasTextItem and fills the current slot. Every later save
            // first adds one to textItemCount and to currentItemIndex. For example, starting from
            // index 0, three saves fill slots 0, 1 and 2. The slot listeners also set
            // currentItemIndex, so a new item goes one past the item last saved or tapped.
            if (this.owner.activity.hasTextItem) {
                this.owner.activity.textItemCount++;
                this.owner.activity.currentItemIndex++;
            } else {
                this.owner.activity.hasTextItem = true;
            }
            Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex] = new EditableItem(this.owner.activity);
            Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setText(this.owner.activity.enteredText);
            // A stored colour of 0 is taken to mean that no colour was chosen, and it becomes
            // opaque black (0xFF000000). Because 0 is also fully transparent black, a slider
            // colour of exactly 0 is saved as black too.
            if (this.owner.activity.textColor == 0) {
                this.owner.activity.textColor = Color.BLACK;
            }
            Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setTextColor(this.owner.activity.textColor);
            // The colour and typeface are read from the activity at save time, so each item keeps
            // the values that were current when it was saved.
            Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex].setTypeface(this.owner.activity.fontTypeface);
            this.owner.activity.canvasLayout.addView(Landscape_MainActivity.editableItems[this.owner.activity.currentItemIndex]);
            // each slot gets its own listener that selects it again when tapped
            int i = this.owner.activity.currentItemIndex;
            // This chain covers indices 0 to 19 only; an item at any other index gets no click
            // listener here.
            if (i == 0) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.firstItemListener);
            } else if (i == 1) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.secondItemListener);
            } else if (i == 2) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.thirdItemListener);
            } else if (i == 3) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.fourthItemListener);
            } else if (i == 4) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.fifthItemListener);
            } else if (i == 5) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.sixthItemListener);
            } else if (i == 6) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.seventhItemListener);
            } else if (i == 7) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.eighthItemListener);
            } else if (i == 8) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.ninthItemListener);
            } else if (i == 9) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.tenthItemListener);
            } else if (i == 10) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.eleventhItemListener);
            } else if (i == 11) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.twelfthItemListener);
            } else if (i == 12) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.thirteenthItemListener);
            } else if (i == 13) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.fourteenthItemListener);
            } else if (i == 14) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.fifteenthItemListener);
            } else if (i == 15) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.sixteenthItemListener);
            } else if (i == 16) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.seventeenthItemListener);
            } else if (i == 17) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.eighteenthItemListener);
            } else if (i == 18) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.nineteenthItemListener);
            } else if (i == 19) {
                Landscape_MainActivity.editableItems[i].setOnClickListener(this.owner.twentiethItemListener);
            }
            // The input is emptied before the dialog closes, so no text is left in the field once
            // the item is on the canvas.
            this.owner.activity.textInput.getText().clear();
            this.owner.activity.textInput.setText("");
            this.dialog.cancel();
            return;
        }
        // Nothing is added and the dialog stays open, so the user can type text and press save
        // again.
        Toast.makeText(this.owner.activity.getApplicationContext(), "Please enter Text", Toast.LENGTH_LONG).show();
    }
}
