/*
 * Timer callback that posts one PageUpdateRunnable per tick to the activity's handler, keeping UI
 * work off the Timer thread.
 */
package com.jalnoza.soundbook;

import java.util.TimerTask;

class PageUpdateTimerTask extends TimerTask {
	final BookPlayActivity activity;

	PageUpdateTimerTask(BookPlayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.handler.post(new PageUpdateRunnable(this));
	}
}
