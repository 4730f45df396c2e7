/*
 * Reads bookindex, bookcatindex and bookdetailfrom from the intent, takes the book from the app
 * list that bookdetailfrom names, and fills in the name, size, description and cover. It then
 * searches the shelf that matches the book's isbook flag. If the book is there, the button plays
 * it and bookIndex becomes its shelf position; otherwise a stored download record for its url
 * marks it as already in the download list. Last, it issues two Bmob lookups, one for the user's
 * record and one for the book's web info, and hands this activity to both listeners.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.List;

/**
 * Shows one book: its cover, size and description, the buy or play button, its downloads and score.
 */
public class BookDetailActivity extends Activity {
	BookApp app;
	SharedPreferences prefs;
	BookInfo currentBook;
	/**
	 * The position in the list sourceBooks picks; when the book is found on a shelf, it holds the
	 * shelf position instead.
	 */
	int bookIndex;
	int bookCatIndex;
	/**
	 * Source codes: 0 the story shelf, 1 loaded songs, 2 a category by bookCatIndex, 3 online
	 * songs, 4 new books, 7 recent books; any other value means search results.
	 */
	int fromSource;
	Button downloadButton;
	Button scoreButton;
	TextView downloadTextView;
	TextView scoreView;
	List<BookWebInfo> webInfos;
	BookWebInfo webInfo;
	List<Person> persons;
	Person currentPerson;
	boolean inLibrary = false;
	boolean hasDownloadRecord = false;
	boolean isPurchased = false;
	boolean isScored = false;
	String[] scoreLabels = { "1分", "2分", "3分", "4分", "5分" };
	int defaultScore = 4;

	// the list that the download screen indexes for the same book
	private List<BookInfo> sourceBooks() {
		switch (fromSource) {
		case 0:
			return app.displayBooks;
		case 1:
			return app.getLoadedBooks();
		case 2:
			// May be null when that category has not loaded or bookCatIndex is past the array's
			// end.
			return app.getBooksByCategory(bookCatIndex);
		case 3:
			return app.getOnlineSongs();
		case 4:
			return app.getNewBooks();
		case 7:
			return app.getRecentBooks();
		default:
			return app.getSearchResults();
		}
	}

	void queryCurrentBook() {
		BmobQuery<BookWebInfo> query = new BmobQuery<BookWebInfo>();
		query.addWhereEqualTo("name", currentBook.getId());
		query.findObjects(this, new BookInfoQueryListener(this));
	}

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		ImageButton backButton = (ImageButton) findViewById(R.id.go_back);
		backButton.setOnClickListener(new DetailCloseListener(this));
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("详情");
		app = (BookApp) getApplicationContext();
		prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		bookIndex = intent.getIntExtra("bookindex", 0);
		bookCatIndex = intent.getIntExtra("bookcatindex", 0);
		fromSource = intent.getIntExtra("bookdetailfrom", 0);
		// bookIndex must be a valid position in the chosen list; the intent default of 0 picks the
		// first entry.
		currentBook = sourceBooks().get(bookIndex);

		((TextView) findViewById(R.id.detail_name)).setText(currentBook.getName());
		((TextView) findViewById(R.id.detail_size)).setText("大小：" + currentBook.getBooksize());
		((TextView) findViewById(R.id.detail_desc)).setText(currentBook.getBookdesc());
		ImageView cover = (ImageView) findViewById(R.id.detail_image);
		if (currentBook.getPrebook() != 0) {
			cover.setImageResource(currentBook.getSIndexes()[0]);
		} else {
			// Tries the url key first, then the name, the two keys a cover may be cached under.
			Drawable image = app.getCachedImage(currentBook.getPicurl());
			if (image == null) {
				image = app.getCachedImage(currentBook.getName());
			}
			if (image != null) {
				cover.setImageDrawable(image);
			} else {
				cover.setImageResource(R.drawable.default_bookimage);
			}
		}
		downloadButton = (Button) findViewById(R.id.detail_button);
		scoreButton = (Button) findViewById(R.id.detail_score);
		downloadTextView = (TextView) findViewById(R.id.detail_dload);
		scoreView = (TextView) findViewById(R.id.detail_rating);

		// a book already on a shelf plays from there
		List<BookInfo> shelf = currentBook.getIsbook() == 1 ? app.displayBooks : app.getLoadedBooks();
		// Matching is by id, so a catalog entry finds the shelf entry with the same id.
		for (int i = 0; i < shelf.size(); i++) {
			if (shelf.get(i).getId().equals(currentBook.getId())) {
				inLibrary = true;
				bookIndex = i;
				break;
			}
		}
		if (inLibrary) {
			downloadButton.setText("播放");
			downloadButton.setOnClickListener(new DetailPlayClickListener(this));
		} else if (currentBook.getUrl() != null
				&& new BookInfoDao(this).queryRecordByPath(currentBook.getUrl()) != null) {
			// Checked only when the book is not on a shelf and has a url; otherwise the button
			// keeps its layout text.
			hasDownloadRecord = true;
			downloadButton.setText("已在下载列表");
		}
		// Both lookups are issued without waiting, so their listeners may run in either order.
		app.queryPerson(new DetailQueryListener(this));
		queryCurrentBook();
	}
}
