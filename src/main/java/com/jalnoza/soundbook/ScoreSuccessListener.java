/*
 * Final step of the scoring chain, run after the person's updated credit is saved. It shows a
 * reward toast, reloads the current book and hides the score button.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.listener.UpdateListener;

class ScoreSuccessListener implements UpdateListener {

	final ScoreUpdateListener parent;

	ScoreSuccessListener(ScoreUpdateListener parent) {
		this.parent = parent;
	}

	/**
	 * Failures are ignored, so the button stays visible and no message appears.
	 */
	@Override
	public void onFailure(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		// Four parent hops lead from ScoreUpdateListener through ScoreConfirmListener and
		// ScoreClickListener to the DetailQueryListener's activity. The toast uses the app
		// context.
		Toast.makeText(
				parent.parent.parent.parent.activity.app, "评分成功，获得5积分!",
				Toast.LENGTH_LONG).show();
		parent.parent.parent.parent.activity.queryCurrentBook();
		// The button is hidden only after both remote saves succeed.
		parent.parent.parent.parent.activity.scoreButton
				.setVisibility(View.GONE);
	}
}
