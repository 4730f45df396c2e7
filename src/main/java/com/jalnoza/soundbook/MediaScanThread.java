/*
 * Fetches new books through the application object on its own thread, keeping the work off the
 * caller's thread.
 */
package com.jalnoza.soundbook;

class MediaScanThread extends Thread {
	final BookNewActivity activity;
	
	MediaScanThread(BookNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        activity.app.fetchNewBooks();
	}
}
