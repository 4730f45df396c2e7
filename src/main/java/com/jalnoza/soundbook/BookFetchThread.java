/*
 * Runs the app's book loading for one category index on its own thread, off the caller's thread.
 */
package com.jalnoza.soundbook;

class BookFetchThread extends Thread {
	final BookListActivity activity;
	private final int index;

	BookFetchThread(BookListActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		this.activity.app.loadBooks(this.index);
	}
}
