/*
 * Runs the app's loadShowBooks call on a separate thread instead of the caller's.
 */
package com.jalnoza.soundbook;

class BookShowInitThread extends Thread {
	final BookShowActivity activity;

	BookShowInitThread(BookShowActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.app.loadShowBooks();
	}
}
