/*
 * Opens the book detail screen when an item in the server activity's list is tapped. It passes the
 * tapped position as the book index and slides the new screen in from the right, with no exit
 * animation for the list.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookDetailClickListener implements OnItemClickListener {
	final SongServerActivity activity;
	BookDetailClickListener(SongServerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Intent intent = new Intent(activity, BookDetailActivity.class);
		// The adapter position (arg2), not the row id (arg3), is what identifies the book.
		intent.putExtra("bookindex", arg2);
		intent.putExtra("bookdetailfrom", 3);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, 0);
	}
}
