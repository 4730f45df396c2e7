/*
 * Opens the settings screen on click, with the push-right-in animation for the new screen and none
 * for the shelf.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SettingsClickListener implements View.OnClickListener {

    final BookShelfActivity activity;

    SettingsClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 进入设置（家长）页面
        Intent intent = new Intent(activity, BookSettingsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, 0);
    }
}
