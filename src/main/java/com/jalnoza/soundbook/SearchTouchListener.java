package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final BookSearchActivity activity;

	SearchTouchListener(BookSearchActivity paramBookSearchActivity) {
		this.activity = paramBookSearchActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == 0)
			this.activity.searchButton.setTextColor(-16738048);
		else if (paramMotionEvent.getAction() == 1)
			this.activity.searchButton.setTextColor(-16777216);

		return false;
	}
}
