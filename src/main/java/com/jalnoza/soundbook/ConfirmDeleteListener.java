/*
 * Carries out a confirmed delete. On click it shows a "deleting" progress dialog, closes the
 * confirmation dialog and schedules a DeleteTaskRunnable on a DeleteProgressHandler. That handler
 * dismisses the progress dialog and swaps the toolbar buttons when it receives a message.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener owner;
    private final AlertDialog dialog;

    ConfirmDeleteListener(DeleteClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final ProgressDialog progressDialog = new ProgressDialog(this.owner.activity);
        progressDialog.setTitle("删除中");
        // Created inside the click, so the handler is bound to the thread running the click.
        DeleteProgressHandler handler = new DeleteProgressHandler(this, progressDialog);
        progressDialog.show();
        this.dialog.dismiss();
        // The delay is in milliseconds, so the task runs two seconds after the click.
        handler.postDelayed(new DeleteTaskRunnable(this, handler), 2000L);
    }
}
