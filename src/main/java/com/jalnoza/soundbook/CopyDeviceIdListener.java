/*
 * Click handler that copies a device identifier to the system clipboard. It tries
 * activity.deviceInfo's getDeviceIdCode first and falls back to the app's telephony id; when
 * isValidId rejects both, it shows a long, centered warning toast instead of copying.
 */
package com.jalnoza.soundbook;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class CopyDeviceIdListener implements View.OnClickListener {
	final BookVersionActivity activity;

	CopyDeviceIdListener(BookVersionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each candidate goes through isValidId before it is copied, and the first valid one wins.
		if (activity.app.isValidId(activity.deviceInfo
				.getDeviceIdCode())) {
			clipboard.setText(activity.deviceInfo
					.getDeviceIdCode());
		} else if (activity.app.isValidId(activity.app
				.getTelephonyDeviceId())) {
			clipboard.setText(activity.app
					.getTelephonyDeviceId());
		} else {
			Toast toast = Toast
					.makeText(
							activity.app,
							"设备信息不合法，不能正常使用应用，请检查是否对本应用限制了获取设备信息，或者请更换更通用的设备使用",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}
		// This short confirmation toast follows the if/else chain, so it appears after every
		// branch.
		Toast toast = Toast.makeText(activity.app, "设备编号已复制到剪贴板",
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

}
