/*
 * Carries out a book deletion confirmed in the shelf's dialog. It shows a progress dialog, closes
 * the confirmation dialog, and queues DeleteBookRunnable2 on a DeleteBookHandler, which later
 * dismisses the progress and rebuilds the shelf.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

class DeleteBookClickListener implements OnClickListener {
    private final AlertDialog dialog;
    private final AdapterContextMenuInfo info;
    final SongShelfActivity activity;

    DeleteBookClickListener(SongShelfActivity activity, AlertDialog dialog,
	    AdapterContextMenuInfo info) {
	this.activity = activity;
	this.dialog = dialog;
	this.info = info;
    }

    @Override
    public void onClick(View v) {
	ProgressDialog progress = new ProgressDialog(activity);
	Handler handler = new DeleteBookHandler(this, progress);
	progress.setTitle("删除中");
	progress.show();
	dialog.dismiss();
	// The handler binds to the calling thread's looper, so the runnable runs on that thread's
	// queue after this click returns.
	handler.post(new DeleteBookRunnable2(this, info, handler));
    }
}
