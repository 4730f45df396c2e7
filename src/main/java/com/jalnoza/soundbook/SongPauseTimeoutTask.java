/*
 * Releases the activity's wake lock, if any, when posted 30 seconds after a song ends without
 * auto-advance.
 */
package com.jalnoza.soundbook;

class SongPauseTimeoutTask implements Runnable {
	final PlaybackCompletionListener owner;

	SongPauseTimeoutTask(PlaybackCompletionListener owner) {
		this.owner = owner;
	}

	public void run() {
		if (this.owner.activity.wakeLock != null)
			this.owner.activity.wakeLock.release();
	}
}
