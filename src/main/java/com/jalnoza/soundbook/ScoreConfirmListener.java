/*
 * On confirming the score dialog, it writes the chosen score to the book's web info record and
 * saves it remotely. ScoreUpdateListener runs when that save completes.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;

class ScoreConfirmListener implements DialogInterface.OnClickListener {

	final ScoreClickListener parent;

	ScoreConfirmListener(ScoreClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Converts the zero-based index to the score. Index 4 becomes score 5.
		parent.parent.activity.webInfo
				.setScore(parent.parent.activity.defaultScore + 1);
		parent.parent.activity.webInfo
				.update(parent.parent.activity, new ScoreUpdateListener(this));
	}
}
