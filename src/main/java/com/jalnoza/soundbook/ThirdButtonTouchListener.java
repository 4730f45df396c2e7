package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class ThirdButtonTouchListener implements View.OnTouchListener {
	final BookPointActivity activity;

	ThirdButtonTouchListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0)
			this.activity.getPoint2Button.setTextColor(-16738048);
		else if (event.getAction() == 1)
			this.activity.getPoint2Button.setTextColor(-16777216);

		return false;
	}
}
