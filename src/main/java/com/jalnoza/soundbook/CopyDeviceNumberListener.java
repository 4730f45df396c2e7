package com.jalnoza.soundbook;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

class CopyDeviceNumberListener implements View.OnClickListener {
	final BookPointActivity activity;

	CopyDeviceNumberListener(BookPointActivity paramBookPointActivity) {
		this.activity = paramBookPointActivity;
	}

	public void onClick(View paramView) {
		((ClipboardManager) this.activity.getSystemService("clipboard"))
				.setText(this.activity.deviceInfo.getDeviceIdCode());

		Toast localToast = Toast.makeText(this.activity.app, "设备编号已复制到剪贴板", 0);

		localToast.setGravity(16, 0, 0);
		localToast.show();
	}
}
