/*
 * Runs the application's getExternalResources call on its own thread rather than the caller's.
 */
package com.jalnoza.soundbook;

class BookPrefetchThread extends Thread {
	final BookListActivity activity;

	BookPrefetchThread(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.app.getExternalResources();
	}
}
