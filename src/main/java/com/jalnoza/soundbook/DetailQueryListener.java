/*
 * Sets up the detail screen's download and score buttons from the user lookup, taking the first
 * returned person as current. That person's downloaded ids decide whether the book counts as
 * purchased, which sets the download label. The scored ids decide whether the score button shows.
 * A failed lookup hides the download button.
 */
package com.jalnoza.soundbook;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

class DetailQueryListener implements FindListener<Person> {

	final BookDetailActivity activity;

	DetailQueryListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int arg0, String arg1) {
		Toast.makeText(activity.app, "查询用户信息失败" + arg1, Toast.LENGTH_LONG).show();
		activity.downloadButton.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(List<Person> arg0) {
		Log.e("bmob", "bmob query success here");
		activity.downloadButton.setVisibility(View.VISIBLE);
		activity.persons=arg0;
		if (activity.persons.size() != 0)
			activity.currentPerson = activity.persons.get(0);
		// The purchase check and the download listeners run only for a book that is neither in the
		// library nor recorded as downloaded, and only when a person was found.
		if (!activity.inLibrary && !activity.hasDownloadRecord
				&& activity.currentPerson != null) {
			List<String> bookids = activity.currentPerson.getDloadbookids();

			if (bookids != null) {
				// Null ids are skipped: for ids a, null, b and current id b, the loop passes the
				// null and stops at index 2 with isPurchased set.
				for (int i = 0; i < bookids.size(); i++) {
					if ((bookids.get(i) != null)
							&& (bookids.get(i).equals(activity.currentBook
									.getId()))) {
						activity.isPurchased = true;
						break;
					}
				}
			}
			if (activity.isPurchased) {
				activity.currentBook.setBookprice(0);
				activity.downloadButton.setText("已购买");
			} else if (activity.currentBook.getBookprice() == 0) {
				activity.downloadButton.setText("免费");
			} else {
				activity.downloadButton.setText(activity.currentBook
						.getBookprice() + "积分");
			}
			activity.downloadButton
					.setOnTouchListener(new DetailPriceTouchListener(this));
			activity.downloadButton
					.setOnClickListener(new DetailBuyClickListener(this));
		}
		// Scoring needs a purchased or library book. The button is shown only when the book id is
		// absent from the scored ids, but its listeners are attached either way.
		if (activity.currentPerson != null
				&& (activity.isPurchased || activity.inLibrary)) {
			List<String> bookids = activity.currentPerson.getScoredbookids();
			if (bookids != null) {
				for (int i = 0; i < bookids.size(); i++) {
					if (bookids.get(i).equals(activity.currentBook.getId())) {
						activity.isScored = true;
						break;
					}
				}
			}
			if (!activity.isScored) {
				activity.scoreButton.setVisibility(View.VISIBLE);
			}
			activity.scoreButton.setOnTouchListener(new ScoreTouchListener(this));
			activity.scoreButton.setOnClickListener(new ScoreClickListener(this));

		}
	}
}
