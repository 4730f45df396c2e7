package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookSearchBackClickListener implements View.OnClickListener {
	final BookSearchActivity activity;

	BookSearchBackClickListener(BookSearchActivity paramBookSearchActivity) {
		this.activity = paramBookSearchActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
		this.activity.overridePendingTransition(0, R.anim.push_right_out);
	}
}
