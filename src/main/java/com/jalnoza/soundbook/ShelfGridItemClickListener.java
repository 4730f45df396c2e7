/*
 * Handles taps on the shelf's paged book grid, where each page holds nine cells.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfGridItemClickListener implements OnItemClickListener {
	final SongShelfActivity activity;
	ShelfGridItemClickListener(SongShelfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		// The absolute index is page*9 plus the cell position. For example, page 1, cell 2 gives
		// 11: this plays book 11 if local plus downloaded books exceed 11, and otherwise opens the
		// server list instead.
		if((activity.page*9+arg2) >= (activity.localBookCount+activity.downloadedBookCount)) {
			Intent intent = new Intent(activity, SongServerActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in, 0);
		} else {
			Intent intent = new Intent(activity, BookPlayActivity.class);
			intent.putExtra("bookindex", (activity.page*9+arg2));
			intent.putExtra("bookcat", 1);
			activity.startActivity(intent);	
		}
	}
}
