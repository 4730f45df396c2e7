package com.jalnoza.soundbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class BookDownloadController implements View.OnClickListener {
	DownloadProgressPoller presenter;
	ProgressBar progressBar;
	private ProgressBar secondaryProgress;
	TextView statusText;
	Button actionButton;
	BookApp app;
	Drawable defaultCover;
	private int pendingCount = 0;
	DownloadTask downloadTask;
	String bookPath;
	int threadId;
	String bookName;
	String bookId;
	BookInfoDao dao;
	int totalLength;
	DownloadTask playTask;

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	Handler handler = new BookDownloadHandler(this);

	public void cancelPolling() {
		if (handler != null) {
			handler.removeCallbacks(presenter);
		}
	}

	public BookDownloadController(RelativeLayout categoryView,
			String fullSavePath, int threadId, String bookName, String bookId,
			int totalLength, BookApp app, DownloadTask t, BookInfoDao dao,
			Drawable defaultCover) {
		progressBar = (ProgressBar) categoryView.getChildAt(2);
		secondaryProgress = (ProgressBar) categoryView.getChildAt(5);
		statusText = (TextView) categoryView.getChildAt(4);

		actionButton = (Button) categoryView.getChildAt(6);
		this.bookPath = fullSavePath;
		this.threadId = threadId;
		this.bookName = bookName;
		this.bookId = bookId;
		this.totalLength = totalLength;
		this.app = app;
		this.downloadTask = t;
		this.dao = dao;
		this.defaultCover = defaultCover;

		if (this.downloadTask != null) {
			this.presenter = new DownloadProgressPoller(this, fullSavePath,
					handler, this.downloadTask);
			handler.post(presenter);
		}

		if (this.downloadTask == null) {
			presenter = new DownloadProgressPoller(this, fullSavePath, handler,
					this.downloadTask);
			handler.post(presenter);
			Runnable work = new DownloadStartTask(this, fullSavePath, threadId,
					bookName, bookId);
			new Thread(work).start();
		}
	}

	public void onClick(View v) {
		Button peerButton = (Button) v;
		if (peerButton.getText().equals("下载中")) {
			peerButton.setVisibility(View.GONE);
			downloadTask.pause();

			handler.removeCallbacks(presenter);

			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
		} else if (peerButton.getText().equals("下载等待")) {
			if (!app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
					"wifi_dload", false)
					|| app.isWifiConnected()) {

				peerButton.setVisibility(View.GONE);
				handler.removeCallbacks(presenter);
				presenter = new DownloadProgressPoller(this, bookPath, handler,
						downloadTask);
				handler.post(presenter);
				Runnable work = new ResumeDownloadTask(this);
				if (downloadTask.isPaused()) {
					new Thread(work).start();
				}
			} else {
				Toast.makeText(app,
						"WIFI未连接到网络", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (peerButton.getText().equals("打开")) {

			//分别在已经加载和未加载的实体书中寻找符合的书籍
			if(app.displayBooks==null){
				app.displayBooks=app.readyBooks;
			}
			List<BookInfo> loadedBooks = app.getLoadedBooks();
			if (app.displayBooks != null && app.displayBooks.size() > 0) {
				for (int cursor = 0; cursor < app.displayBooks.size(); cursor++) {
					if (app.displayBooks.get(cursor).getName().equals(bookId)) {
						Intent intent = new Intent(app,
								BookPlayActivity.class);
						intent.putExtra("bookindex", cursor);
						intent.putExtra("bookcat", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						app.startActivity(intent);
						break;
					}
				}
			}
			if (loadedBooks != null && loadedBooks.size() > 0) {
				for (int cursor = 0; cursor < loadedBooks.size(); cursor++) {
					if (loadedBooks.get(cursor).getName().equals(bookId)) {
						Intent intent = new Intent(app,
								BookPlayActivity.class);
						intent.putExtra("bookindex", cursor);
						intent.putExtra("bookcat", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						app.startActivity(intent);
						break;
					}
				}
			}
		}
	}
}
