/*
 * Turns the show button's text green while it is pressed and white on release, without consuming
 * the touch.
 */
package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class BookShowTouchListener implements View.OnTouchListener {
	final BookShowActivity activity;

	BookShowTouchListener(BookShowActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.showButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			activity.showButton.setTextColor(0xFFFFFFFF);
		// Returning false passes the event on, so the button's own click handling still runs.
		return false;
	}

}
