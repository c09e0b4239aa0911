package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

/**
 * Click handler that turns the typed text into a new overlay item on the canvas and closes the
 * dialog.
 */
class AddTextItemListener implements View.OnClickListener {
    final TextOptionsClickListener listener;
    final Dialog dialog;


    AddTextItemListener(TextOptionsClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no pendingCode nothing is added and only a toast is shown.
        if (this.listener.activity.pendingCode != null) {
            // The first add only sets hasTextItem and reuses slot pendingAction as is; each later
            // add first moves both counters up by one, so successive items land in slots 0, 1, 2
            // and so on.
            if (this.listener.activity.hasTextItem) {
                this.listener.activity.pendingCount++;
                this.listener.activity.pendingAction++;
            } else {
                this.listener.activity.hasTextItem = true;
            }
            // overlayItems is indexed by pendingAction with no bounds check, so the array must
            // have room for every slot that can be reached.
            this.listener.activity.overlayItems[this.listener.activity.pendingAction] = new EditableItem(this.listener.activity);
            this.listener.activity.overlayItems[this.listener.activity.pendingAction].setText(this.listener.activity.pendingCode);
            // default text color is opaque black
            if (this.listener.activity.pendingIndex == 0) {
                // A zero pendingIndex means no colour was picked, and Color.BLACK is 0xFF000000,
                // which is opaque black.
                this.listener.activity.pendingIndex = Color.BLACK;
            }
            this.listener.activity.overlayItems[this.listener.activity.pendingAction].setTextColor(this.listener.activity.pendingIndex);
            // The typeface last chosen in a font listener is reused here; if none was chosen it is
            // whatever the activity holds.
            this.listener.activity.overlayItems[this.listener.activity.pendingAction].setTypeface(this.listener.activity.typeface);
            // The item is added to the canvas before its click listener is set, matching the order
            // the other steps use.
            this.listener.activity.canvasLayout.addView(this.listener.activity.overlayItems[this.listener.activity.pendingAction]);
            // Each slot 0 to 19 gets its own listener from the parent; from slot 20 onward no
            // click listener is set at all.
            if (this.listener.activity.pendingAction == 0) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener0);
            } else if (this.listener.activity.pendingAction == 1) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener1);
            } else if (this.listener.activity.pendingAction == 2) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener2);
            } else if (this.listener.activity.pendingAction == 3) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener3);
            } else if (this.listener.activity.pendingAction == 4) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener4);
            } else if (this.listener.activity.pendingAction == 5) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener5);
            } else if (this.listener.activity.pendingAction == 6) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener6);
            } else if (this.listener.activity.pendingAction == 7) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener7);
            } else if (this.listener.activity.pendingAction == 8) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener8);
            } else if (this.listener.activity.pendingAction == 9) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener9);
            } else if (this.listener.activity.pendingAction == 10) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener10);
            } else if (this.listener.activity.pendingAction == 11) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener11);
            } else if (this.listener.activity.pendingAction == 12) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener12);
            } else if (this.listener.activity.pendingAction == 13) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener13);
            } else if (this.listener.activity.pendingAction == 14) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener14);
            } else if (this.listener.activity.pendingAction == 15) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener15);
            } else if (this.listener.activity.pendingAction == 16) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener16);
            } else if (this.listener.activity.pendingAction == 17) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener17);
            } else if (this.listener.activity.pendingAction == 18) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener18);
            } else if (this.listener.activity.pendingAction == 19) {
                this.listener.activity.overlayItems[this.listener.activity.pendingAction].setOnClickListener(this.listener.selectItemListener19);
            }
            // Clearing the input after the item is built keeps the text already copied into the
            // item.
            this.listener.activity.textInput.getText().clear();
            this.listener.activity.textInput.setText("");
            this.dialog.cancel();
            // busyFlag is reset only on a successful add, never on the toast path.
            this.listener.activity.busyFlag = false;
            return;
        }
        Toast.makeText(this.listener.activity.getApplicationContext(), "Please enter Text", Toast.LENGTH_LONG).show();
    }
}
