/*
 * Opens the server book list from the shelf when the entry view is clicked. The new screen slides
 * in from the right, and the shelf has no exit animation.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ServerEntryClickListener implements OnClickListener {
	final SongShelfActivity activity;
	ServerEntryClickListener(SongShelfActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SongServerActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, 0);

	}
}
