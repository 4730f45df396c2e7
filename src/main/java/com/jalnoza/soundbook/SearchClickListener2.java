/*
 * Opens the search screen from the server screen, tags the request with source code 1, and slides
 * the new screen in from the right.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchClickListener2 implements OnClickListener{
	final BookServerActivity outer;
	SearchClickListener2(BookServerActivity outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(outer,BookSearchActivity.class);
        intent.putExtra("booksearchfrom", 1);
        outer.startActivity(intent);
        outer.overridePendingTransition(R.anim.push_right_in, 0);
	}

}
