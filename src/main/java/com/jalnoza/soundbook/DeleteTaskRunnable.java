/*
 * Removes every checked row from the download list. For each one it pauses the app's matching
 * download, deletes the partial file and refunds the price if that download had neither finished
 * nor failed. It then drops the row from the app, the DAO, the layout and the row list. Empty
 * message 0 goes to the handler at the end.
 */
package com.jalnoza.soundbook;

import android.os.Handler;

import java.io.File;

class DeleteTaskRunnable implements Runnable {
    final ConfirmDeleteListener owner;
    private final Handler handler;

    DeleteTaskRunnable(ConfirmDeleteListener owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.owner.owner.activity.rowHolders.size(); i++) {
            DownloadItem row = this.owner.owner.activity.rowHolders.get(i);
            if (row.isChecked()) {
                BookApp app = (BookApp)this.owner.owner.activity.getApplicationContext();
                DownloadTask downloadTask = app.findDownload(row.url);
                // cancel
                if (downloadTask != null) {
                    // Pausing first makes the chunk threads stop at their next read before the
                    // file is deleted.
                    downloadTask.pause();
                    // Only a download still in progress gets its file deleted and its price
                    // refunded; finished or failed ones are just removed.
                    if (!downloadTask.isFinished() && !downloadTask.isFailed()) {
                        File file = downloadTask.getFile();
                        if (file != null) {
                            file.delete();
                            app.refundCredit(row.price);
                        }
                    }
                }
                app.removeDownload(row.url);
                this.owner.owner.activity.dao.deleteByPath(row.url);
                this.owner.owner.activity.layout.removeView(row.row);
                // Removing index i shifts the next row into i, so i-- revisits it. For example,
                // with checked rows A and B at 0 and 1, B moves to 0 once A is removed.
                this.owner.owner.activity.rowHolders.remove(i);
                i--;
            }
        }
        // Sent once per run, even when no row was checked.
        this.handler.sendEmptyMessage(0);
    }
}
