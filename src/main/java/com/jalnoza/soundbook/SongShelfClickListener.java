/*
 * Opens the song shelf screen when any list item is clicked, whatever its position, with a zoom-in
 * animation.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SongShelfClickListener implements AdapterView.OnItemClickListener {

    final BookShelfActivity activity;

    SongShelfClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Intent intent = new Intent(activity, SongShelfActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.zoomin, 0);
        // Closes the drop-down menu if one was created so it doesn't stay over the new screen.
        if (activity.dropDownWindow != null)
            activity.dropDownWindow.dismiss();
    }
}// end class
