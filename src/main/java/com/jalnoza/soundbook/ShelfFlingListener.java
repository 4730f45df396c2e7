/*
 * Watches flings on the shelf and opens the showcase screen on a rightward swipe of more than 120
 * pixels, but only while the pager is on its first page.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfFlingListener extends GestureDetector.SimpleOnGestureListener {

    final BookShelfActivity activity;

    ShelfFlingListener(BookShelfActivity activity) {
        this.activity = activity;

    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        // Both conditions must hold; on other pages, or with shorter or leftward swipes, the
        // method returns false and the fling is reported as not consumed.
        if (x > 120 && activity.viewPager.getCurrentItem() == 0) {
            Intent intent = new Intent(activity, BookShowActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, 0);
            return true;
        }
        return false;
    }
}
