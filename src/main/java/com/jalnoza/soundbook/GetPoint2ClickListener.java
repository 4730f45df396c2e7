/*
 * From the points page, sends an ordinary-version user to the activation page, which slides in
 * from the right.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class GetPoint2ClickListener implements View.OnClickListener {
	final BookPointActivity activity;

	GetPoint2ClickListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// 普通版用户: 进入激活页面升级高级版
		activity.startActivity(new Intent(activity, BookActivateActivity.class));
		// Must follow startActivity to animate this start.
		activity.overridePendingTransition(R.anim.push_right_in, 0);
	}
}
