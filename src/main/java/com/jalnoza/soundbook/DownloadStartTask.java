package com.jalnoza.soundbook;

import android.os.Message;

class DownloadStartTask implements Runnable {
	final BookDownloadController controller;
	private final String bookPath;
	private final int threadId;
	private final String bookName;
	private final String bookId;

	DownloadStartTask(BookDownloadController b, String fullSavePath, int threadId, String bookName, String bookId) {
		this.controller = b;
		this.bookPath = fullSavePath;
		this.threadId = threadId;
		this.bookName = bookName;
		this.bookId = bookId;
	}

	@Override
	public void run() {

		try {
			controller.downloadTask = new DownloadTask(controller.app, controller.handler, controller.dao,
					controller.defaultCover, bookPath, threadId, bookName, bookId);
			if (controller.app.hasOtherUnselected(bookPath)) {
				controller.downloadTask.pause();
			}
			controller.app.addLocalCategory(controller.downloadTask);
			controller.downloadTask.startDownload(2);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 4;
			controller.handler.sendMessage(message);
			controller.handler.removeCallbacks(controller.presenter);
		}
	}
}
