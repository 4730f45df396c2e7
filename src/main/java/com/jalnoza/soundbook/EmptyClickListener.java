package com.jalnoza.soundbook;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final BookPointActivity activity;

	EmptyClickListener(BookPointActivity paramBookPointActivity) {
		this.activity = paramBookPointActivity;
	}

	public void onClick(View paramView) {
	}
}
