/*
 * Item click handler that replaces the song server screen with the book server screen. It zooms in
 * and dismisses the drop-down if one was opened.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SongServerItemClickListener implements OnItemClickListener {
	final SongServerActivity activity;
	SongServerItemClickListener(SongServerActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Intent intent = new Intent(activity, BookServerActivity.class);
 		// finish only marks the activity to close, so the launch below still runs from it.
 		activity.finish();	
 		activity.startActivity(intent);
 		activity.overridePendingTransition(R.anim.zoomin, 0);
 		if(activity.dropDownWindow != null) {
 			activity.dropDownWindow.dismiss();
 		}
	}
}
