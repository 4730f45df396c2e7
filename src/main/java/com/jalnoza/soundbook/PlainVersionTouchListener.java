/*
 * Turns the getKeyButton text of the listener's activity green while it is pressed and black on
 * release.
 */
package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class PlainVersionTouchListener implements View.OnTouchListener {
	final VersionQueryListener listener;

	PlainVersionTouchListener(VersionQueryListener listener) {
		this.listener = listener;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			listener.activity.getKeyButton.setTextColor(0xFF009900);
		else if (event.getAction() == MotionEvent.ACTION_UP)
			listener.activity.getKeyButton.setTextColor(0xFF000000);
		// Returning false leaves the touch unconsumed, so the button's click handling stays
		// intact.
		return false;
	}

}
