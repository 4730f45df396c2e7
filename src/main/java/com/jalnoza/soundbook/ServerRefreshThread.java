/*
 * Runs the app's sample-book load on its own thread, off the UI thread.
 */
package com.jalnoza.soundbook;

class ServerRefreshThread extends Thread{
	final BookServerActivity outer;
	ServerRefreshThread(BookServerActivity outer)
	{
		this.outer = outer;
	}
	
	public void run()
	{
		outer.app.loadSampleBooks();
	}
}
