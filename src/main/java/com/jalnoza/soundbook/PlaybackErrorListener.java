package com.jalnoza.soundbook;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final BookPlayActivity activity;

	PlaybackErrorListener(BookPlayActivity paramActivity) {
		this.activity = paramActivity;
	}

	public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
		this.activity.resetPlayback();

		return true;
	}
}
