/*
 * Runs the app's sample-book loading on its own background thread.
 */
package com.jalnoza.soundbook;

class BookAppStartThread extends Thread {

	final BookApp app;
	BookAppStartThread(BookApp app) {
		this.app = app;
	}
	public void run() {
		app.loadSampleBooks();	
	}  
}
