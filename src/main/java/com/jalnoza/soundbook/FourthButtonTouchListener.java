package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class FourthButtonTouchListener implements View.OnTouchListener {
	final BookPointActivity activity;

	FourthButtonTouchListener(BookPointActivity paramBookPointActivity) {
		this.activity = paramBookPointActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == 0)
			this.activity.getPoint4Button.setTextColor(-16738048);
		else if (paramMotionEvent.getAction() == 1)
			this.activity.getPoint4Button.setTextColor(-16777216);

		return false;
	}
}
