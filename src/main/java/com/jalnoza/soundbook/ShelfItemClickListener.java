/*
 * Item click handler that closes the song shelf with a zoom-in transition.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfItemClickListener implements OnItemClickListener {
	final SongShelfActivity activity;
	ShelfItemClickListener(SongShelfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Intent intent = new Intent(activity, BookShelfActivity.class);
		activity.finish();					
		activity.overridePendingTransition(R.anim.zoomin, 0);
		// The drop-down is only set once the shelf menu has been opened, so it may still be null
		// here.
		if(activity.dropDownWindow != null) {
			activity.dropDownWindow.dismiss();
		}
	}
}
