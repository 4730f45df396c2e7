/*
 * Builds a new download task from the controller's shared app, handler, DAO and default cover plus
 * this task's URL, price, key and title. It stores the task on the controller, registers it with
 * the app and starts it with argument 2, sending message 4 and removing the progress poller on
 * failure.
 */
package com.jalnoza.soundbook;

import android.os.Message;

class DownloadStartTask implements Runnable {
	final BookDownloadController controller;
	private final String url;
	private final int price;
	private final String bookKey;
	private final String bookTitle;

	DownloadStartTask(BookDownloadController controller, String url, int price, String bookKey, String bookTitle) {
		this.controller = controller;
		this.url = url;
		this.price = price;
		this.bookKey = bookKey;
		this.bookTitle = bookTitle;
	}

	@Override
	public void run() {

		try {
			controller.downloadTask = new DownloadTask(controller.app, controller.handler, controller.dao,
					controller.defaultCover, url, price, bookKey, bookTitle);
			// If the app reports another active download, the new task is paused before it is
			// registered, and startDownload is still called afterwards.
			if (controller.app.hasOtherActiveDownload(url)) {
				controller.downloadTask.pause();
			}
			controller.app.addDownload(controller.downloadTask);
			controller.downloadTask.startDownload(2);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 4;
			controller.handler.sendMessage(message);
			controller.handler.removeCallbacks(controller.progressPoller);
		}
	}
}
