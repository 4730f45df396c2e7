/*
 * Closes the version screen on click by finishing the activity, then plays a push-right exit
 * animation with no enter animation.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookVersionCloseListener implements View.OnClickListener {
	final BookVersionActivity activity;

	BookVersionCloseListener(BookVersionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_right_out);
	}

}
