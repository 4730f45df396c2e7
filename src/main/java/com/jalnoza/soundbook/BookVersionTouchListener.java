/*
 * Turns the copy button's text green while it is pressed and black on release, without consuming
 * the touch.
 */
package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class BookVersionTouchListener implements View.OnTouchListener {
	final BookVersionActivity activity;

	BookVersionTouchListener(BookVersionActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			activity.copyButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			activity.copyButton.setTextColor(0xFF000000);
		// Returning false passes the event on, so the button's click listener still fires.
		return false;
	}

}
