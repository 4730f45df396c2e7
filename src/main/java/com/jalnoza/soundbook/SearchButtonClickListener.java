/*
 * Starts a search from the text box behind a progress dialog. searchFrom 1 searches the downloaded
 * bookLists, and any other value searches the shelf books. Empty input does nothing, and an empty
 * source shows a toast and closes the dialog at once.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

class SearchButtonClickListener implements View.OnClickListener {
	final BookSearchActivity activity;

	SearchButtonClickListener(BookSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if ((activity.searchInput.getText().toString() == null)
				|| (activity.searchInput.getText().toString().length() <= 0))
			return;

		ProgressDialog dialog = new ProgressDialog(activity);

		Handler handler = new SearchResultHandler2(this, dialog);

		dialog.setTitle("搜索中");
		dialog.show();
		if (activity.searchFrom == 1) {
			if ((activity.bookLists != null) && (activity.bookLists.length > 0)) {
				// Posting runs the task later on the handler's looper, after this click returns
				// and the dialog is showing.
				handler.post(new CategorySearchTask(this, handler));
			} else {
				Toast toast = Toast.makeText(this.activity.app, "未获取到网络数据", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				dialog.dismiss();
			}
		} else {
			if ((this.activity.app.shelfBooks != null)
					&& (this.activity.app.shelfBooks.size() > 0))
				handler.post(new BookListSearchTask(this, handler));
			else {
				Toast.makeText(this.activity.app, "书架是空的", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}
	}
}
