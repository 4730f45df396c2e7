/*
 * After the score is saved on the book record, it rewards the current person and saves the person.
 * ScoreSuccessListener handles that second save.
 */
package com.jalnoza.soundbook;

import cn.bmob.v3.listener.UpdateListener;

class ScoreUpdateListener implements UpdateListener {

	final ScoreConfirmListener parent;

	ScoreUpdateListener(ScoreConfirmListener parent) {
		this.parent = parent;
	}

	/**
	 * Failures of the score save are ignored, so no credit is granted.
	 */
	@Override
	public void onFailure(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		// The book id is recorded on the person before saving, so that the save persists which
		// books the person has scored.
		parent.parent.parent.activity.currentPerson
				.addScoredbookid(parent.parent.parent.activity.currentBook
						.getId());
		// The reward is a fixed 5 points. A credit of 20 becomes 25.
		parent.parent.parent.activity.currentPerson
				.setCredit(parent.parent.parent.activity.currentPerson
						.getCredit() + 5);
		// The person is updated remotely, and on success ScoreSuccessListener shows the toast and
		// refreshes the screen.
		parent.parent.parent.activity.currentPerson.update(
				parent.parent.parent.activity, new ScoreSuccessListener(this));
	}
}
