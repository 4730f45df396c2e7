/*
 * Shows a category's books once enough have loaded. If the app has no books for the category, or
 * fewer than the server catalog reports, it requests the page again and reposts the timeout task
 * after three seconds. Otherwise it hides the progress bar and builds the list adapter from the
 * first ten books.
 */
package com.jalnoza.soundbook;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;

class LoadBooksRunnable implements Runnable {
	final BookListActivity activity;

	LoadBooksRunnable(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.books = this.activity.app.getBooksByCategory(this.activity.catIndex);
		if ((this.activity.books == null) || ((this.activity.serverCounts != null) && (this.activity.serverCounts.getResourceId(this.activity.catIndex) > this.activity.books.size()))) {
			this.activity.loadPage(this.activity.catIndex);
			// Once retryCount reaches 10, it resets to 0, a long toast is shown, and nothing is
			// reposted, so polling stops.
			if (this.activity.retryCount == 10) {
				this.activity.retryCount = 0;
				Toast.makeText(this.activity.app, "未连接到服务器", Toast.LENGTH_LONG).show();
			} else {
				this.activity.retryCount++;
				this.activity.handler.postDelayed(this.activity.timeoutTask, 3000L);
			}
		} else {
			this.activity.loadProgress = ((ProgressBar)this.activity.findViewById(R.id.load_progress));
			this.activity.loadProgress.setVisibility(View.GONE);
			this.activity.items = new ArrayList<BookListItem>();
			Log.e("BookList", "get Server_book_Infos size:" + this.activity.books.size());
			// Caps the list at ten entries; with 25 books, only indexes 0 through 9 become items.
			for (int i = 0; i < Math.min(10, this.activity.books.size()); i++) {
				BookListItem item = new BookListItem(this.activity.books.get(i).getPicurl(), this.activity.books.get(i).getName());
				this.activity.items.add(item);
			}
			this.activity.listView.setVisibility(View.VISIBLE);
			this.activity.adapter = new BookListAdapter(this.activity, this.activity.items, this.activity.listView, this.activity.app);
			this.activity.listView.setAdapter(this.activity.adapter);
		}
	}
}
