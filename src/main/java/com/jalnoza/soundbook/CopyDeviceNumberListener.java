/*
 * Copies the device ID code from the activity's deviceInfo to the system clipboard and confirms
 * with a short toast centered vertically.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.content.Context;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyDeviceNumberListener implements View.OnClickListener {
	final BookPointActivity activity;

	CopyDeviceNumberListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(this.activity.deviceInfo.getDeviceIdCode());

		// The toast is built with the application context rather than the activity.
		Toast toast = Toast.makeText(this.activity.app, "设备编号已复制到剪贴板", Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
