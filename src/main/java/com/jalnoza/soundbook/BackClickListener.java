/*
 * Handles a back click by finishing the download activity.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BackClickListener implements View.OnClickListener {
    final BookDownloadActivity activity;

    BackClickListener(BookDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        // Must follow finish(); 0 means no enter animation, while the closing screen slides out to
        // the right.
        this.activity.overridePendingTransition(0, R.anim.push_right_out);
    }
}
