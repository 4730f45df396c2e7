/*
 * Opens the drop-down menu when its view is clicked. A new DropDownWindow is built on every click,
 * stored on the activity and shown centred horizontally at the top of the view pager.
 */
package com.jalnoza.soundbook;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class PopupOpenListener implements View.OnClickListener {

    final BookShelfActivity activity;

    PopupOpenListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // init dropdown player list
        activity.dropDownWindow = new DropDownWindow(activity,
                activity.gridItemClickListener, 1);
        // 让菜单显示在控件下面
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 65 dp in pixels, used as the vertical offset: at density 2 this is 130.5, cast to 130.
        float px = 65 * (dm.density) + 0.5f;
        activity.dropDownWindow.showAtLocation((View) activity.findViewById(R.id.myviewpager),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) px);
    }

}// end class
