package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchResultHandler extends Handler {
	final SearchTextClickListener owner;

	private final ProgressDialog dialog;

	SearchResultHandler(SearchTextClickListener paramSearchTextClickListener, ProgressDialog paramProgressDialog) {
		this.owner = paramSearchTextClickListener;
		this.dialog = paramProgressDialog;
	}

	public void handleMessage(Message paramMessage) {
		if (this.dialog != null) {
			this.dialog.dismiss();

			if (this.owner.activity.app.getSearchResults().size() > 0) {
				Intent localIntent = new Intent(this.owner.activity, BookSearchResultActivity.class);

				localIntent.putExtra("booksearchfrom", 1);

				this.owner.activity.startActivity(localIntent);
				this.owner.activity.overridePendingTransition(R.anim.push_right_in, 0);
			} else {
				Toast localToast = Toast.makeText(this.owner.activity.app, "未找到相关书籍", 0);
				localToast.setGravity(16, 0, 0);
				localToast.show();
			}
		}
	}
}
