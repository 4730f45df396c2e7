/*
 * Checks the typed key against the device's letter id from DeviceIdHelper; on a match it saves the
 * key as vipkey in the private settings and closes the activity, and either way a centered long
 * toast reports the outcome.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Stores the key as the setting vipkey only when it is this device's key.
 */
class ActivateClickListener implements View.OnClickListener {
	final BookActivateActivity activity;

	ActivateClickListener(BookActivateActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String key = activity.keyInput.getText().toString();
		Toast toast;
		// The length check runs first, so an empty field is rejected before the device id is
		// computed.
		if (key.length() > 0 && key.equals(new DeviceIdHelper(activity.app).getDeviceIdLetters())) {
			activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("vipkey", key).commit();
			toast = Toast.makeText(activity.app, "激活成功", Toast.LENGTH_LONG);
			activity.finish();
		} else {
			toast = Toast.makeText(activity.app, "激活码错误", Toast.LENGTH_LONG);
		}
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
