/*
 * Opens the detail screen for a tapped search result. It passes the tapped position and a source
 * code chosen from how the search began.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchResultItemClickListener implements OnItemClickListener {
	final BookSearchResultActivity outer;
	SearchResultItemClickListener(BookSearchResultActivity outer)
	{
		this.outer = outer;
	}
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		Intent intent = new Intent(outer,BookDetailActivity.class);
		intent.putExtra("bookindex",position);
		// A searchFrom of 1 sends 5, and any other value sends 6. For example, a category search
		// (code 1) yields 5, and a full-list search (code 0) yields 6.
		if(outer.searchFrom == 1)
			intent.putExtra("bookdetailfrom",5);
		else
			intent.putExtra("bookdetailfrom",6);
		outer.startActivity(intent);
		outer.overridePendingTransition(R.anim.push_right_in, 0);
	}
}
