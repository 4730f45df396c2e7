package com.jalnoza.soundbook;

class SongPauseTimeoutTask implements Runnable {
	final PlaybackCompletionListener owner;

	SongPauseTimeoutTask(PlaybackCompletionListener paramPlaybackCompletionListener) {
		this.owner = paramPlaybackCompletionListener;
	}

	public void run() {
		if (this.owner.activity.wakeLock != null)
			this.owner.activity.wakeLock.release();
	}
}
