/*
 * Opens BookDetailActivity for a tapped list row, passing the row position, the list activity's
 * current catIndex and a source value of 2.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookItemClickListener implements AdapterView.OnItemClickListener {
	final BookListActivity activity;

	BookItemClickListener(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.activity, BookDetailActivity.class);
		intent.putExtra("bookindex", position);
		intent.putExtra("bookcatindex", this.activity.catIndex);
		intent.putExtra("bookdetailfrom", 2);
		this.activity.startActivity(intent);
		// An exit animation of 0 leaves the outgoing list screen without an animation.
		this.activity.overridePendingTransition(R.anim.push_right_in, 0);
	}
}
