/*
 * Runnable that resumes the controller's current download task and starts it with argument 2. On
 * any exception it sends message 4 to the controller's handler, pauses the task and removes the
 * progress poller callbacks.
 */
package com.jalnoza.soundbook;

import android.os.Message;

class DownloadRestartTask implements Runnable {
	final BookDownloadHandler handler;

	DownloadRestartTask(BookDownloadHandler bookDownloadHandler) {
		this.handler = bookDownloadHandler;
	}

	@Override
	public void run() {
		try {
			handler.controller.downloadTask.resume();
			handler.controller.downloadTask.startDownload(2);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 4;
			handler.controller.handler.sendMessage(message);
			handler.controller.downloadTask.pause();
			handler.controller.handler.removeCallbacks(handler.controller.progressPoller);
		}
	}
}
