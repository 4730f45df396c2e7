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

	private List<BookInfo> listThree;

	private List<BookInfo>[] categoryBooks;

	private List<BookInfo> listOne;
	private List<BookInfo> listOneAll;
	private List<BookInfo> listThree2;
	private List<BookInfo> listFour;

	private boolean loaded = false;

	private int bookIndex;

	private int bookCat;
	private int bookCatIndex;
	private String bookTitle;
	private String bookId;
	private int bookSize;
	private String bookCategory;

	BookInfoDao downloadManager;
	LinearLayout layout;
	ImageButton backButton;
	ImageButton trashButton;

	int pendingCount = 0;

	List<DownloadItem> rowHolders;

	private void addRow(String bookId, int bookSize, String bookCategory,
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
		if (bookTotalSize != 0 && currentSize != 0) {
			progBar.setMax(bookTotalSize);
			progBar.setProgress(currentSize);
			if (!complete) {
				percent.setText(String
						.valueOf((long) currentSize * 100 / bookTotalSize) + "%");
			}
		}
		title.setText(bookTitle);
		// set image
		if (coverImg != null)
			poster.setImageDrawable(coverImg);
		chkbox.setOnCheckedChangeListener(new CheckAllListener(this));

		if (complete) {
			btn.setVisibility(View.VISIBLE);
			btn.setText("打开");
			progBar.setMax(bookTotalSize);
			progBar.setProgress(bookTotalSize);
			btn.setOnClickListener(new OpenPlayClickListener(this, bookIndex,
					bookCat));
		} else {
			try {
				BookApp app = (BookApp) this.getApplicationContext();
				DownloadTask dtask = app.findLocalCategory(bookId);

				File dir = this.getExternalFilesDir(null);
				String name = bookId.substring(bookId.lastIndexOf("/") + 1);
				String filePath = dir.getAbsolutePath() + "/" + name;
				File downloadedFile = new File(filePath);

				// the record says something was downloaded but the file is gone
				if (currentSize != 0
						&& !downloadedFile.exists()) {
					app.removeLocalCategory(bookId);
					this.downloadManager.deleteByPath(bookId);
					return;
				}

				boolean valid_task = false;
				int idx = 0;
				if (app.notices != null && app.notices.size() > 0) {
					for (idx = 0; idx < app.notices.size(); idx++) {
						if (app.notices.get(idx).getDownloadTask() == dtask) {
							valid_task = true;
							break;
						}
					}
				}
				if (valid_task) {
					app.notices.get(idx).cancelPolling();
					app.notices.remove(idx);
				}
				BookDownloadController controller = new BookDownloadController(
						item, bookId, bookSize, bookCategory, bookTitle,
						bookTotalSize, app, dtask, downloadManager,
						coverImg);
				app.notices.add(controller);
				btn.setOnClickListener(controller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		DownloadItem newItem = new DownloadItem(this, bookId, bookSize, item);
		rowHolders.add(newItem);
		layout.addView(item);

	}

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		this.downloadManager = new BookInfoDao(this);

		List<String> books = downloadManager.getAllPaths();

		this.app = (BookApp) this.getApplicationContext();

		this.categoryBooks = app.getBooksByCategories();
		this.listThree = app.getAllNewBooks();
		this.listOne = app.getAllLocalBooks();
		this.listOneAll = app.getAllLocalBooksFull();
		this.listThree2 = app.getFreeBooks();
		this.listFour = app.getListFour();

		if (app.books2 == null) {
			app.books2 = app.books;
		}

		rowHolders = new ArrayList<DownloadItem>();

		app.pageIndex = books.size();

		// check book item
		Intent intent = getIntent();
		if (intent.hasExtra("bookindex") && intent.hasExtra("bookcat")) {
			bookIndex = intent.getIntExtra("bookindex", 0);
			if (intent.hasExtra("bookcatindex")) {
				bookCatIndex = intent.getIntExtra("bookcatindex", 0);
			}
			bookCat = intent.getIntExtra("bookcat", 0);
			if (bookCat == 1) {
				bookTitle = this.listOne.get(bookIndex).getName();
				bookId = this.listOne.get(bookIndex).getUrl();
			} else if (bookCat == 2) {
				bookTitle = this.listThree2.get(bookIndex).getName();
				bookId = this.listThree2.get(bookIndex).getUrl();
			} else if (bookCat == 3) {
				bookTitle = this.listThree.get(bookIndex).getName();
				bookId = this.listThree.get(bookIndex).getUrl();
				bookSize = this.listThree.get(bookIndex).getBookprice();
				bookCategory = this.listThree.get(bookIndex).getId();

			} else if (bookCat == 4) {
				bookTitle = this.listFour.get(bookIndex).getName();
				bookId = this.listFour.get(bookIndex).getUrl();
				bookSize = this.listFour.get(bookIndex).getBookprice();
				bookCategory = this.listFour.get(bookIndex).getId();

			} else {
				bookTitle = this.categoryBooks[bookCatIndex].get(bookIndex)
						.getName();
				bookId = this.categoryBooks[bookCatIndex].get(bookIndex)
						.getUrl();
				bookSize = this.categoryBooks[bookCatIndex].get(bookIndex)
						.getBookprice();
				this.bookCategory = this.categoryBooks[bookCatIndex]
						.get(bookIndex).getId();

			}
			boolean exists = false;
			for (String url : books) {
				if (bookId.equals(url)) {
					exists = true;
					break;
				}
			}

			if (exists) {

				boolean found = false;

				String bookTitle = downloadManager.queryRecordByPath(bookId)
						.getName();
				int total = downloadManager.queryRecordByPath(bookId).getLength();

				int current = 0;
				for (int i = 0; i < 2; i++) {
					DownloadBlock record = downloadManager.queryRecord(bookId, i);
					if (record != null) {
						current += record.getDone();
					}
				}
				// get cover img
				Drawable coverImg = downloadManager.queryRecordByPath(bookId)
						.getCover();
				if (coverImg == null) {
					if (bookCat == 1) {
						String coverImgUrl = listOne.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else if (bookCat == 2) {
						String coverImgUrl = listThree2.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else if (bookCat == 3) {

						String coverImgUrl = listThree.get(bookIndex)
								.getPicurl();
						coverImg = app.getCachedImage(coverImgUrl);
					} else if (bookCat == 4) {
						String coverImgUrl = listFour.get(bookIndex)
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
					if (listOneAll != null && listOneAll.size() > 0) {
						for (int idx = 0; idx < listOneAll.size(); idx++) {
							String loadedBookTitle = this.listOneAll.get(idx)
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
				this.addRow(bookId, bookSize, this.bookCategory, bookTitle,
						current, total, found, coverImg, bookIndex, bookCat);

			} else {
				// add new book
				// get cover img
				Drawable coverImg = null;
				if (bookCat == 1) {

					String coverImgUrl = listOne.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else if (bookCat == 2) {

					String coverImgUrl = listThree2.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else if (bookCat == 3) {
					String coverImgUrl = listThree.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else if (bookCat == 4) {
					String coverImgUrl = listFour.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				} else {
					String coverImgUrl = this.categoryBooks[bookCatIndex]
							.get(bookIndex).getPicurl();
					coverImg = app.getCachedImage(coverImgUrl);
				}
				this.addRow(bookId, bookSize, this.bookCategory, bookTitle, 0,
						0, false, coverImg, 0, 0);

				// fetch book info
				app.fetchBookInfo(bookSize);

			}
			for (String url : books) {
				if (!bookId.equals(url)) {
					boolean found = false;
					String loadedBookTitle = downloadManager
							.queryRecordByPath(url).getName();
					int total = downloadManager.queryRecordByPath(url).getLength();
					int filesize = downloadManager.queryRecordByPath(url)
							.getPrice();
					String category = downloadManager.queryRecordByPath(
							url).getDownloadId();
					int current = 0;
					for (int i = 0; i < 2; i++) {
						DownloadBlock record = downloadManager.queryRecord(url, i);
						if (record != null) {
							current += record.getDone();
						}
					}
					// get cover img
					Drawable coverImg = downloadManager.queryRecordByPath(url)
							.getCover();

					// get start index
					if (listOneAll != null && listOneAll.size() > 0) {
						for (int idx = 0; idx < listOneAll.size(); idx++) {
							String bookTitle = this.listOneAll.get(idx).getName();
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
					this.addRow(url, filesize, category, loadedBookTitle,
							current, total, found, coverImg, bookIndex, bookCat);

				}
			}
		} else {
			for (String url : books) {
				boolean found = false;

				String loadedBookTitle = downloadManager.queryRecordByPath(url)
						.getName();
				int total = downloadManager.queryRecordByPath(url).getLength();
				int filesize = downloadManager.queryRecordByPath(url)
						.getPrice();
				String category = downloadManager.queryRecordByPath(url)
						.getDownloadId();
				int current = 0;
				for (int i = 0; i < 2; i++) {
					DownloadBlock record = downloadManager.queryRecord(url, i);
					if (record != null) {
						current += record.getDone();
					}
				}
				// get cover img
				Drawable coverImg = downloadManager.queryRecordByPath(url)
						.getCover();

				// get start index
				if (listOneAll != null && listOneAll.size() > 0) {
					for (int idx = 0; idx < listOneAll.size(); idx++) {
						String bookTitle = this.listOneAll.get(idx).getName();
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
				this.addRow(url, filesize, category, loadedBookTitle, current,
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
