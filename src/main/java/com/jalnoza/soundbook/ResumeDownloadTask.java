/*
 * Resumes the download for the controller's stored URL after asking the app to pause its other
 * downloads, then starts the task with argument 2. On failure it sends message 4, pauses the task
 * and removes the progress poller.
 */
package com.jalnoza.soundbook;

import android.os.Message;

class ResumeDownloadTask implements Runnable {
	final BookDownloadController controller;

	ResumeDownloadTask(BookDownloadController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			controller.app.pauseOtherDownloads(controller.url);
			// A null task means none exists on this controller yet, so one is built from the
			// stored URL, price, key and title and registered with the app.
			if (controller.downloadTask == null) {
				controller.downloadTask = new DownloadTask(controller.app, controller.handler, controller.dao,
						controller.defaultCover, controller.url, controller.price, controller.bookKey,
						controller.bookTitle);
				controller.app.addDownload(controller.downloadTask);
				controller.downloadTask.startDownload(2);
			} else {
				controller.downloadTask.resume();
				controller.downloadTask.startDownload(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 4;
			controller.handler.sendMessage(message);
			controller.downloadTask.pause();
			controller.handler.removeCallbacks(controller.progressPoller);
		}
	}
}
