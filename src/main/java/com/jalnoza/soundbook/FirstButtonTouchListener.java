/*
 * Tints copyPointButton text green while pressed and black on release; returning false leaves the
 * touch unconsumed so the button's normal click handling still runs.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class FirstButtonTouchListener implements View.OnTouchListener {
	final BookPointActivity activity;

	FirstButtonTouchListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.activity.copyPointButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			this.activity.copyPointButton.setTextColor(Color.BLACK);

		return false;
	}
}
