/*
 * Applies the numbered messages from DownloadProgressPoller and BookDownloadController to one
 * controller's row on the handler's thread: 0 sets the length, 1 shows progress, 2 completion, 3 a
 * pause, 4 a stall restart and 5 an error.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BookDownloadHandler extends Handler {
	final BookDownloadController controller;

	BookDownloadHandler(BookDownloadController controller) {
		this.controller = controller;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			controller.totalLength = msg.getData().getInt("fileLen");
			controller.progressBar.setMax(controller.totalLength);
			break;
		case 1:
			int doneSize = msg.getData().getInt("done");
			// Casting to long keeps done*100 from overflowing int: 50,000,000 of 100,000,000 bytes
			// gives 5,000,000,000 before dividing, past the int limit, and shows 50%.
			controller.statusText.setText(((long) doneSize * 100 / controller.totalLength) + "%");
			controller.progressBar.setMax(controller.totalLength);
			controller.progressBar.setProgress(doneSize);

			// Reaching the total hides the button and starts extraction; otherwise the button
			// shows "下载中" so a click pauses.
			if (doneSize >= controller.totalLength) {
				controller.actionButton.setVisibility(View.GONE);
				controller.downloadTask.extractInBackground();
			} else {
				controller.actionButton.setVisibility(View.VISIBLE);
				controller.actionButton.setText("下载中");
			}
			break;
		case 2:
			controller.actionButton.setVisibility(View.VISIBLE);
			controller.actionButton.setText("打开");
			controller.statusText.setText("");
			// After completion the download is dropped from the app and the next waiting one is
			// started if it reports paused.
			controller.app.removeDownload(controller.url);
			controller.playTask = controller.app.findWaitingDownload();

			if (controller.playTask != null) {
				Runnable work = new PlaybackStartTask(this);
				if (controller.playTask.isPaused()) {
					new Thread(work).start();
				}
			}
			break;
		case 3:
			controller.actionButton.setVisibility(View.VISIBLE);
			controller.actionButton.setText("下载等待");
			break;
		case 5:
			controller.actionButton.setVisibility(View.VISIBLE);
			controller.actionButton.setText("下载出错");
			controller.app.refundCredit(controller.price);

			break;

		case 4:
			// The poller pauses the task before sending 4, so the restart thread runs once the
			// task reports paused; a new poller replaces the stopped one.
			controller.handler.removeCallbacks(controller.progressPoller);
			DownloadRestartTask work = new DownloadRestartTask(this);
			if (controller.downloadTask.isPaused()) {
				new Thread(work).start();
			}
			controller.progressPoller = new DownloadProgressPoller(controller, controller.url, controller.handler,
					controller.downloadTask);
			controller.handler.post(controller.progressPoller);
			break;
		}
	}

}
