/*
 * Shows one category's books as a paged list, ten at a time, with a load-more footer. onCreate
 * reads booklistfrom and bookcatindex from the intent. When listFrom is 0, it takes that
 * category's books from the app and either fills the adapter at once or posts LoadBooksRunnable
 * after two seconds; the delay happens when there are no books yet or the catalog's value for the
 * category exceeds the number held. loadMore appends the next page. While no catalog is known, it
 * also starts BookPrefetchThread and posts ReloadBooksRunnable after three seconds. onDestroy
 * cancels the posted load task.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends Activity {
	public List<BookInfo> books;
	private List<BookInfo> categoryBooks;
	BookApp app;
	private View footerView;
	Runnable timeoutTask;
	private TextView titleText;
	private ImageButton backButton;
	Button loadMoreButton;
	/**
	 * 0 is the only value for which onCreate loads the category's books.
	 */
	private int listFrom = 0;
	int catIndex = 0;
	List<BookListItem> items;
	Handler handler;
	ListView listView = null;
	BookListAdapter adapter;
	/**
	 * Catalog from the app, read for the per-category value that decides whether the held books
	 * are complete.
	 */
	BookInfo2 serverCounts;

	ProgressBar loadProgress;

	int retryCount = 0;

	/**
	 * The adapter's count is the next index to show, and up to ten more books are appended. For
	 * example, with 25 books and 20 shown, indexes 20 to 24 are added.
	 */
	final void loadMore() {
		int pageIndex = this.adapter.getCount();
		if (pageIndex + 10 <= this.books.size()) {
			for (int i = pageIndex; i < pageIndex + 10; i++) {
				BookListItem item = new BookListItem(books.get(i).getPicurl(),
						books.get(i).getName());
				adapter.addItem(item);
			}
		} else {
			for (int i = pageIndex; i < books.size(); i++) {
				BookListItem item = new BookListItem(books.get(i).getPicurl(),
						books.get(i).getName());
				adapter.addItem(item);
			}
		}
		// With a catalog known, the footer is removed once every held book is shown. Without one,
		// a prefetch and a delayed reload are started on each call.
		if (this.serverCounts == null) {
			new BookPrefetchThread(this).start();
			new Handler().postDelayed(new ReloadBooksRunnable(this), 3000);
		} else {
			if (this.adapter.getCount() == this.books.size()) {
				this.listView.removeFooterView(footerView);
			}

		}
	}

	/**
	 * Fetching runs on BookFetchThread, off the UI thread.
	 */
	final void loadPage(int pageIndex) {
		new BookFetchThread(this, pageIndex).start();
	}

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.layout_listview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);
		listView = (ListView) this.findViewById(R.id.mylistview);
		this.backButton = (ImageButton) this.findViewById(R.id.go_back);
		this.titleText = (TextView) this.findViewById(R.id.title_text);
		this.titleText.setText("");
		this.backButton.setOnClickListener(new BackClickListener2(this));

		// get data source
		this.app = (BookApp) this.getApplicationContext();

		Intent intent = getIntent();
		if (intent.hasExtra("booklistfrom")) {
			this.listFrom = intent.getIntExtra("booklistfrom", 0);
			if (intent.hasExtra("bookcatindex")) {
				this.catIndex = intent.getIntExtra("bookcatindex", 0);

				// get title
				this.categoryBooks = app.getRecentBooks();
				// The title is the recent book at catIndex * 4. For example, catIndex 2 reads
				// entry 8.
				if (this.categoryBooks != null)
					this.titleText.setText(this.categoryBooks
							.get(this.catIndex * 4).getName());
			}
			ImageButton downloadButton = (ImageButton) this
					.findViewById(R.id.dload_list);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setOnClickListener(new DownloadClickListener2(this));
			Button searchButton = (Button) this.findViewById(R.id.title_search);
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(new SearchClickListener(this));
			LayoutInflater inflater = getLayoutInflater();
			this.footerView = inflater.inflate(R.layout.load_more, null);
			loadMoreButton = (Button) this.footerView
					.findViewById(R.id.loadMoreButton);
			loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));
			this.listView.addFooterView(footerView);

			this.serverCounts = this.app.getCatalog();
			if (this.listFrom == 0) {
				this.books = app.getBooksByCategory(this.catIndex);

				// Loading is deferred when the books are missing or fewer than the catalog value.
				// For example, a value of 40 with 30 books held waits for LoadBooksRunnable.
				if (this.books == null
						|| (this.serverCounts != null && this.serverCounts
								.getResourceId(this.catIndex) > this.books
								.size())) {
					this.handler = new Handler();
					timeoutTask = new LoadBooksRunnable(this);
					this.handler.postDelayed(timeoutTask, 2000);
				} else {
					this.loadProgress = (ProgressBar) findViewById(R.id.load_progress);
					this.loadProgress.setVisibility(View.GONE);
					this.items = new ArrayList<BookListItem>();

					Log.e("BookList", "get Server_book_Infos size:"
							+ this.books.size());

					// Only the first page of up to ten items is built here, and loadMore adds the
					// rest.
					for (int i = 0; i < Math.min(10, books.size()); i++) {

						BookListItem item = new BookListItem(books.get(i)
								.getPicurl(), books.get(i).getName());

						items.add(item);
					}

					this.listView.setVisibility(View.VISIBLE);

					adapter = new BookListAdapter(this, items, listView, app);
					listView.setAdapter(adapter);
				}

			}

			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listView.setOnItemClickListener(new BookItemClickListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler exists only on the deferred path, and removing the task stops it from
		// running after the activity is gone.
		if (handler != null)
			handler.removeCallbacks(timeoutTask);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
