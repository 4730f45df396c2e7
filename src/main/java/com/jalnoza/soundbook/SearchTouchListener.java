/*
 * Tints searchButton text green while pressed and black on release; returning false leaves the
 * touch unconsumed so the button's click handling still runs.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
	final BookSearchActivity activity;

	SearchTouchListener(BookSearchActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.activity.searchButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			this.activity.searchButton.setTextColor(Color.BLACK);

		return false;
	}
}
