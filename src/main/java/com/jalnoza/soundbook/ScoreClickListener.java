/*
 * Opens a single-choice score dialog when the score button is tapped. It wires row selection,
 * confirm and cancel to three listeners that all point back here.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.View;

class ScoreClickListener implements View.OnClickListener {

	final DetailQueryListener parent;

	ScoreClickListener(DetailQueryListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Checked item 5 only highlights the sixth label. defaultScore changes only when a row is
		// actually tapped, so confirming without tapping submits whatever defaultScore already
		// holds.
		new AlertDialog.Builder(parent.activity).setTitle("评分")
				.setPositiveButton("确定", new ScoreConfirmListener(this))
				.setNegativeButton("取消", new ScoreCancelListener(this))
				.setSingleChoiceItems(
						parent.activity.scoreLabels, 5,
						new ScoreChoiceListener(this))
				.create().show();
	}
}
