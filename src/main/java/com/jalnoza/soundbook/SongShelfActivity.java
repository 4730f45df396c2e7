/*
 * Shows the song shelf as a swipeable pager of grids, nine entries per page: built-in songs, then
 * downloaded songs, then one entry that opens the song server. onCreate counts the songs, builds
 * the pages and, when there is more than one, a row of dots, then wires the title bar. Long-press
 * actions pick their target by the overall index page * 9 + position. A refresh flag on the
 * application makes the screen rebuild itself on resume.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

public class SongShelfActivity extends Activity {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		root = (ViewGroup) inflater.inflate(R.layout.main, null);

		gestureDetector = new GestureDetector(this, gestureListener);

		app = (BookApp) getApplicationContext();

		localBookCount = app.countBuiltInSongs();
		downloadedBookCount = app.countDownloadedSongs();
		// nine entries per page; the extra entry is the one that opens the song server
		int numOfPages = 0;
		// This is a ceiling division. With 10 built-in and 6 downloaded, 17 / 9 is 1 with
		// remainder 8, so there are 2 pages. Exactly 9 entries give 1 page, and fewer than 9 give
		// 0, which is raised to 1.
		numOfPages = (localBookCount + downloadedBookCount + 1) / 9;
		if(numOfPages == 0){
			numOfPages = 1;
		}
		else if((localBookCount + downloadedBookCount + 1) % 9 != 0){
			numOfPages++;
		}
		
		books = app.getLoadedBooks();

		/* one grid page for every nine entries */
		gridPages = new ViewGroup[numOfPages];
		for (int i = 0; i < numOfPages; ++i) {
			View grid = inflater.inflate(R.layout.layout_gridview, null);
			gridPages[i] = (ViewGroup) grid;
			gridView = (GridView) grid.findViewById(R.id.mygridview);
			// Clear the selection background colour
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Each adapter gets the shared book list, its page number i and the page size 9.
			gridView.setAdapter(new BookGridAdapter2(this, app, books, i, 9));
			gridView.setOnItemClickListener(new ShelfGridItemClickListener(this));
			registerForContextMenu(gridView);
		}

		pageViews = new ArrayList<View>();
		// no specific id, it's the gridview itself, because there is only
		// one on each pager view
		for (int i = 0; i < numOfPages; ++i) {
			pageViews.add(gridPages[i]);
		}

		// viewgroup is holding the dots
		if (numOfPages > 1) {
			// With a single page no dots are built and indicators stays null; otherwise the first
			// dot starts highlighted.
			indicators = new ImageView[pageViews.size()]; // to be highlighted,
															// and associated
															// with pageviews
			indicatorGroup = (ViewGroup) root.findViewById(R.id.mybottomviewgroup);
			for (int i = 0; i < indicators.length; ++i) {
				indicator = new ImageView(this);
				indicator.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				indicator.setPadding(10, 0, 10, 0);

				if (i == 0) {
					indicator.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					indicator.setBackgroundResource(R.drawable.page_indicator);
				}
				indicators[i] = indicator;
				indicatorGroup.addView(indicators[i]);
			}
		}

		viewPager = (ViewPager) root.findViewById(R.id.myviewpager);

		// requestWindowFeature must run before setContentView, and the custom title layout can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(root);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);

		ImageView dropDownButton = (ImageView) findViewById(R.id.dropdown);
		dropDownButton.setVisibility(View.VISIBLE);

		ImageButton backButton = (ImageButton) findViewById(R.id.go_back);
		backButton.setVisibility(View.GONE);

		ImageButton settingsButton = (ImageButton) findViewById(R.id.settings);
		settingsButton.setVisibility(View.VISIBLE);

		ImageButton addButton = (ImageButton) findViewById(R.id.add_new);
		addButton.setVisibility(View.VISIBLE);

		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("儿歌");

		dropDownButton.setOnClickListener(new ShelfMenuClickListener(this));
		settingsButton.setOnClickListener(new SettingsClickListener2(this));
		addButton.setOnClickListener(new ServerEntryClickListener(this));

		viewPager.setAdapter(new ShelfPagerAdapter2(this));
		viewPager.setOnPageChangeListener(new ShelfPageChangeListener(this));
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		menu.add(0, 0, 0, "打开");

		// Details are offered for any song, meaning an index below the total song count; the
		// server entry gets only the open item.
		if(page * 9 + info.position < localBookCount + downloadedBookCount){
			menu.add(0, 1, 0, "详情");
		}

		// Delete is limited to downloaded songs. With 5 built-in and 3 downloaded songs, page 0
		// position 6 is index 6 and offers delete, but position 2 does not.
		if (page * 9 + info.position >= localBookCount
				&& page * 9 + info.position < localBookCount
						+ downloadedBookCount) {
			menu.add(0, 2, 0, "删除");
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Item ids 0, 1 and 2 match those added in onCreateContextMenu.
		switch(item.getItemId()){
		case 0:
			// Open plays a song by its overall index with bookcat 1, or opens the song server for
			// the last entry.
			if(page * 9 + info.position < localBookCount + downloadedBookCount){
				Intent intent = new Intent(SongShelfActivity.this, BookPlayActivity.class);
				intent.putExtra("bookindex", page * 9 +info.position);
				intent.putExtra("bookcat", 1);
				startActivity(intent);
			}
			else{
				Intent intent = new Intent(SongShelfActivity.this, SongServerActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, 0); 
			}
			
			return true;
		case 1:
			Intent intent = new Intent(SongShelfActivity.this, BookDetailActivity.class);
			intent.putExtra("bookindex", page * 9 +info.position);
			intent.putExtra("bookdetailfrom", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, 0); 
			return true;
		case 2:
			// The confirm button deletes the long-pressed entry using its menu info; the cancel
			// button only closes the dialog.
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			LayoutInflater layoutInflater = this.getLayoutInflater();
			View dialogView = layoutInflater.inflate(R.layout.layout_dialog, null);
			alertDialog.setView(dialogView);
			Button buttonLeft = (Button) dialogView.findViewById(R.id.button_left);
			Button buttonRight = (Button) dialogView.findViewById(R.id.button_right);

			((TextView) dialogView.findViewById(R.id.textView_title)).setText("删除"); 
			((TextView) dialogView.findViewById(R.id.textView_size)).setText("确定删除所选故事?"); 

			buttonLeft.setText("确认");
			buttonRight.setText("取消");
			buttonLeft.setOnClickListener(new DeleteBookClickListener(this, alertDialog, info));
			buttonRight.setOnClickListener(new DismissDialogListener3(this, alertDialog));

			alertDialog.show();
			return true;
		}
		
		
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "设置");
		menu.add(0, 1, 0, "退出");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case 0:
			Intent startSettings = new Intent(SongShelfActivity.this, BookSettingsActivity.class);
			startActivity(startSettings);
			overridePendingTransition(R.anim.push_right_in, 0); 
			return true;
		case 1:
			// Quit broadcasts an intent with action exit to any receiver registered for it, then
			// closes this screen.
			Intent intent = new Intent();
			intent.setAction("exit");
			sendBroadcast(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the gesture detector takes the event, it is turned into a cancel before being
		// passed on, so views below do not also treat it as a tap.
		if (gestureDetector.onTouchEvent(ev)){
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back presses go to BackPressHandler alone; the default handling is not called.
		BackPressHandler.onBackPressed(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.isNeedsRefresh()) {
			// The flag is cleared before recreate so the rebuilt activity's onResume does not
			// recreate it again.
			app.setNeedsRefresh(false);
			recreate();
		}
	}
	int touchDownX = 0;
	LayoutInflater inflater;

	ViewPager viewPager;

	ArrayList<View> pageViews;
	
	private ViewGroup[] gridPages;

	private ImageView indicator;


	boolean startOpened = false;

	/**
	 * Both counts are read in onCreate. Together they split the entries into built-in songs,
	 * downloaded songs and the server entry.
	 */
	int localBookCount = 0;
	int downloadedBookCount = 0;

	GridView gridView = null;

	AdapterView.OnItemClickListener itemClickListener = new ShelfItemClickListener(
			this);

	private long bookCatIndex;

	private ViewGroup root;


	private GestureDetector gestureDetector;

	private ViewGroup indicatorGroup;

	private GestureDetector.OnGestureListener gestureListener = new ShelfFlingListener2(
			this);

	View.OnTouchListener touchListener = new ShelfTouchListener2(this);

	ImageView[] indicators;
	


    DropDownWindow dropDownWindow;
    
    List<BookInfo> books;
    
    BookApp app;

    /**
     * This is the page that every context-menu index is offset by (page * 9 + position), so it
     * must match the page shown.
     */
    int page;
    
    BookInfoDao dao;
}
