/*
 * Builds the download list screen. Each book URL stored by the DAO becomes one inflated row with a
 * title, a cover and a progress bar. Finished books get an open button, and unfinished ones get a
 * BookDownloadController. When the launching intent carries bookindex and bookcat, the chosen book
 * is read from the app list for that category and shown first; if no stored record has its URL,
 * its price goes to app.chargeCredit. Every other stored URL then gets a row. A row counts as
 * finished when its title matches a book in loadedBooks or app.books2, and addRow keeps rowHolders
 * and app.downloadControllers in step with the rows it adds.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookDownloadActivity extends Activity {

	private BookApp app;

	private List<BookInfo> recentBooks;

	/**
	 * One list per category, read with bookCatIndex when bookCat is none of 1 to 4.
	 */
	private List<BookInfo>[] categoryBooks;

	private List<BookInfo> onlineSongs;
	private List<BookInfo> loadedBooks;
	private List<BookInfo> newBooks;
	private List<BookInfo> searchResults;

	private boolean loaded = false;

	/**
	 * Starts as the chosen book's position in its category list. A title match below overwrites it
	 * with the matching position in loadedBooks or app.books2.
	 */
	private int bookIndex;

	/**
	 * Values 1 to 4 select onlineSongs, newBooks, recentBooks and searchResults, and any other
	 * value selects categoryBooks[bookCatIndex]. After a title match it becomes 1 for loadedBooks
	 * or 0 for app.books2, and addRow passes that pair to OpenPlayClickListener.
	 */
	private int bookCat;
	private int bookCatIndex;
	private String bookTitle;
	private String bookUrl;
	private int bookPrice;
	private String bookKey;

	BookInfoDao dao;
	LinearLayout layout;
	ImageButton backButton;
	ImageButton trashButton;

	int editMode = 0;

	/**
	 * One DownloadItem per row, in the order the rows were added to layout.
	 */
	List<DownloadItem> rowHolders;

	/**
	 * Inflates one row, fills it in and appends it to layout. Children are read by position (0
	 * checkbox, 1 cover, 2 progress bar, 3 title, 4 percent, 6 button), so the row layout's child
	 * order must stay the same.
	 */
	private void addRow(String bookUrl, int bookPrice, String bookKey,
			String bookTitle, int currentSize, int bookTotalSize,
			boolean complete, Drawable coverImg, int bookIndex, int bookCat) {
		RelativeLayout item = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_dloadthread, null);
		ImageView poster = (ImageView) item.getChildAt(1);
		ProgressBar progBar = (ProgressBar) item.getChildAt(2);
		CheckBox chkbox = (CheckBox) item.getChildAt(0);
		TextView title = (TextView) item.getChildAt(3);
		TextView percent = (TextView) item.getChildAt(4);
		Button btn = (Button) item.getChildAt(6);
		// Progress is set only when both sizes are non-zero, which also keeps the percent below
		// from dividing by zero.
		if (bookTotalSize != 0 && currentSize != 0) {
			progBar.setMax(bookTotalSize);
			progBar.setProgress(currentSize);
			if (!complete) {
				// The cast to long keeps currentSize * 100 from overflowing an int. For example,
				// 30,000,000 of 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50%.
				percent.setText(String
						.valueOf((long) currentSize * 100 / bookTotalSize) + "%");
			}
		}
		title.setText(bookTitle);
		// set image
		if (coverImg != null)
			poster.setImageDrawable(coverImg);
		chkbox.setOnCheckedChangeListener(new CheckAllListener(this));

		// A finished row shows a full bar and an open button with no percent text. Its button
		// opens the book at bookIndex within bookCat.
		if (complete) {
			btn.setVisibility(View.VISIBLE);
			btn.setText("打开");
			progBar.setMax(bookTotalSize);
			progBar.setProgress(bookTotalSize);
			btn.setOnClickListener(new OpenPlayClickListener(this, bookIndex,
					bookCat));
		} else {
			try {
				DownloadTask dtask = app.findDownload(bookUrl);

				File dir = this.getExternalFilesDir(null);
				// The local file is named after the last path segment of the URL and sits in the
				// app's external files directory. For example, a URL ending in /a.mp3 maps to
				// a.mp3 there.
				String name = bookUrl.substring(bookUrl.lastIndexOf("/") + 1);
				String filePath = dir.getAbsolutePath() + "/" + name;
				File downloadedFile = new File(filePath);

				// the record says something was downloaded but the file is gone
				if (currentSize != 0
						&& !downloadedFile.exists()) {
					// The task and the DAO record are both dropped, and returning here adds no
					// row, so rowHolders and layout skip this URL.
					app.removeDownload(bookUrl);
					this.dao.deleteByPath(bookUrl);
					return;
				}

				// Controllers are matched by task identity. An existing controller for the same
				// task stops polling and is removed before the new one is added, so each task
				// keeps one controller tied to the row now shown.
				boolean taskFound = false;
				int idx = 0;
				if (app.downloadControllers != null && app.downloadControllers.size() > 0) {
					for (idx = 0; idx < app.downloadControllers.size(); idx++) {
						if (app.downloadControllers.get(idx).getDownloadTask() == dtask) {
							taskFound = true;
							break;
						}
					}
				}
				if (taskFound) {
					app.downloadControllers.get(idx).cancelPolling();
					app.downloadControllers.remove(idx);
				}
				BookDownloadController controller = new BookDownloadController(
						item, bookUrl, bookPrice, bookKey, bookTitle,
						bookTotalSize, app, dtask, dao,
						coverImg);
				app.downloadControllers.add(controller);
				btn.setOnClickListener(controller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		DownloadItem newItem = new DownloadItem(this, bookUrl, bookPrice, item);
		rowHolders.add(newItem);
		layout.addView(item);

	}

	@Override
	public void onBackPressed() {
		// Back handling is delegated entirely to BackPressHandler.
		BackPressHandler.onBackPressed(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.layout_download);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_bar);

		backButton = (ImageButton) findViewById(R.id.go_back);
		backButton.setOnClickListener(new BackClickListener(this));

		trashButton = (ImageButton) findViewById(R.id.trash);
		trashButton.setOnClickListener(new DeleteClickListener(this));

		ImageButton manageButton = (ImageButton) findViewById(R.id.dload_manage);
		manageButton.setVisibility(View.VISIBLE);
		manageButton.setOnClickListener(new EditModeClickListener(this));

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("下载列表");

		layout = (LinearLayout) findViewById(R.id.root);
		this.dao = new BookInfoDao(this);

		// The stored download URLs drive every row, and the chosen book is taken out of their
		// order and shown first.
		List<String> books = dao.getAllPaths();

		this.app = (BookApp) this.getApplicationContext();

		this.categoryBooks = app.getBooksByCategories();
		this.recentBooks = app.getRecentBooks();
		this.onlineSongs = app.getOnlineSongs();
		this.loadedBooks = app.getLoadedBooks();
		this.newBooks = app.getNewBooks();
		this.searchResults = app.getSearchResults();

		// app.books2 falls back to app.books so that the title lookups below have a list to
		// search.
		if (app.books2 == null) {
			app.books2 = app.books;
		}

		rowHolders = new ArrayList<DownloadItem>();

		// This counts all stored records, including any that addRow later drops for a missing
		// file.
		app.downloadCount = books.size();

		// check book item
		Intent intent = getIntent();
		if (intent.hasExtra("bookindex") && intent.hasExtra("bookcat")) {
			bookIndex = intent.getIntExtra("bookindex", 0);
			if (intent.hasExtra("bookcatindex")) {
				bookCatIndex = intent.getIntExtra("bookcatindex", 0);
			}
			bookCat = intent.getIntExtra("bookcat", 0);
			// The price and key are read only for categories 3, 4 and the category lists; for 1
			// and 2 they keep their field values.
			if (bookCat == 1) {
				bookTitle = this.onlineSongs.get(bookIndex).getName();
				bookUrl = this.onlineSongs.get(bookIndex).getUrl();
			} else if (bookCat == 2) {
				bookTitle = this.newBooks.get(bookIndex).getName();
				bookUrl = this.newBooks.get(bookIndex).getUrl();
			} else if (bookCat == 3) {
				bookTitle = this.recentBooks.get(bookIndex).getName();
				bookUrl = this.recentBooks.get(bookIndex).getUrl();
				bookPrice = this.recentBooks.get(bookIndex).getBookprice();
				bookKey = this.recentBooks.get(bookIndex).getId();

			} else if (bookCat == 4) {
				bookTitle = this.searchResults.get(bookIndex).getName();
				bookUrl = this.searchResults.get(bookIndex).getUrl();
				bookPrice = this.searchResults.get(bookIndex).getBookprice();
				bookKey = this.searchResults.get(bookIndex).getId();

			} else {
				bookTitle = this.categoryBooks[bookCatIndex].get(bookIndex)
						.getName();
				bookUrl = this.categoryBooks[bookCatIndex].get(bookIndex)
						.getUrl();
				bookPrice = this.categoryBooks[bookCatIndex].get(bookIndex)
						.getBookprice();
				this.bookKey = this.categoryBooks[bookCatIndex]
						.get(bookIndex).getId();

			}
			// Decides whether the chosen URL already has a stored record, which selects between
			// resuming and starting a new download.
			boolean exists = false;
			for (String url : books) {
				if (bookUrl.equals(url)) {
					exists = true;
					break;
				}
			}

			if (exists) {

				boolean found = false;

				// The row title comes from the stored record, not from the category list.
				String bookTitle = dao.queryRecordByPath(bookUrl)
						.getName();
				int total = dao.queryRecordByPath(bookUrl).getLength();

				int current = 0;
				// Downloaded bytes are the sum of the done counts of blocks 0 and 1, and a missing
				// block adds nothing. For example, 400 and 250 give 650.
				for (int i = 0; i < 2; i++) {
					DownloadBlock record = dao.queryRecord(bookUrl, i);
					if (record != null) {
						current += record.getDone();
					}
				}
				// get cover img
				Drawable coverImg = dao.queryRecordByPath(bookUrl)
						.getCover();
				// Without a stored cover, the cached image for the book's picture URL in its
				// category list is used.
				if (coverImg == null) {
					if (bookCat == 1) {
						String coverImgUrl = onlineSongs.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else if (bookCat == 2) {
						String coverImgUrl = newBooks.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else if (bookCat == 3) {

						String coverImgUrl = recentBooks.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else if (bookCat == 4) {
						String coverImgUrl = searchResults.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else {
						String coverImgUrl = this.categoryBooks[bookCatIndex]
								.get(bookIndex).getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					}
				}

				// get start index
				if (bookCat == 1) {
					if (loadedBooks != null && loadedBooks.size() > 0) {
						for (int idx = 0; idx < loadedBooks.size(); idx++) {
							String loadedBookTitle = this.loadedBooks.get(idx)
									.getName();
							if (loadedBookTitle.equals(bookTitle)) {
								found = true;
								bookIndex = idx;
								bookCat = 1;
								break;
							}
						}
					}
				} else {
					if (app.books2 != null && app.books2.size() > 0) {
						for (int idx = 0; idx < app.books2.size(); idx++) {
							String loadedBookTitle = app.books2.get(idx)
									.getName();
							if (loadedBookTitle.equals(bookTitle)) {
								found = true;
								bookIndex = idx;
								bookCat = 0;
								break;
							}
						}

					}
				}
				// Here found, not the byte counts, decides whether the row counts as finished.
				this.addRow(bookUrl, bookPrice, this.bookKey, bookTitle,
						current, total, found, coverImg, bookIndex, bookCat);

			} else {
				// add new book
				// get cover img
				Drawable coverImg = null;
				if (bookCat == 1) {

					String coverImgUrl = onlineSongs.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else if (bookCat == 2) {

					String coverImgUrl = newBooks.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else if (bookCat == 3) {
					String coverImgUrl = recentBooks.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else if (bookCat == 4) {
					String coverImgUrl = searchResults.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else {
					String coverImgUrl = this.categoryBooks[bookCatIndex]
							.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				}
				// A new book is added at zero bytes, unfinished, with index and category 0. Only
				// on this path, where no stored record had the chosen URL, does the price go to
				// app.chargeCredit.
				this.addRow(bookUrl, bookPrice, this.bookKey, bookTitle, 0,
						0, false, coverImg, 0, 0);

				// fetch book info
				app.chargeCredit(bookPrice);

			}
			// The remaining stored URLs follow the chosen book, and its own URL is skipped so that
			// it is not listed twice.
			for (String url : books) {
				if (!bookUrl.equals(url)) {
					boolean found = false;
					String loadedBookTitle = dao
							.queryRecordByPath(url).getName();
					int total = dao.queryRecordByPath(url).getLength();
					int price = dao.queryRecordByPath(url)
							.getPrice();
					String bookKey = dao.queryRecordByPath(
							url).getDownloadId();
					int current = 0;
					for (int i = 0; i < 2; i++) {
						DownloadBlock record = dao.queryRecord(url, i);
						if (record != null) {
							current += record.getDone();
						}
					}
					// get cover img
					Drawable coverImg = dao.queryRecordByPath(url)
							.getCover();

					// get start index
					if (loadedBooks != null && loadedBooks.size() > 0) {
						// Every title is tried against loadedBooks first (category 1), then
						// app.books2 (category 0).
						for (int idx = 0; idx < loadedBooks.size(); idx++) {
							String bookTitle = this.loadedBooks.get(idx).getName();
							if (bookTitle.equals(loadedBookTitle)) {
								found = true;
								bookIndex = idx;
								bookCat = 1;
								break;
							}
						}
					}
					if (!found) {
						if (app.books2 != null && app.books2.size() > 0) {
							for (int idx = 0; idx < app.books2.size(); idx++) {
								String bookTitle = app.books2.get(idx)
										.getName();
								if (bookTitle.equals(loadedBookTitle)) {
									bookIndex = idx;
									bookCat = 0;
									found = true;
									break;
								}
							}
						}
					}
					this.addRow(url, price, bookKey, loadedBookTitle,
							current, total, found, coverImg, bookIndex, bookCat);

				}
			}
		} else {
			// Without a chosen book in the intent, each stored URL gets a row, built the same way
			// as above.
			for (String url : books) {
				boolean found = false;

				String loadedBookTitle = dao.queryRecordByPath(url)
						.getName();
				int total = dao.queryRecordByPath(url).getLength();
				int price = dao.queryRecordByPath(url)
						.getPrice();
				String bookKey = dao.queryRecordByPath(url)
						.getDownloadId();
				int current = 0;
				for (int i = 0; i < 2; i++) {
					DownloadBlock record = dao.queryRecord(url, i);
					if (record != null) {
						current += record.getDone();
					}
				}
				// get cover img
				Drawable coverImg = dao.queryRecordByPath(url)
						.getCover();

				// get start index
				if (loadedBooks != null && loadedBooks.size() > 0) {
					for (int idx = 0; idx < loadedBooks.size(); idx++) {
						String bookTitle = this.loadedBooks.get(idx).getName();
						if (bookTitle.equals(loadedBookTitle)) {
							found = true;
							bookIndex = idx;
							bookCat = 1;
							break;
						}
					}
				}
				if (!found) {
					if (app.books2 != null && app.books2.size() > 0) {
						for (int idx = 0; idx < app.books2.size(); idx++) {
							String bookTitle = app.books2.get(idx)
									.getName();
							if (bookTitle.equals(loadedBookTitle)) {
								bookIndex = idx;
								bookCat = 0;
								found = true;
								break;
							}
						}

					}
				}
				this.addRow(url, price, bookKey, loadedBookTitle, current,
						total, found, coverImg, bookIndex, bookCat);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
}
