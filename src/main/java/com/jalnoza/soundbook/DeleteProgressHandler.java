/*
 * Ends the delete flow when a message arrives: it dismisses the progress dialog, hides the
 * activity's trash button and shows its back button.
 */
package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DeleteProgressHandler extends Handler {
    final ConfirmDeleteListener owner;
    private final ProgressDialog progressDialog;

    DeleteProgressHandler(ConfirmDeleteListener owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message triggers this, and its content is ignored.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            // The activity is reached through ConfirmDeleteListener and then DeleteClickListener.
            this.owner.owner.activity.trashButton.setVisibility(View.GONE);
            this.owner.owner.activity.backButton.setVisibility(View.VISIBLE);
        }
    }
}
