/*
 * Shows a loading label on the load-more button, then schedules LoadMoreRunnable two seconds later
 * on a Handler.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final BookListActivity activity;

	LoadMoreClickListener(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadMoreButton.setText("加载中...");
		// new Handler() binds to the calling thread's Looper, so the runnable later runs on that
		// same thread.
		new Handler().postDelayed(new LoadMoreRunnable(this), 2*1000);
	}
}
