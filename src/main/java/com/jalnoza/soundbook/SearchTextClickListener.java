package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class SearchTextClickListener implements View.OnClickListener {
	final BookSearchActivity activity;

	SearchTextClickListener(BookSearchActivity paramBookSearchActivity) {
		this.activity = paramBookSearchActivity;
	}

	public void onClick(View paramView) {
		if ((((TextView) paramView).getText().toString() != null)
				&& (((TextView) paramView).getText().toString().length() > 0)) {
			String str = ((TextView) paramView).getText().toString();

			if ((this.activity.bookLists != null) && (this.activity.bookLists.length > 0)) {
				ProgressDialog localProgressDialog = new ProgressDialog(this.activity);
				localProgressDialog.setTitle("搜索中");
				localProgressDialog.show();
				Handler localHandler = new SearchResultHandler(this, localProgressDialog);
				localHandler.post(new SearchRunnable(this, str, localHandler));
			} else {
				Toast localToast = Toast.makeText(this.activity.app, "未获取到网络数据", 0);
				localToast.setGravity(16, 0, 0);
				localToast.show();
			}
		}
	}
}
