/*
 * Runnable that resumes the controller's play task and starts it with argument 2. On failure it
 * sends message 4 through the play task's own handler and pauses it, leaving the progress poller
 * alone.
 */
package com.jalnoza.soundbook;

import android.os.Message;

class PlaybackStartTask implements Runnable {
	final BookDownloadHandler handler;

	PlaybackStartTask(BookDownloadHandler bookDownloadHandler) {
		this.handler = bookDownloadHandler;
	}

	@Override
	public void run() {
		try {
			handler.controller.playTask.resume();
			handler.controller.playTask.startDownload(2);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 4;
			handler.controller.playTask.getHandler().sendMessage(message);
			handler.controller.playTask.pause();
		}
	}
}
