/*
 * Shows the caption for the current playPosition on each text-timer tick. Caption i from
 * getTextPlay appears once playback is within 500 of textOffsets[i], and textShown stops it from
 * being set again.
 */
package com.jalnoza.soundbook;

class TextUpdateRunnable implements Runnable {
	final TextUpdateTimerTask timerTask;

	TextUpdateRunnable(TextUpdateTimerTask timerTask) {
		this.timerTask = timerTask;
	}

	public void run() {
		if ((this.timerTask.activity.mediaPlayer == null)
				|| (this.timerTask.activity.textOffsets == null)) {
			return;
		}

		for (int i = 0; i < this.timerTask.activity.textOffsets.length; i++) {
			if ((this.timerTask.activity.playPosition < 300)
					&& (this.timerTask.activity.textShown[0] != 1)) {
				// Below 300 the caption is cleared once; textShown needs textOffsets.length + 1
				// entries.
				this.timerTask.activity.playText.setText("");
				this.timerTask.activity.textShown[0] = 1;
			} else if ((this.timerTask.activity.textOffsets[i]
					- this.timerTask.activity.playPosition <= 500)
					&& (this.timerTask.activity.playPosition < this.timerTask.activity.textOffsets[i])
					&& (this.timerTask.activity.textShown[(i + 1)] != 1)) {
				// Example: offsets {1000} at position 600 show caption 0.
				this.timerTask.activity.playText.setText(this.timerTask.activity.currentBook
						.getTextPlay()[i]);

				for (int j = 0; j < 1 + this.timerTask.activity.textOffsets.length; j++)
					this.timerTask.activity.textShown[j] = 0;

				this.timerTask.activity.textShown[(i + 1)] = 1;
			}
		}
	}
}
