/*
 * Receives the end-of-search message from SearchRunnable and closes the progress dialog. It then
 * opens BookSearchResultActivity with booksearchfrom set to 1 when app results exist, or toasts
 * that nothing was found.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchResultHandler extends Handler {
	final SearchTextClickListener owner;

	private final ProgressDialog dialog;

	SearchResultHandler(SearchTextClickListener owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void handleMessage(Message msg) {
		// A null dialog skips both the dismissal and the result handling.
		if (this.dialog != null) {
			this.dialog.dismiss();

			if (this.owner.activity.app.getSearchResults().size() > 0) {
				Intent intent = new Intent(this.owner.activity, BookSearchResultActivity.class);

				intent.putExtra("booksearchfrom", 1);

				this.owner.activity.startActivity(intent);
				// Slides the result screen in from the right, with no exit animation.
				this.owner.activity.overridePendingTransition(R.anim.push_right_in, 0);
			} else {
				Toast toast = Toast.makeText(this.owner.activity.app, "未找到相关书籍", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
	}
}
