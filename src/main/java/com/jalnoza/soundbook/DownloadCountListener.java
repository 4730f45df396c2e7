/*
 * Serves in two steps of one Bmob exchange. As a find listener it takes the first BookWebInfo
 * found, adds one to its download count and updates it, passing itself as the update listener,
 * which only logs the outcome.
 */
package com.jalnoza.soundbook;

import android.util.Log;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

// 书的下载次数加一
class DownloadCountListener implements FindListener<BookWebInfo>, UpdateListener {
	final BookApp app;

	DownloadCountListener(BookApp app) {
		this.app = app;
	}

	@Override
	public void onSuccess(List<BookWebInfo> list) {
		// An empty result changes nothing, and find errors below are silently dropped.
		if (list.size() != 0) {
			list.get(0).addDloadCnt();
			list.get(0).update(app, this);
		}
	}

	@Override
	public void onError(int code, String msg) {
	}

	@Override
	public void onSuccess() {
		Log.e("bmob", "download count saved");
	}

	@Override
	public void onFailure(int code, String msg) {
		Log.e("bmob", "update fail:" + msg);
	}
}
