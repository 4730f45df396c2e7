package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

class ThirdButtonTouchListener implements View.OnTouchListener {
	final BookPointActivity activity;

	ThirdButtonTouchListener(BookPointActivity paramBookPointActivity) {
		this.activity = paramBookPointActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == 0)
			this.activity.getPoint2Button.setTextColor(-16738048);
		else if (paramMotionEvent.getAction() == 1)
			this.activity.getPoint2Button.setTextColor(-16777216);

		return false;
	}
}
