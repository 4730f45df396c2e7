/*
 * Runs the app's recent-book loading on its own background thread.
 */
package com.jalnoza.soundbook;

class BookAppCacheThread extends Thread {

	final BookApp app;
	BookAppCacheThread(BookApp app) {
		this.app = app;
	}
	public void run() {
		app.loadRecentBooks();
	}  
}
