/*
 * Handler for the negative button of the score dialog. It does nothing, so the tap only closes the
 * dialog and the chosen score is not submitted.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;

class ScoreCancelListener implements DialogInterface.OnClickListener {

	final ScoreClickListener parent;

	ScoreCancelListener(ScoreClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
