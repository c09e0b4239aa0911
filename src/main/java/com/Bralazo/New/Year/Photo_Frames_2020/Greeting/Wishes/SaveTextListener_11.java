/*
 * Turns the text typed in the dialog into a new EditableItem on the editor's canvas. On a click
 * with enteredText set, it picks a slot in the static overlayViews array and fills the item with
 * the text, colour and typeface held on the activity. It then adds the item to canvasLayout, gives
 * it the owner's click listener for that slot, clears the input and closes the dialog. The slot
 * choice depends on hasTextItem and currentItemIndex, which persist on the activity between
 * clicks. Without text, it only shows a toast and leaves the dialog open.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

/**
 * Holds the dialog it closes and the TextDialogOpenListener whose activity and per-slot click
 * listeners it uses.
 */
class SaveTextListener_11 implements View.OnClickListener {
    final TextDialogOpenListener owner;
    final Dialog dialog;

    SaveTextListener_11(TextDialogOpenListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only null is rejected, so an empty string passes and produces an empty item.
        if (owner.activity.enteredText != null) {
            // The first save keeps currentItemIndex as it is, and each later save moves the slot
            // forward by one. Example: indexes 0, 1, 2 for three saves starting at 0.
            if (!owner.activity.hasTextItem) {
                // Marks the current slot as used, so every later save advances the index before
                // storing.
                owner.activity.hasTextItem = true;
            } else {
                // textItemCount grows with the index on every save after the first; this class
                // does not read it.
                owner.activity.textItemCount = owner.activity.textItemCount + 1;
                owner.activity.currentItemIndex = owner.activity.currentItemIndex + 1;
            }
            // Precondition: currentItemIndex must be below overlayViews.length, because Java
            // checks the bounds of every array store.
            MainActivity_11.overlayViews[owner.activity.currentItemIndex] =
                    new EditableItem(owner.activity);
            MainActivity_11.overlayViews[owner.activity.currentItemIndex].setText(owner.activity.enteredText);
            // A textColor of 0 means no colour has been picked (0 is also transparent black), so
            // black is used and kept for later saves.
            if (owner.activity.textColor == 0) {
                owner.activity.textColor = Color.BLACK;
            }
            MainActivity_11.overlayViews[owner.activity.currentItemIndex].setTextColor(owner.activity.textColor);
            // The typeface is whatever currentTypeface holds on the activity when Save is pressed.
            MainActivity_11.overlayViews[owner.activity.currentItemIndex].setTypeface(owner.activity.currentTypeface);
            // Added after styling, so the first layout already sees the final text, colour and
            // typeface, at the centred position MovableItem requests.
            owner.activity.canvasLayout.addView(MainActivity_11.overlayViews[owner.activity.currentItemIndex]);

            // Slots 0 to 19 each get their own listener from the owner, so a tap on the item
            // reaches the listener for its slot; an index of 20 or more gets no click listener.
            if (owner.activity.currentItemIndex == 0) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener0);
            } else if (owner.activity.currentItemIndex == 1) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener1);
            } else if (owner.activity.currentItemIndex == 2) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener2);
            } else if (owner.activity.currentItemIndex == 3) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener3);
            } else if (owner.activity.currentItemIndex == 4) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener4);
            } else if (owner.activity.currentItemIndex == 5) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener5);
            } else if (owner.activity.currentItemIndex == 6) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener6);
            } else if (owner.activity.currentItemIndex == 7) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener7);
            } else if (owner.activity.currentItemIndex == 8) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener8);
            } else if (owner.activity.currentItemIndex == 9) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener9);
            } else if (owner.activity.currentItemIndex == 10) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener10);
            } else if (owner.activity.currentItemIndex == 11) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener11);
            } else if (owner.activity.currentItemIndex == 12) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener12);
            } else if (owner.activity.currentItemIndex == 13) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener13);
            } else if (owner.activity.currentItemIndex == 14) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener14);
            } else if (owner.activity.currentItemIndex == 15) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener15);
            } else if (owner.activity.currentItemIndex == 16) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener16);
            } else if (owner.activity.currentItemIndex == 17) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener17);
            } else if (owner.activity.currentItemIndex == 18) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener18);
            } else if (owner.activity.currentItemIndex == 19) {
                MainActivity_11.overlayViews[owner.activity.currentItemIndex]
                        .setOnClickListener(owner.itemClickListener19);
            }
            // Resets the input field before the dialog closes; enteredText itself is not reset
            // here, so it still holds the saved text.
            owner.activity.searchText.getText().clear();
            owner.activity.searchText.setText("");
            // Dialog.cancel dismisses the dialog after running any cancel listener set on it.
            dialog.cancel();
        } else {
            // Without text, nothing is created and the dialog stays open for input.
            Toast.makeText(
                    owner.activity.getApplicationContext(), "Please enter Text",
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
