/*
 * Checks one download once a second on the controller's handler and reports through numbered
 * messages: 2 when finished, 5 when failed, 3 while paused, 4 after too many unchanged polls, and
 * 1 when stored progress grows. Finish and failure delete the task's file and stop polling, and a
 * pause rechecks after five seconds.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadProgressPoller implements Runnable {

	private Handler handler;
	private int lastDoneBytes;
	private DownloadTask task;
	private String bookPath;
	final BookDownloadController controller;
	private int stallCount;
	private int doneBytes;

	public DownloadProgressPoller(BookDownloadController controller,
			String fullSavePath, Handler handler, final DownloadTask downloadTask) {
		this.controller = controller;
		this.lastDoneBytes = 0;
		this.stallCount = 0;
		this.bookPath = fullSavePath;
		this.handler = handler;
		this.task = downloadTask;
	}

	public void run() {
		if (controller.downloadTask != null && controller.downloadTask.isFinished()) {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
			handler.removeCallbacks(controller.progressPoller);
			File file = this.controller.downloadTask.getFile();
			if (file != null) {
				file.delete();
			}
		} else if (controller.downloadTask != null && controller.downloadTask.isFailed()) {
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
			handler.removeCallbacks(controller.progressPoller);
			File file = this.controller.downloadTask.getFile();
			if (file != null) {
				file.delete();
			}
		} else if (controller.downloadTask != null && controller.downloadTask.isPaused()) {
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
			handler.postDelayed(controller.progressPoller, 5000);
		} else if (stallCount == 40) {
			stallCount = 0;
			controller.downloadTask.pause();
			Message m = new Message();
			m.what = 4;
			handler.sendMessage(m);
			handler.removeCallbacks(controller.progressPoller);
		} else {
			doneBytes = 0;
			// Progress is the sum of done for blocks 0 and 1 read from the database.
			for (int i = 0; i < 2; i++) {
				DownloadBlock block = controller.dao.queryRecord(this.bookPath,
						i);
				if (block != null) {
					doneBytes += block.getDone();
				}
			}
			if (controller.downloadTask != null
					&& this.lastDoneBytes != doneBytes) {
				// The first nonzero reading is only stored: readings 0, 2048, 4096 send message 1
				// with 4096, unless a reading reaches the known total.
				if ((lastDoneBytes != 0 && doneBytes > lastDoneBytes)
						|| (doneBytes != 0 && controller.totalLength != 0 && doneBytes >= controller.totalLength)) {
					Message msg = new Message();
					msg.what = 1;
					msg.getData().putInt("done", doneBytes);
					handler.sendMessage(msg);
				}
				lastDoneBytes = doneBytes;
			} else {
				stallCount++;
			}
			handler.postDelayed(controller.progressPoller, 1000);
		}
	}
}
