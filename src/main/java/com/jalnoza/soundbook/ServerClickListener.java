/*
 * Opens the book download list screen on click, sliding it in from the right.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class ServerClickListener implements View.OnClickListener {

    final BookShelfActivity activity;

    ServerClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 进入下载列表页面
        Intent intent = new Intent(activity, BookServerActivity.class);
        activity.startActivity(intent);
        // The 0 gives the shelf no exit animation.
        activity.overridePendingTransition(R.anim.push_right_in, 0);
    }

}// end class
