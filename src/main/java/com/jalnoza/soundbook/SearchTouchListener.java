package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final BookSearchActivity activity;

	SearchTouchListener(BookSearchActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0)
			this.activity.searchButton.setTextColor(-16738048);
		else if (event.getAction() == 1)
			this.activity.searchButton.setTextColor(-16777216);

		return false;
	}
}
