/*
 * Closes the book detail page, sliding it out to the right.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class DetailCloseListener implements View.OnClickListener {
	final BookDetailActivity activity;

	DetailCloseListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		// Called after finish so it sets this exit's animation; 0 leaves the page beneath
		// unanimated.
		activity.overridePendingTransition(0, R.anim.push_right_out);
	}
}
