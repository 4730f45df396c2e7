/*
 * The home bookshelf: it gathers the application's ready and downloaded books, sorts them, and
 * splits them into pages of nine grid cells. The pages are shown in a ViewPager with dot
 * indicators. onCreate also starts one loader thread per catalog category, may offer an upgrade or
 * open another screen depending on catalog fields, and checks a stored VIP key. It then queries
 * the Bmob backend for a Person matching this device. A long press on a cell opens a context menu
 * whose choices open, describe or delete a book, finding it in the list at index currentPage * 9 +
 * position. An "exit" broadcast receiver is registered in onResume and unregistered in onDestroy.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookShelfActivity extends Activity {

	View.OnTouchListener touchListener = new ShelfTouchListener(this);
	boolean startOpened = false;
	private int builtInBookCount = 0;

	private BroadcastReceiver exitReceiver = new ShelfCloseReceiver(this);
	/**
	 * Prevents registering exitReceiver a second time, since onResume runs on every return to this
	 * activity.
	 */
	private boolean exitRegistered = false;
	private GestureDetector gestureDetector;
	BookInfo2 config;

	GridView shelfGrid = null;
	private int versionCode;
	private String versionName;
	private String updateMessage;
	private ImageView indicatorView;

	DownloadManager downloadManager;
	BookInfoDao dao;
	int touchDownX = 0;

	private GestureDetector.OnGestureListener gestureListener = new ShelfFlingListener(this);

	AdapterView.OnItemClickListener gridItemClickListener = new SongShelfClickListener(this);

	LayoutInflater layoutInflater;
	BookApp app;

	ViewPager viewPager;

	private ViewGroup[] pageGrids;
	ImageView pageIndicators[];

	private ViewGroup rootView;
	private ViewGroup indicatorGroup;
	/**
	 * Page shown in the pager; the context-menu code multiplies it by 9 to turn a cell position
	 * into a list index.
	 */
	int currentPage;
	private long startTime;
	private WindowManager windowManager;
	int screenWidth;
	int screenHeight;

	DeviceIdHelper vipKeyChecker;
	/**
	 * Set in onCreate only when the stored key equals the device letter code.
	 */
	boolean vipUnlocked = false;
	Person currentPerson;
	List<Person> people = new ArrayList<Person>();

	DropDownWindow dropDownWindow;
	ArrayList<View> pageViews;

	/**
	 * Throws NameNotFoundException if the package lookup fails; onCreate catches it, leaving
	 * versionName null.
	 */
	private String getVersionName() throws NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}

	private int getVersionCode() throws NameNotFoundException {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		int version = packInfo.versionCode;
		return version;
	}

	/**
	 * Adds an equality condition for each device identifier the application reports as valid. With
	 * neither valid, it only shows a long centred toast and sends no query; otherwise findObjects
	 * runs with a PersonFindListener.
	 */
	private void checkDevice() {
		BmobQuery<Person> query = new BmobQuery<Person>();
		boolean hasDeviceInfo = false;
		if (app.isValidId(vipKeyChecker.getDeviceIdCode())) {
			query.addWhereEqualTo("name", vipKeyChecker.getDeviceIdCode());
			hasDeviceInfo = true;
		}
		if (app.isValidId(app.getTelephonyDeviceId())) {
			query.addWhereEqualTo("dev_id", app.getTelephonyDeviceId());
			hasDeviceInfo = true;
		}
		if (!hasDeviceInfo) {
			// 设备码不可用
			Toast toast = Toast.makeText(app,
					"设备信息不合法，不能正常使用应用，请检查是否对本应用限制了获取设备信息，或者请更换更通用的设备使用",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		} else {
			// 设备码可用
			// 执行查询方法
			query.findObjects(this, new PersonFindListener(this));
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// When the gesture detector claims the event, the event becomes ACTION_CANCEL before
		// normal dispatch. Views such as the grid then see the gesture cancelled instead of
		// completing a tap.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		// Open: an index inside displayBooks plays that book from category 0, and an index past
		// the end is the extra cell, which opens the server screen. Example: on page 1 with 12
		// books, position 3 gives 12, which is not below 12, so the server screen opens.
		case 0:
			if (currentPage * 9 + info.position < app.displayBooks.size()) {
				Intent intent = new Intent(this, BookPlayActivity.class);
				intent.putExtra("bookindex", currentPage * 9 + info.position);
				intent.putExtra("bookcat", 0);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, BookServerActivity.class));
				this.overridePendingTransition(R.anim.push_right_in, 0);
			}
			break;
		case 1:
			// Details; the menu offers this item only for indices inside displayBooks.
			Intent intent =new Intent(this, BookDetailActivity.class);
			intent.putExtra("bookindex", currentPage * 9 + info.position);
			intent.putExtra("bookdetailfrom", 0);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in, 0);
			break;
		case 2:
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			View view = getLayoutInflater().inflate(R.layout.layout_dialog, null);
			dialog.setView(view);
			Button leftBtn = (Button) view.findViewById(R.id.button_left);
			Button rightBtn = (Button) view.findViewById(R.id.button_right);
			Button centerBtn = (Button) view.findViewById(R.id.button_center);
			TextView titleTextView = (TextView) view.findViewById(R.id.textView_title);

			titleTextView.setText("删除");
			// Delete is only added to the menu for indices from builtInBookCount up to the list
			// size, which keeps this get within range.
			BookInfo book = app.displayBooks.get(currentPage * 9 + info.position);
			TextView tv = (TextView) view.findViewById(R.id.textView_Name);
			tv.setText(book.getName());

			tv = (TextView) view.findViewById(R.id.textView_size);
			tv.setText("确定删除所选故事?");

			tv = (TextView) view.findViewById(R.id.textView_price);
			tv.setText("(再次下载本书不扣除积分)");

			leftBtn.setText("确认");
			rightBtn.setText("取消");
			centerBtn.setVisibility(View.GONE);
			// The confirm listener is given the dialog and the menu info for the pressed cell.
			leftBtn.setOnClickListener(new DeleteConfirmListener(this, dialog,info));
			rightBtn.setOnClickListener(new DismissDialogListener2(this, dialog));
			dialog.show();
			break;
		default:
			ret = super.onContextItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layoutInflater = getLayoutInflater();

		// Inflating the layout is allowed before requesting window features; only setContentView
		// must come after requestWindowFeature, and it does, further down.
		rootView = (ViewGroup) layoutInflater.inflate(R.layout.main, null);

		gestureDetector = new GestureDetector(this, gestureListener);

		try {
			versionName = getVersionName();
			versionCode = getVersionCode();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		app = (BookApp) getApplicationContext();

		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		config = app.getCatalog();
		if (config != null) {
			// One slot per catalog category, each with its own ShelfLoadThread. Without a catalog,
			// a fixed five slots are used with ShelfReloadThread instead.
			app.booksByCategory = new ArrayList[config.getCount()];
			for (int i = 0; i < config.getCount(); i++) {
				new ShelfLoadThread(this, i).start();
			}
		} else {
			app.booksByCategory = new ArrayList[5];
			for (int i = 0; i < 5; i++) {
				new ShelfReloadThread(this, i).start();
			}
		}

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		Log.e("jenmars view", "screenwidth:" + screenWidth + " screenheight:" + screenHeight);

		SharedPreferences settings = getSharedPreferences("settings", Context.MODE_PRIVATE);
		vipKeyChecker = new DeviceIdHelper(app);
		// "empty" marks a key that was never stored. Any other stored key unlocks VIP only when it
		// equals the device letter code from DeviceIdHelper.
		String vipKey = settings.getString("vipkey", "empty");
		if (!vipKey.equals("empty")) {
			if (vipKey.equals(vipKeyChecker.getDeviceIdLetters())) {
				vipUnlocked = true;
			}
		}

		// The upgrade prompt and the redirect only happen when no refresh is pending. A pending
		// refresh is cleared instead, so the next onCreate runs these checks.
		if (!app.isNeedsRefresh()) {
			// An upgrade is offered when the installed name differs from the catalog title and the
			// installed code is below the catalog type. For example, code 5 against type 6 with
			// differing names shows the dialog. The message lists every entry of getPaths, each
			// followed by a newline.
			if (config != null && !versionName.equals(config.getTitle()) && versionCode < config.getType()) {
				updateMessage = "";
				for (int i = 0; i < config.getPaths().length; i++) {
					updateMessage += config.getPaths()[i] + '\n';
				}
				new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(updateMessage).setCancelable(false).
						setPositiveButton("升级", new DownloadClickListener4(this)).
						setNegativeButton("暂不升级", new EmptyDialogListener(this)).show();
			} else if (config != null && config.getPosition() == 1) {
				startActivity(new Intent(this, BookShowActivity.class));
				this.overridePendingTransition(R.anim.push_left_in, 0);
			}
		} else {
			app.setNeedsRefresh(false);
		}

		// The context menu uses this count to withhold deletion from indices below it.
		builtInBookCount = app.countBuiltInBooks();
		app.displayBooks = new ArrayList<BookInfo>();

		// Each downloaded book gets its picture paths and sound path rebuilt with its extra-info
		// category through the application helpers. It is then added to the ready list unless an
		// equal entry is already there.
		if (app.getDownloadedBooks() != null && app.getDownloadedBooks().size() > 0) {
			for (int i = 0; i < app.getDownloadedBooks().size(); i++) {
				BookInfo book = app.getDownloadedBooks().get(i);
				String paths[] = book.getPicPaths();
				String category = book.getExtraInfo();
				book.setPicPaths(app.prefixAll(paths, category));

				String path = book.getSoundpath();
				book.setSoundpath(app.joinPath(path, category));
				if (!app.getReadyBooks().contains(book))
					app.getReadyBooks().add(book);
			}
		}

		// displayBooks now refers to the ready list itself, so the sort below reorders that list
		// in place, and the ArrayList created above is discarded.
		app.displayBooks = app.getReadyBooks();
		Collections.sort(app.displayBooks, new BookIdComparator(this));

		// The +1 reserves a cell after the last book. Examples: 0 books gives 1/9 = 0, forced up
		// to 1 page; 8 books gives 9/9 = 1 with no remainder, so 1 page; 9 books gives 10/9 = 1
		// with remainder 1, so 2 pages.
		int pageCount = (app.displayBooks.size() + 1) / 9;
		if (pageCount == 0) {
			pageCount = 1;
		} else if ((app.displayBooks.size() + 1) % 9 != 0) {
			pageCount++;
		}
		pageGrids = new ViewGroup[pageCount];
		for (int i = 0; i < pageCount; i++) {
			// Each page gets its own grid and adapter, given page number i and page size 9, and
			// every grid is registered for the context menu. After the loop, shelfGrid holds the
			// last page's grid.
			pageGrids[i] = (ViewGroup) layoutInflater.inflate(R.layout.layout_gridview, null);
			shelfGrid = (GridView) pageGrids[i].findViewById(R.id.mygridview);
			shelfGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			shelfGrid.setAdapter(
					new BookGridAdapter(this, app, app.displayBooks, i, 9));
			shelfGrid.setOnItemClickListener(new BookItemClickListener3(this));
			registerForContextMenu(shelfGrid);
		}

		pageViews = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			pageViews.add(pageGrids[i]);
		}

		// Dots are only built for two or more pages, so with a single page pageIndicators stays
		// null.
		if (pageViews.size() > 1) {
			pageIndicators = new ImageView[pageViews.size()];

			indicatorGroup = (ViewGroup) rootView.findViewById(R.id.mybottomviewgroup);

			for (int i = 0; i < pageIndicators.length; i++) {
				indicatorView = new ImageView(this);

				Resources res = this.app.getResources();
				DisplayMetrics dm = res.getDisplayMetrics();
				float density = dm.density;

				// 10 dp rounded to pixels, e.g. density 3 gives 30.5, cast to 30.
				indicatorView.setLayoutParams(
						new LayoutParams((int) (density * 10 + 0.5f), (int) (density * 10 + 0.5f)));
				indicatorView.setPadding(10, 0, 10, 0);
				if (i == 0) {
					indicatorView.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					indicatorView.setBackgroundResource(R.drawable.page_indicator);
				}
				pageIndicators[i] = indicatorView;
				indicatorGroup.addView(pageIndicators[i]);
			}
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.myviewpager);

		// Must precede setContentView; requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(rootView);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		ImageView dropImageView = (ImageView) findViewById(R.id.dropdown);

		ImageButton backButton = (ImageButton) findViewById(R.id.go_back);
		backButton.setVisibility(View.GONE);

		ImageButton settingsButton = (ImageButton) findViewById(R.id.settings);
		settingsButton.setVisibility(View.VISIBLE);

		ImageButton addButton = (ImageButton) findViewById(R.id.add_new);

		addButton.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("书架");

		dropImageView.setOnClickListener(new PopupOpenListener(this));

		settingsButton.setOnClickListener(new SettingsClickListener(this));

		addButton.setOnClickListener(new ServerClickListener(this));

		Button searchButton = (Button) findViewById(R.id.title_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new SearchClickListener3(this));

		viewPager.setAdapter(new ShelfPagerAdapter(this));
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));

		// Called once the screen is built; with no valid device identifier it only shows a toast.
		checkDevice();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Open is always offered, including for the extra cell past the last book.
		menu.add(0, 0, 0, "打开");

		if (currentPage * 9 + info.position < app.displayBooks.size()) {
			menu.add(0, 1, 0, "详情");
		}

		if (currentPage * 9 + info.position >= builtInBookCount
				&& currentPage * 9 + info.position < app.displayBooks.size()) {
			menu.add(0, 2, 0, "删除");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 match the cases handled in onOptionsItemSelected.
		menu.add(0, 0, 0, "设置");
		menu.add(0, 1, 0, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(exitReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case 0:
			startActivity(new Intent(this, BookSettingsActivity.class));
			this.overridePendingTransition(R.anim.push_right_in, 0);
			break;
		case 1:

			// Exit finishes this activity and then ends the whole process with System.exit(0).
			finish();
			System.exit(0);
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A pending refresh rebuilds the activity, and the new instance's onCreate clears the
		// flag.
		if (app.isNeedsRefresh()) {
			this.recreate();
		}
		// The flag makes registration happen only on the first resume of this instance.
		if (exitRegistered)
			return;
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		registerReceiver(exitReceiver, filter);
		exitRegistered = true;

	}
}
