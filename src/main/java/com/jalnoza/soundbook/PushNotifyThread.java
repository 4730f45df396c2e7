/*
 * Polls the push service every 20 seconds while running is true. When a new book exists and the
 * new_push setting allows it, it posts a notification that opens that book and saves the book's id
 * as new_id.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.SharedPreferences;

class PushNotifyThread extends Thread{
	final ServerPushService service;
	public boolean running = true;
	PushNotifyThread(ServerPushService app) {
		service = app;
	}

	public void run() {
		while(running) {
			try {
				Thread.sleep(20000);
				if(service.findNewBook() == null) continue;
				SharedPreferences options = service.getSharedPreferences("settings", Activity.MODE_PRIVATE);
				// Pushes default to on when the setting was never saved.
				if(!options.getBoolean("new_push", true)) continue;
				service.openIntent.putExtra("new_id", service.findNewBook().getId());
				service.pendingIntent = PendingIntent.getActivity(service, 0, service.openIntent, 0);
				service.notification.setLatestEventInfo(service, "星河儿童故事", service.findNewBook().getBookdesc(), service.pendingIntent);
				service.notificationManager.notify(service.notificationId, service.notification);
				options.edit().putString("new_id", service.findNewBook().getId()).commit();
			} catch (Exception e) {
				// Any failure only skips this round, and the loop keeps polling.
				e.printStackTrace();
			}
		}
	}
}
