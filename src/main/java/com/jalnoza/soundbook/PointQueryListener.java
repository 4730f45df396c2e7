/*
 * Handles the Bmob query for the user's Person record. On success the first result becomes the
 * activity's person, getPoint2Button is shown only for non-VIP users, and the remaining credit is
 * displayed. On error a failure message replaces the points text.
 */
package com.jalnoza.soundbook;

import android.view.View;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

class PointQueryListener implements FindListener<Person> {
	final BookPointActivity activity;

	PointQueryListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public void onError(int code, String msg) {
		this.activity.pointText.setText("未获取到剩余积分信息");
	}

	public void onSuccess(List<Person> persons) {
		this.activity.persons = persons;

		// An empty result keeps whatever person was set before, possibly null.
		if (this.activity.persons.size() != 0)
			this.activity.person = this.activity.persons.get(0);

		if (this.activity.person != null) {
			if (!this.activity.person.isVip())
				this.activity.getPoint2Button.setVisibility(View.VISIBLE);
			else {
				this.activity.getPoint2Button.setVisibility(View.GONE);
			}
		}

		if (this.activity.person != null)
			this.activity.pointText.setText("剩余积分:" + this.activity.person.getCredit());
	}
}
