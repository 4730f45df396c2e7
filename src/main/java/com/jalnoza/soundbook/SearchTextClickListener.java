/*
 * Uses the clicked TextView's own text as the query and runs SearchRunnable through a
 * SearchResultHandler behind a progress dialog. Empty text does nothing, and missing bookLists
 * gives a toast instead.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class SearchTextClickListener implements View.OnClickListener {
	final BookSearchActivity activity;

	SearchTextClickListener(BookSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if ((((TextView) v).getText().toString() != null)
				&& (((TextView) v).getText().toString().length() > 0)) {
			String str = ((TextView) v).getText().toString();

			if ((this.activity.bookLists != null) && (this.activity.bookLists.length > 0)) {
				ProgressDialog dialog = new ProgressDialog(this.activity);
				dialog.setTitle("搜索中");
				dialog.show();
				Handler handler = new SearchResultHandler(this, dialog);
				// The same handler runs the search and receives its finish message, so results are
				// reported after the scan.
				handler.post(new SearchRunnable(this, str, handler));
			} else {
				Toast toast = Toast.makeText(this.activity.app, "未获取到网络数据", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
	}
}
