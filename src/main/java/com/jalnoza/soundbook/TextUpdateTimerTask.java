/*
 * Timer callback that posts one TextUpdateRunnable per tick to the activity's handler, keeping UI
 * work off the Timer thread.
 */
package com.jalnoza.soundbook;

import java.util.TimerTask;

class TextUpdateTimerTask extends TimerTask {
	final BookPlayActivity activity;

	TextUpdateTimerTask(BookPlayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.handler.post(new TextUpdateRunnable(this));
	}
}
