/*
 * Serves in two steps of one Bmob exchange. As a find listener it adds bookId to the first Person
 * found and updates that record, passing itself as the update listener, which only logs the
 * outcome.
 */
package com.jalnoza.soundbook;

import android.util.Log;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

// 下载完成的书加入用户的已下载书目
class DownloadedIdListener implements FindListener<Person>, UpdateListener {
	final BookApp app;
	private final String bookId;

	DownloadedIdListener(BookApp app, String bookId) {
		this.app = app;
		this.bookId = bookId;
	}

	@Override
	public void onSuccess(List<Person> list) {
		// With no matching user nothing is recorded; find errors are ignored.
		if (list.size() != 0) {
			list.get(0).addDloadbookid(bookId);
			list.get(0).update(app, this);
		}
	}

	@Override
	public void onError(int code, String msg) {
	}

	@Override
	public void onSuccess() {
		Log.e("bmob", "book id saved");
	}

	@Override
	public void onFailure(int code, String msg) {
		Log.e("bmob", "update fail:" + msg);
	}
}
