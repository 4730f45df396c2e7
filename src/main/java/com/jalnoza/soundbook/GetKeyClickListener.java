/*
 * Opens the activation page from the activity held by the VersionQueryListener, sliding it in from
 * the right.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class GetKeyClickListener implements View.OnClickListener {
	final VersionQueryListener listener;

	GetKeyClickListener(VersionQueryListener listener) {
		this.listener = listener;
	}

	public void onClick(View v) {
		// 进入激活页面
		listener.activity.startActivity(new Intent(listener.activity, BookActivateActivity.class));
		// Set right after startActivity so it applies to this start; 0 gives the old page no exit
		// animation.
		listener.activity.overridePendingTransition(R.anim.push_right_in, 0);
	}
}
