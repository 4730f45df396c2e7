/*
 * Drives one download row in a list: it takes the views from fixed child positions of the row,
 * starts a download or attaches to an existing one, and posts a DownloadProgressPoller on its
 * BookDownloadHandler. The poller reads progress from the database and sends numbered messages.
 * The handler updates the row from them, and the button label then tells onClick whether to pause,
 * resume or open the finished book in BookPlayActivity.
 */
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
	DownloadProgressPoller progressPoller;
	ProgressBar progressBar;
	private ProgressBar secondaryProgress;
	TextView statusText;
	Button actionButton;
	BookApp app;
	Drawable defaultCover;
	private int pendingCount = 0;
	DownloadTask downloadTask;
	String url;
	int price;
	String bookKey;
	String bookTitle;
	BookInfoDao dao;
	int totalLength;
	DownloadTask playTask;

	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	/**
	 * Field initializers run before the constructor body, so this handler exists when the
	 * constructor posts the poller; Handler's no-arg constructor binds it to the looper of the
	 * thread that builds the controller.
	 */
	Handler handler = new BookDownloadHandler(this);

	public void cancelPolling() {
		if (handler != null) {
			handler.removeCallbacks(progressPoller);
		}
	}

	public BookDownloadController(RelativeLayout row,
			String url, int price, String bookKey, String bookTitle,
			int totalLength, BookApp app, DownloadTask task, BookInfoDao dao,
			Drawable defaultCover) {
		// Views are fetched by child index (2, 5, 4, 6), so the row layout must keep this child
		// order.
		progressBar = (ProgressBar) row.getChildAt(2);
		secondaryProgress = (ProgressBar) row.getChildAt(5);
		statusText = (TextView) row.getChildAt(4);

		actionButton = (Button) row.getChildAt(6);
		this.url = url;
		this.price = price;
		this.bookKey = bookKey;
		this.bookTitle = bookTitle;
		this.totalLength = totalLength;
		this.app = app;
		this.downloadTask = task;
		this.dao = dao;
		this.defaultCover = defaultCover;

		// An existing task is only observed; with no task the poller is posted with null and
		// DownloadStartTask starts the download on a new thread.
		if (this.downloadTask != null) {
			this.progressPoller = new DownloadProgressPoller(this, url,
					handler, this.downloadTask);
			handler.post(progressPoller);
		}

		if (this.downloadTask == null) {
			progressPoller = new DownloadProgressPoller(this, url, handler,
					this.downloadTask);
			handler.post(progressPoller);
			Runnable work = new DownloadStartTask(this, url, price,
					bookKey, bookTitle);
			new Thread(work).start();
		}
	}

	public void onClick(View v) {
		Button button = (Button) v;
		// The label doubles as the row state; pausing stops polling, and message 3 relabels the
		// button "下载等待".
		if (button.getText().equals("下载中")) {
			button.setVisibility(View.GONE);
			downloadTask.pause();

			handler.removeCallbacks(progressPoller);

			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
		} else if (button.getText().equals("下载等待")) {
			// Resuming is allowed when the wifi_dload setting is off or wifi is connected; a fresh
			// poller replaces the old one, and ResumeDownloadTask runs only if the task reports
			// paused.
			if (!app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean(
					"wifi_dload", false)
					|| app.isWifiConnected()) {

				button.setVisibility(View.GONE);
				handler.removeCallbacks(progressPoller);
				progressPoller = new DownloadProgressPoller(this, url, handler,
						downloadTask);
				handler.post(progressPoller);
				Runnable work = new ResumeDownloadTask(this);
				if (downloadTask.isPaused()) {
					new Thread(work).start();
				}
			} else {
				Toast.makeText(app,
						"WIFI未连接到网络", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (button.getText().equals("打开")) {

			//分别在已经加载和未加载的实体书中寻找符合的书籍
			if(app.displayBooks==null){
				// With no display list, readyBooks is used, so the index sent below points into
				// it.
				app.displayBooks=app.readyBooks;
			}
			List<BookInfo> loadedBooks = app.getLoadedBooks();
			// bookindex is the position in the matched list and bookcat names the list, 0 for
			// display books and 1 for loaded books; the second search runs whether or not the
			// first matched.
			if (app.displayBooks != null && app.displayBooks.size() > 0) {
				for (int cursor = 0; cursor < app.displayBooks.size(); cursor++) {
					if (app.displayBooks.get(cursor).getName().equals(bookTitle)) {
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
					if (loadedBooks.get(cursor).getName().equals(bookTitle)) {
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
