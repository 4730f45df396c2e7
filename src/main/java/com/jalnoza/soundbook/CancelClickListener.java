/*
 * Dismisses the delete confirmation dialog when its cancel button is clicked, without deleting
 * anything.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DeleteClickListener owner;
    private final AlertDialog dialog;

    CancelClickListener(DeleteClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closing the dialog is the whole effect; no deletion or button change follows.
        this.dialog.dismiss();
    }
}
