/*
 * On a load-more tap, changes the button label and schedules SearchLoadMoreTask to append results
 * after a fixed 2000 ms delay.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

class SearchLoadMoreListener implements OnClickListener{
	final BookSearchResultActivity outer;
	SearchLoadMoreListener(BookSearchResultActivity outer)
	{
		this.outer = outer;
	}
	public void onClick(View v) {
		outer.loadMoreButton.setText("加载中...");
    	// Created on the UI thread, so the delayed task also runs there and may touch views.
    	Handler handler = new Handler();
    	handler.postDelayed(new SearchLoadMoreTask(this), 2000);
    }
}
