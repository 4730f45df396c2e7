/*
 * Runs the app's catalog load on a separate background thread.
 */
package com.jalnoza.soundbook;

class AppInitThread extends Thread {
	final BookApp app;

	AppInitThread(BookApp app) {
		this.app = app;
	}

	public void run() {
		app.loadCatalog();
	}
}
