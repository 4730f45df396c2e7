/*
 * Closes the book activation screen on click by finishing the activity and playing a
 * slide-out-to-the-right exit animation.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookActivateCloseListener implements View.OnClickListener {

    final BookActivateActivity activity;

    BookActivateCloseListener(BookActivateActivity activity) {
        this.activity = activity;

    }

    public void onClick(View v) {
        // 进入图书书架页面
        activity.finish();

        // An enter animation of 0 means only the departing screen animates.
        activity.overridePendingTransition(0, R.anim.push_right_out);

    }

}
