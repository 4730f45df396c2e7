/*
 * Posts or refreshes the playback notification. FLAG_UPDATE_CURRENT keeps one PendingIntent for
 * notifyIntent with updated extras, and reusing notificationId replaces the earlier notification.
 */
package com.jalnoza.soundbook;

import android.app.PendingIntent;

class NotificationRunnable implements Runnable {
	final BookPlayActivity activity;

	NotificationRunnable(BookPlayActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.pendingIntent = PendingIntent.getActivity(this.activity, 0, this.activity.notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		this.activity.notification.setLatestEventInfo(this.activity, "有声故事绘本", "播放中", this.activity.pendingIntent);

		this.activity.notificationManager.notify(this.activity.notificationId, this.activity.notification);
	}
}
