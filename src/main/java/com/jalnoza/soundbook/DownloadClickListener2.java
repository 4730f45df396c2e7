/*
 * When external storage is mounted, opens BookDownloadActivity with a slide-in animation.
 * Otherwise it shows a long toast asking for an SD card and stays on the current screen.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class DownloadClickListener2 implements View.OnClickListener {
	final BookListActivity activity;

	DownloadClickListener2(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FileHelper fileHelper = new FileHelper();
		if (fileHelper.isExternalStorageMounted()) {
			Intent intent = new Intent(this.activity, BookDownloadActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.push_right_in, 0);
		} else {
			// The toast is built with the activity's app object as its Context.
			Toast.makeText(this.activity.app, "请插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
}
