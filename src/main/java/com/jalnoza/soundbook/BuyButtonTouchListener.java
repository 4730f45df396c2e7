/*
 * Gives the buy button press feedback by turning its text green on touch down and white on
 * release, reaching the button through the gesture listener's activity.
 */
package com.jalnoza.soundbook;

import android.view.MotionEvent;
import android.view.View;

/**
 * 购买按钮触摸监听器
 *
 */
class BuyButtonTouchListener implements View.OnTouchListener {

    final BookShowFlingListener gestureListener;

    BuyButtonTouchListener(BookShowFlingListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            gestureListener.activity.showButton.setTextColor(0xff009900);
        else if (event.getAction() == MotionEvent.ACTION_UP)
            gestureListener.activity.showButton.setTextColor(0xffffffff);
        // Returning false leaves the event unconsumed, so the button's click listener still runs.
        return false;
    }// end onTouch
}// end class
