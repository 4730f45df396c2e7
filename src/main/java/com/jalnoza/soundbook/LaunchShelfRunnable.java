/*
 * Opens the shelf screen from the start screen, then finishes the start activity so it leaves the
 * back stack.
 */
package com.jalnoza.soundbook;

import android.content.Intent;

class LaunchShelfRunnable implements Runnable {
	final BookStartActivity activity;

	LaunchShelfRunnable(BookStartActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent(activity, BookShelfActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
