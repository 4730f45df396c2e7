/*
 * Completes a delete on the handler's thread: it closes the progress dialog, reloads the
 * application's book lists and recreates the shelf activity so its grid is rebuilt from the new
 * lists.
 */
package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DeleteProgressHandler2 extends Handler {

    final DeleteConfirmListener deleteClick;

    private final ProgressDialog progressDialog;

    DeleteProgressHandler2(DeleteConfirmListener deleteClick,
                           ProgressDialog progressDialog) {
        super();
        this.deleteClick = deleteClick;

        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no dialog, nothing happens at all, including the refresh.
        if (progressDialog != null) {
            progressDialog.dismiss();
            deleteClick.activity.app.refreshBookLists();
            // 重建BookShelfActivity
            deleteClick.activity.recreate();
        }
    }// end handleMessage

}
