/*
 * Closes the BookSearchActivity on click; overridePendingTransition follows finish so the exit
 * plays push_right_out with no enter animation.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookSearchBackClickListener implements View.OnClickListener {
	final BookSearchActivity activity;

	BookSearchBackClickListener(BookSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(0, R.anim.push_right_out);
	}
}
