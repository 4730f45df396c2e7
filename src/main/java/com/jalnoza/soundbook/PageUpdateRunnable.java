/*
 * Runs on the activity's handler each page-timer tick: it counts reading time, advances the
 * estimated playPosition, and switches the picture when playback nears a page start in
 * sentenceOffsets. pageShown marks the page on screen, with index 0 the first page and index i+1
 * following offset i. Pictures come from resource ids when getPrebook is nonzero, otherwise from
 * file paths.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

class PageUpdateRunnable implements Runnable {
	final PageUpdateTimerTask timerTask;

	PageUpdateRunnable(PageUpdateTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	public void run() {
		if (this.timerTask.activity.mediaPlayer == null) {
			return;
		}

		// readAlarmTime grows every tick while a player exists, even when paused.
		this.timerTask.activity.app.readAlarmTime++;

		// playPosition is counted from ticks, not read from the player, and stays frozen while
		// paused or while pausedByCall is set.
		if (this.timerTask.activity.playing && (!this.timerTask.activity.pausedByCall)) {
			this.timerTask.activity.playPosition += 100;
		}

		// Switch to the page whose start offset is reached within the next 500 ms
		for (int i = 0; i < this.timerTask.activity.sentenceOffsets.length; i++) {
			// Below 300 the first page is restored once; after that, later passes fall through to
			// the offset check.
			if ((this.timerTask.activity.playPosition < 300)
					&& (this.timerTask.activity.pageShown[0] != 1)) {
				if (this.timerTask.activity.currentBook.getPrebook() != 0) {
					this.timerTask.activity.bookImage
							.setImageResource(this.timerTask.activity.currentBook.getSIndexes()[0]);

					// pageShown needs at least sentenceOffsets.length + 1 entries; clearing every
					// flag lets a page show again after playPosition moves back.
					for (int j = 0; j < 1 + this.timerTask.activity.sentenceOffsets.length; j++)
						this.timerTask.activity.pageShown[j] = 0;

					this.timerTask.activity.pageShown[0] = 1;
				} else {
					Drawable drawable = Drawable
							.createFromPath(this.timerTask.activity.currentBook
									.getPicPaths()[0]);

					this.timerTask.activity.bookImage.setImageDrawable(drawable);

					for (int j = 0; j < 1 + this.timerTask.activity.sentenceOffsets.length; j++)
						this.timerTask.activity.pageShown[j] = 0;

					this.timerTask.activity.pageShown[0] = 1;
				}
			} else if ((this.timerTask.activity.sentenceOffsets[i]
					- this.timerTask.activity.playPosition <= 500)
					&& (this.timerTask.activity.playPosition < this.timerTask.activity.sentenceOffsets[i])
					&& (this.timerTask.activity.pageShown[(i + 1)] != 1)) {
				// Example: offsets {2000, 5000} at playPosition 1600 give 2000 - 1600 = 400 <=
				// 500, so page 1 appears 400 before its offset.
				if (this.timerTask.activity.currentBook.getPrebook() != 0) {
					this.timerTask.activity.bookImage
							.setImageResource(this.timerTask.activity.currentBook
									.getSIndexes()[(i + 1)]);

					for (int j = 0; j < 1 + this.timerTask.activity.sentenceOffsets.length; j++)
						this.timerTask.activity.pageShown[j] = 0;

					this.timerTask.activity.pageShown[(i + 1)] = 1;
				} else {
					Drawable drawable = Drawable
							.createFromPath(this.timerTask.activity.currentBook
									.getPicPaths()[(i + 1)]);

					this.timerTask.activity.bookImage.setImageDrawable(drawable);

					SharedPreferences prefs = this.timerTask.activity
							.getSharedPreferences("settings", Context.MODE_PRIVATE);

					boolean pageText = prefs
							.getBoolean("page_text", true);

					if (pageText) {
						// The last offset's page shows the finish mark; otherwise, for example, i
						// = 0 of 2 offsets shows 1/2. Only the file-path branch updates this
						// counter.
						if (i + 1 == this.timerTask.activity.sentenceOffsets.length) {
							this.timerTask.activity.pageText.setText("完");
						} else {
							this.timerTask.activity.pageText.setText(""
									+ (i + 1) + "/"
									+ this.timerTask.activity.sentenceOffsets.length);
						}
					}

					for (int j = 0; j < 1 + this.timerTask.activity.sentenceOffsets.length; j++)
						this.timerTask.activity.pageShown[j] = 0;

					this.timerTask.activity.pageShown[(i + 1)] = 1;
				}
			}
		}
	}
}
