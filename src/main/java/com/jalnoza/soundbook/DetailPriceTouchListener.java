/*
 * Gives press feedback by turning the activity's download button text green on touch down and
 * black on touch up. The color changes on that button, not on the touched view.
 */
package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class DetailPriceTouchListener implements View.OnTouchListener {

	final DetailQueryListener parent;

	DetailPriceTouchListener(DetailQueryListener parent) {
		this.parent = parent;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			parent.activity.downloadButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			parent.activity.downloadButton.setTextColor(0xFF000000);
		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}
}
