/*
 * Decides what happens when the player reaches the end of the track. Category 0 uses
 * app.shelfBooks and book_autonext (default false); other categories use activity.books and
 * song_autonext (default true). With auto-advance it moves to the next item, wrapping to index 0,
 * and restarts playback and timers. Without it, it marks playback finished, shows replay controls,
 * and posts a task that releases the wake lock 30 seconds later.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final BookPlayActivity activity;

	PlaybackCompletionListener(BookPlayActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer mp) {
		// Clears the caption and page counter left from the ended track.
		this.activity.playText.setText("");
		this.activity.pageText.setText("");

		SharedPreferences prefs = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);

		boolean autonextBook = prefs.getBoolean("book_autonext", false);
		boolean autonextSong = prefs.getBoolean("song_autonext", true);

		if (this.activity.bookCategory == 0) {
			if (autonextBook) {
				this.activity.bookIndex++;
				// Example: with 5 shelf books, index 4 becomes 5 and wraps to 0.
				if (this.activity.bookIndex == this.activity.app.shelfBooks.size()) {
					this.activity.bookIndex = 0;
				}

				// The ended track's timers are cancelled before startPageTimer and startTextTimer
				// start new ones.
				if (this.activity.playTimer != null)
					this.activity.playTimer.cancel();
				if (this.activity.textTimer != null) {
					this.activity.textTimer.cancel();
				}
				// State is reset before startPlayback so the new track begins at playPosition 0
				// with playing false.
				this.activity.currentBook = this.activity.app.shelfBooks.get(this.activity.bookIndex);
				this.activity.playing = false;
				this.activity.playPosition = 0;
				this.activity.startPlayback();
				this.activity.startPageTimer();
				this.activity.startTextTimer();
				// Only books check the reading alarm again after auto-advance.
				this.activity.showReadAlarm();
			} else {
				if (this.activity.controlWindow != null) {
					ControlPopupWindow controlWindow = this.activity.controlWindow;
					// Replay icon; seek and mute buttons hidden, and prev, next and cancel shown.
					controlWindow.playPauseButton.setImageResource(R.drawable.ic_replay);
					controlWindow.backwardButton.setVisibility(View.GONE);
					controlWindow.forwardButton.setVisibility(View.GONE);
					controlWindow.nextButton.setVisibility(View.VISIBLE);
					controlWindow.prevButton.setVisibility(View.VISIBLE);
					controlWindow.silentButton.setVisibility(View.GONE);
					controlWindow.cancelButton.setVisibility(View.VISIBLE);

					controlWindow.showAtLocation((View) this.activity.findViewById(R.id.book_image),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					// A window created here also gets the current brightness mode applied before
					// showing.
					this.activity.controlWindow = new ControlPopupWindow(this.activity, this.activity.clickListener);
					ControlPopupWindow controlWindow = this.activity.controlWindow;

					controlWindow.playPauseButton.setImageResource(R.drawable.ic_replay);
					controlWindow.backwardButton.setVisibility(View.GONE);
					controlWindow.forwardButton.setVisibility(View.GONE);
					controlWindow.prevButton.setVisibility(View.VISIBLE);
					controlWindow.nextButton.setVisibility(View.VISIBLE);
					controlWindow.silentButton.setVisibility(View.GONE);
					controlWindow.cancelButton.setVisibility(View.VISIBLE);
					this.activity.setBrightnessMode(this.activity.brightnessMode);

					this.activity.controlWindow.showAtLocation((View) this.activity.findViewById(R.id.book_image),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				// finished makes PlayerPanelClickListener build replay controls on the next tap.
				this.activity.finished = true;
				this.activity.playing = false;
				this.activity.lockReleaser = new BookPauseTimeoutTask(this);
				// The wake lock is held 30 more seconds, then released by the posted task kept in
				// lockReleaser.
				this.activity.handler.postDelayed(this.activity.lockReleaser, 30000L);
			}
		} else if (autonextSong) {
			this.activity.bookIndex++;
			if (this.activity.bookIndex == this.activity.books.size()) {
				this.activity.bookIndex = 0;
			}

			if (this.activity.playTimer != null)
				this.activity.playTimer.cancel();
			if (this.activity.textTimer != null) {
				this.activity.textTimer.cancel();
			}
			this.activity.currentBook = this.activity.books.get(this.activity.bookIndex);
			this.activity.playing = false;
			this.activity.playPosition = 0;
			this.activity.startPlayback();
			this.activity.startPageTimer();
			this.activity.startTextTimer();
		} else {
			// For other categories an existing control window is switched to replay controls but
			// not shown, and none is created.
			if (this.activity.controlWindow != null) {
				ControlPopupWindow controlWindow = this.activity.controlWindow;
				controlWindow.playPauseButton.setImageResource(R.drawable.ic_replay);
				controlWindow.backwardButton.setVisibility(View.GONE);
				controlWindow.forwardButton.setVisibility(View.GONE);
				controlWindow.nextButton.setVisibility(View.VISIBLE);
				controlWindow.prevButton.setVisibility(View.VISIBLE);
				controlWindow.silentButton.setVisibility(View.GONE);
				controlWindow.cancelButton.setVisibility(View.VISIBLE);
			}

			this.activity.finished = true;
			this.activity.playing = false;
			this.activity.lockReleaser = new SongPauseTimeoutTask(this);
			this.activity.handler.postDelayed(this.activity.lockReleaser, 30000L);
		}
	}
}
