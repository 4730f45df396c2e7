/*
 * Resets playback on any player error; returning true marks the error handled, so MediaPlayer
 * skips its completion callback.
 */
package com.jalnoza.soundbook;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final BookPlayActivity activity;

	PlaybackErrorListener(BookPlayActivity activity) {
		this.activity = activity;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.activity.resetPlayback();

		return true;
	}
}
