/*
 * Records which score row the user tapped in the score dialog by storing it on the detail
 * activity.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;

class ScoreChoiceListener implements DialogInterface.OnClickListener {

	final ScoreClickListener parent;

	ScoreChoiceListener(ScoreClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the zero-based row index. ScoreConfirmListener later adds 1 to it.
		parent.parent.activity.defaultScore = which;
	}
}
