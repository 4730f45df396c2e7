/*
 * Watches touches on the shelf and opens the start screen when the user drags right while the
 * pager shows its first page.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfTouchListener2 implements OnTouchListener {
	final SongShelfActivity activity;
	ShelfTouchListener2(SongShelfActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.touchDownX = (int)event.getX();
			activity.startOpened = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A negative difference means the finger moved right of its down point. startOpened is
			// cleared on each down, which limits this to one launch per gesture.
			if(activity.touchDownX - event.getX() < 0 && !activity.startOpened && activity.viewPager.getCurrentItem() == 0) {
				Intent intent = new Intent(activity, BookStartActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, 0);
				activity.startOpened = true;
			}
			break;
		}
		return false;
	}   
}
