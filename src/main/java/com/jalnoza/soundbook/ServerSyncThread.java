/*
 * Runs the app's recent-book load on its own thread, off the UI thread.
 */
package com.jalnoza.soundbook;

class ServerSyncThread extends Thread{
	final BookServerActivity outer;
	ServerSyncThread(BookServerActivity outer)
	{
		this.outer = outer;
	}
	public void run() {
		outer.app.loadRecentBooks();
	}
}
