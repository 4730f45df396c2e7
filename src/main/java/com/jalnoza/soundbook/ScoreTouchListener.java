/*
 * Gives press feedback on the activity's score button. Its text turns green on touch down and
 * black on touch up.
 */
package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class ScoreTouchListener implements View.OnTouchListener {

	final DetailQueryListener parent;

	ScoreTouchListener(DetailQueryListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			parent.activity.scoreButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			parent.activity.scoreButton.setTextColor(0xFF000000);
		// Returning false lets the score button's click listener still receive the tap.
		return false;
	}
}
