/*
 * Background thread whose only job is to load the app's online song list.
 */
package com.jalnoza.soundbook;

class ServerStartThread extends Thread {
	final SongServerActivity activity;
	ServerStartThread(SongServerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.app.loadOnlineSongs();
				
	}
	
}
