/*
 * Watches touches on the shelf. While the first page is showing, it opens the start screen once
 * per gesture when the finger moves right.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ShelfTouchListener implements View.OnTouchListener {

    final BookShelfActivity activity;

    ShelfTouchListener(BookShelfActivity activity) {
        this.activity = activity;

    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press records the x origin and makes the start screen able to open
                // again.
                activity.touchDownX = (int) event.getX();
                activity.startOpened = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative touchDownX - x means the finger is right of where it went down: down
                // at 100 and now at 140 gives -40.
                if ((float) (activity.touchDownX - event.getX()) < 0
                        && !activity.startOpened && activity.viewPager.getCurrentItem() == 0) {
                    Intent intent = new Intent(activity, BookStartActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_left_in, 0);
                    activity.startOpened = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }// end switch
        // Returning false lets the view's own touch handling still receive the event.
        return false;
    }

}
