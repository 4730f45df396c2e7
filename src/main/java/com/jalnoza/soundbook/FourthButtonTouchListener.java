/*
 * Tints getPoint4Button text green while pressed and black on release; returning false leaves the
 * touch unconsumed so the button's normal click handling still runs.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class FourthButtonTouchListener implements View.OnTouchListener {
	final BookPointActivity activity;

	FourthButtonTouchListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.activity.getPoint4Button.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			this.activity.getPoint4Button.setTextColor(Color.BLACK);

		return false;
	}
}
