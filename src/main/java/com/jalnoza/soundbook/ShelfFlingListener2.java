/*
 * Watches for a fling on the shelf and opens BookShowActivity when the fling qualifies, returning
 * true only in that case.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfFlingListener2 extends GestureDetector.SimpleOnGestureListener {
	final SongShelfActivity activity;

	ShelfFlingListener2(SongShelfActivity activity) {
		this.activity = activity;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean isFlinged = false;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Only a rightward move of more than 120 pixels on the first pager page counts. For
		// example, x going from 100 to 250 gives dx 150 and triggers on page 0. The vertical
		// distance and both velocities are ignored.
		if (dx > 120 && activity.viewPager.getCurrentItem() == 0) {
			Intent intent = new Intent(activity, BookShowActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in, 0);
			isFlinged = true;
		}
		return isFlinged;
	}
}
