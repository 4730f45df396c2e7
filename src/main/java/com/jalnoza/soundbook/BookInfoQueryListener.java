/*
 * Shows a book's download count and score on the detail activity from the query result. The first
 * returned record becomes the activity's current record. When no record is held, a new one is
 * saved with the book's id and name, and zero counts are shown.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

class BookInfoQueryListener implements FindListener<BookWebInfo> {

	final BookDetailActivity activity;

	BookInfoQueryListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int arg0, String msg) {
		Toast.makeText(activity.app, "查询书本信息失败" + msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(List<BookWebInfo> results) {
		activity.downloadTextView.setVisibility(View.VISIBLE);
		activity.scoreView.setVisibility(View.VISIBLE);
		activity.webInfos = results;
		if(activity.webInfos.size()!=0)
			activity.webInfo = activity.webInfos.get(0);
		if (activity.webInfo == null) {
			BookWebInfo webInfo = new BookWebInfo();
			webInfo.setName(activity.currentBook.getId());
			webInfo.setBookName(activity.currentBook.getName());
			// The new record is installed and the zero labels are set as soon as save is called,
			// without waiting for the save to finish.
			webInfo.save(activity, new SaveListenerAdapter(this));
			activity.webInfo = webInfo;
			activity.downloadTextView.setText("下载: 0次");
			activity.scoreView.setText("评分: 0分");
		} else {
			activity.downloadTextView.setText("下载: "
					+ activity.webInfo.getDloadCnt() + "次");
			activity.scoreView.setText("评分: " + activity.webInfo.getScore()
					+ "分");
		}
	}
}
