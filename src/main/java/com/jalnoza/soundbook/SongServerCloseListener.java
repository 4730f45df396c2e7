/*
 * Closes the server book screen on click, sliding it out to the right, with no enter animation for
 * the screen beneath.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SongServerCloseListener implements OnClickListener {
	final SongServerActivity activity;
	SongServerCloseListener(SongServerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();					
		activity.overridePendingTransition(0, R.anim.push_right_out);
	}	
}
