/*
 * Opens the download screen when external storage is mounted. Otherwise it shows a long toast
 * asking for an SD card and stays on the current screen.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SongServerDownloadListener implements OnClickListener {
	final SongServerActivity activity;
	SongServerDownloadListener(SongServerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		FileHelper helper = new FileHelper();
		// The check runs on every click, so inserting a card later lets the next click through.
		if(!helper.isExternalStorageMounted()) {
			Toast.makeText(activity.app, "请插入SD卡", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(activity, BookDownloadActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, 0);
		}
	}
}
