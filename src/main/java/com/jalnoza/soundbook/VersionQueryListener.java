/*
 * Handles the Bmob query result for Person records and sets up the version screen. The first
 * returned person, if any, is stored on the activity. Its isVip flag decides between two layouts:
 * the advanced label with credits and every key control hidden, or the plain label with the
 * get-key button shown and wired to listeners.
 */
package com.jalnoza.soundbook;

import android.view.View;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

class VersionQueryListener implements FindListener<Person> {
	final BookVersionActivity activity;

	VersionQueryListener(BookVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String msg) {
		// A failed query changes only the version text, which then shows the version name with a
		// not-fetched notice.
		activity.versionText.setText(activity.versionName
				+ " " + "未从网络获取到版本信息!");
	}

	@Override
	public void onSuccess(List<Person> persons) {
		activity.persons = persons;
		// An empty list leaves activity.person holding whatever it held before.
		if (activity.persons.size() != 0) {
			activity.person = activity.persons.get(0);
		}
		if (activity.person != null && activity.person.isVip()) {
			activity.inputText.setVisibility(View.GONE);
			activity.activateButton.setVisibility(View.GONE);
			activity.getKeyButton.setVisibility(View.GONE);
			activity.vipKeyInput.setVisibility(View.GONE);
			activity.versionText.setText(activity.versionName
					+ " " + "高级版");
			activity.pointView.setText("剩余积分:"
					+ activity.person.getCredit());
		} else {
			activity.vipKeyInput.setVisibility(View.GONE);
			activity.inputText.setVisibility(View.GONE);
			activity.activateButton.setVisibility(View.GONE);
			activity.getKeyButton.setVisibility(View.VISIBLE);
			activity.versionText.setText(activity.versionName
					+ " " + "普通版");
			activity.getKeyButton.setOnTouchListener(new PlainVersionTouchListener(this));
			activity.getKeyButton.setOnClickListener(new GetKeyClickListener(
					this));
            // person can still be null on this branch, so credits are shown only when a person was
            // found.
            if (activity.person != null) {
                activity.pointView.setText("剩余积分:"
                        + activity.person.getCredit());
            }
		}

	}
}
