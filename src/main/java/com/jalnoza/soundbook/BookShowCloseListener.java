/*
 * Closes the show screen on click by finishing the activity, then plays a push-left exit animation
 * with no enter animation.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookShowCloseListener implements View.OnClickListener {
	final BookShowActivity activity;

	BookShowCloseListener(BookShowActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_left_out);
	}

}
