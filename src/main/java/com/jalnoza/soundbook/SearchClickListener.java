/*
 * Opens BookSearchActivity from the book list with booksearchfrom set to 1, sliding the new screen
 * in from the right and giving the outgoing screen no animation.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchClickListener implements View.OnClickListener {
	final BookListActivity activity;

	SearchClickListener(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity, BookSearchActivity.class);
		intent.putExtra("booksearchfrom", 1);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.push_right_in, 0);
	}
}
