/*
 * Shows a list of books and a swiping banner of featured books. It builds both at once from lists
 * the application object already holds, or otherwise starts two background threads and posts a
 * loader to run two seconds later. onCreate wires the title-bar buttons and the load-more footer
 * to helper listener and thread classes, each given this activity. The banner's auto-scroll task
 * is started from onResume and removed from its handler in onPause and onDestroy; the delayed
 * loader is also removed in onDestroy.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

public class BookServerActivity extends Activity {
	/**
	 * Most fields are package-private, which lets the helper classes in this package that receive
	 * this activity reach them.
	 */
	ListView listView = null;
	TextView lineView;
	private ImageButton goBackButton;
	private TextView titleText;
	Button loadMoreButton;
	ProgressBar loadProgress;
	List<BookInfo> books;
	BookListAdapter adapter;
	List<BookListItem> listItems;
	BookApp app;
	private View loadMoreView;
	private static final String[] tabTitles = { "故事城市", "儿歌馆" };

	private BookInfo2 config;

	List<BookInfo>[] booksByCategory;

	List<BookInfo> serverBooks;

	int retryCount = 0;
	ViewPager viewPager;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives any one
	 * instance within the process.
	 */
	static int bannerIndex = 0;
	Handler handler;
	Runnable dataLoader;
	DropDownWindow dropDownWindow;
	ImageView bannerViews[];
	ImageView focusIndicators[];
	ViewGroup indicatorGroup;
	Handler autoScrollHandler;
	Runnable autoScrollRunnable;

	void loadCategories() {
		new ServerSyncThread(this).start();
	}

	void loadBooks() {
		new ServerRefreshThread(this).start();
	}

	AdapterView.OnItemClickListener itemClickListener = new ServerItemClickListener(this);

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_server);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

		viewPager = (ViewPager) findViewById(R.id.serverviewpager);

		listView = (ListView) findViewById(R.id.mylistview);
		lineView = (TextView) findViewById(R.id.line);
		goBackButton = (ImageButton) findViewById(R.id.go_back);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("故事城");
		goBackButton.setOnClickListener(new ServerCloseListener(this));
		ImageView dropDownButton = (ImageView) findViewById(R.id.dropdown);

		dropDownButton.setOnClickListener(new MenuClickListener(this));

		ImageButton bookListButton = (ImageButton) findViewById(R.id.dload_list);
		bookListButton.setVisibility(View.VISIBLE);

		bookListButton.setOnClickListener(new DownloadClickListener3(this));

		Button searchButton = (Button) findViewById(R.id.title_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new SearchClickListener2(this));

		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new ServerLoadMoreListener(this));

		app = (BookApp) getApplicationContext();

		books = app.getRecentBooks();
		config = app.getCatalog();
		serverBooks = app.getSampleBooks();
		booksByCategory = app.getBooksByCategories();

		// Both lists must be non-null for the immediate path. If either is missing, the screen is
		// filled later and the progress bar is not touched here.
		if (serverBooks != null && books != null) {
			loadProgress = (ProgressBar) findViewById(R.id.load_progress);
			loadProgress.setVisibility(View.GONE);
			lineView.setVisibility(View.VISIBLE);

			autoScrollHandler = new Handler();
			// One banner slot per featured book; an empty list gives an array of length zero.
			bannerViews = new ImageView[serverBooks.size()];

			// Indicators are only built for two or more banners, so with one or none
			// focusIndicators stays null.
			if (serverBooks.size() > 1) {
				focusIndicators = new ImageView[serverBooks.size()];

				indicatorGroup = (ViewGroup) findViewById(R.id.serverviewgroup);

				for (int i = 0; i < serverBooks.size(); i++) {
					ImageView indicatorView = new ImageView(this);

					Resources res = this.app.getResources();
					DisplayMetrics dm = res.getDisplayMetrics();
					float density = dm.density;

					// Converts 10 dp to pixels with rounding: at density 1.5, 10*1.5+0.5 = 15.5,
					// cast to 15 px; at density 2, 20.5 becomes 20.
					indicatorView.setLayoutParams(
							new LayoutParams((int) (density * 10 + 0.5f), (int) (density * 10 + 0.5f)));
					indicatorView.setPadding(10, 0, 10, 0);
					// The first dot starts focused, matching page 0 of the pager.
					if (i == 0) {
						indicatorView.setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						indicatorView.setBackgroundResource(R.drawable.page_indicator);
					}
					focusIndicators[i] = indicatorView;
					indicatorGroup.addView(focusIndicators[i]);
				}
			}

			// The scroll task exists only on this path, so onResume and onPause skip it when the
			// delayed-load path was taken.
			autoScrollRunnable = new BannerScrollTask(this);
			viewPager.setAdapter(new BannerPagerAdapter(this));
			viewPager.setOnPageChangeListener(new ServerPageChangeListener(this));

			listItems = new ArrayList<BookListItem>();

			// Row i takes the picture URL and name of books.get(i), so adapter positions line up
			// with the books list.
			for (int i = 0; i < books.size(); i++) {
				BookListItem listItem = new BookListItem(books.get(i).getPicurl(), books.get(i).getName());
				listItems.add(listItem);
			}

			Log.e("ImageAndTextListAdapter", "new ImageAndTextListAdapter here");

			adapter = new BookListAdapter(this, listItems, listView, app);
			listView.setAdapter(adapter);

		} else {
			// Delayed path: ServerSyncThread and ServerRefreshThread start in that order.
			// ServerDataLoader then runs on the main thread after 2000 ms, because the Handler is
			// created here on that thread.
			handler = new Handler();
			loadCategories();
			loadBooks();
			dataLoader = new ServerDataLoader(this);
			handler.postDelayed(dataLoader, 2000);
		}
		// Both branches reach this point, so the list gets a transparent selector and its click
		// listener whether or not data was ready.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		listView.setOnItemClickListener(new BookServerItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// handler is only set on the delayed path and autoScrollHandler only on the immediate one,
		// hence the null checks. Removing the callbacks keeps them from running after destruction.
		if (handler != null) {
			handler.removeCallbacks(dataLoader);
		}
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task is run directly rather than posted, so its first step happens synchronously
		// during onResume.
		if (autoScrollRunnable != null) {
			autoScrollRunnable.run();
		}
	}

}
