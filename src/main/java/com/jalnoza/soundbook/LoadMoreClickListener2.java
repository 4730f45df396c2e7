/*
 * On a load-more click, shows a loading label and schedules LoadMoreRunnable2 to run two seconds
 * later.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

class LoadMoreClickListener2 implements OnClickListener {
	final SongServerActivity activity;
	LoadMoreClickListener2(SongServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.loadMoreButton.setText("加载中...");
		
		// Each click stores a new Handler in the activity, bound to the clicking thread's looper.
		activity.handler = new Handler();
		activity.handler.postDelayed(new LoadMoreRunnable2(this), 2000);
	}

}
