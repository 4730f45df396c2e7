/*
 * Confirms deletion of a long-pressed shelf book: it shows a progress dialog titled as deleting,
 * closes the confirmation dialog, and then posts a delete task for the chosen item to a handler
 * tied to that progress dialog.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class DeleteConfirmListener implements View.OnClickListener {

    final BookShelfActivity activity;

    private final AlertDialog dialog;

    private final AdapterView.AdapterContextMenuInfo menuInfo;

    DeleteConfirmListener(BookShelfActivity activity, AlertDialog dialog,
                          AdapterView.AdapterContextMenuInfo menuInfo) {
        this.activity = activity;

        this.dialog = dialog;
        this.menuInfo = menuInfo;
    }

    public void onClick(View v) {
        ProgressDialog pd = new ProgressDialog(activity);
        // Create the Handler.

        final Handler handler = new DeleteProgressHandler2(this, pd);

        pd.setTitle("删除中");
        pd.show();
        // Handler.post only queues the task, so deletion runs after this click returns, with the
        // progress dialog already shown.
        dialog.dismiss();
        // Post the deletion task.

        handler.post(new DeleteBookRunnable(this, menuInfo,
                handler));

    }// end onClick

}
