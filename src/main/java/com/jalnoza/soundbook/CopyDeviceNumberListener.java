package com.jalnoza.soundbook;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyDeviceNumberListener implements View.OnClickListener {
	final BookPointActivity activity;

	CopyDeviceNumberListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		((ClipboardManager) this.activity.getSystemService("clipboard"))
				.setText(this.activity.deviceInfo.getDeviceIdCode());

		Toast toast = Toast.makeText(this.activity.app, "设备编号已复制到剪贴板", 0);

		toast.setGravity(16, 0, 0);
		toast.show();
	}
}
