/*
 * Opens a new drop-down with the argument 2, anchored to the song list 65dp below the top centre.
 * It is stored on the activity so it can be dismissed later.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SongServerPopupListener implements OnClickListener {
	final SongServerActivity activity;
	SongServerPopupListener(SongServerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.dropDownWindow = new DropDownWindow(activity, activity.itemClickListener, 2);
		float density = activity.getResources().getDisplayMetrics().density;
		activity.dropDownWindow.showAtLocation((View) activity.findViewById(R.id.mylistview), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, (int)(65*density+0.5f));
	
	}
}
