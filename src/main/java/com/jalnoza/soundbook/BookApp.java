/*
 * Holds the app-wide state that the activities read. onCreate builds a BookRepository, resolves
 * built-in books and songs to resource ids, restores readAlarmTime, scans the shelves, and then
 * starts the loader threads and the push service. Loaders fill the catalog and online lists
 * through the load methods, and most getters return null until their loader has run. After a
 * download or delete, refreshBookLists rescans and sets needsRefresh for the shelves. Book
 * downloads and show-picture downloads sit in two url-keyed registries guarded by synchronized
 * methods. Credit and download records go through Bmob queries matched on the device id code.
 */
package com.jalnoza.soundbook;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared state: the shelves, the online catalog, the caches and the download registry.
 */
public class BookApp extends Application {
	// the story shelf (bookcat 0): one list under the names its callers use
	List<BookInfo> readyBooks;
	List<BookInfo> displayBooks;
	List<BookInfo> books;
	List<BookInfo> books2;
	List<BookInfo> shelfBooks;
	List<BookInfo> bookList;
	/**
	 * Nothing in this class creates this array; while it is null, loadBooks does nothing and
	 * getBooksByCategory returns null.
	 */
	List<BookInfo>[] booksByCategory;
	List<Person> persons;
	Person currentPerson;
	List<BookDownloadController> downloadControllers = new ArrayList<BookDownloadController>();
	int downloadCount = 0;
	/**
	 * Restored from the settings key readAlarmTime in onCreate, and 0 when that key is unset.
	 */
	int readAlarmTime = 0;
	/**
	 * Filled lazily by getMacAddress and kept once it is non-null.
	 */
	String macAddress;

	private BookRepository repository;
	private List<BookInfo> builtInBooks;
	private List<BookInfo> builtInSongs;
	private List<BookInfo> downloadedBooks;
	private List<BookInfo> loadedBooks;
	/**
	 * Set by refreshBookLists; only setNeedsRefresh clears it.
	 */
	private boolean needsRefresh = false;
	private BookInfo2 catalog;
	private List<BookInfo> sampleBooks;
	private List<BookInfo> recentBooks;
	private List<BookInfo> showBooks;
	private List<BookInfo> newBooks;
	private List<BookInfo> onlineSongs;
	private List<BookInfo> searchResults = new ArrayList<BookInfo>();
	/**
	 * Kept synchronized so gets and puts from different threads do not corrupt the map; keys are
	 * cover urls or book names, and BookDetailActivity tries both.
	 */
	private Map<String, Drawable> covers = Collections.synchronizedMap(new HashMap<String, Drawable>());
	/**
	 * Guarded by this object's monitor through the synchronized methods below; the lists
	 * themselves are plain ArrayLists.
	 */
	private List<DownloadTask> bookDownloads = new ArrayList<DownloadTask>();
	private List<DownloadTask> pictureDownloads = new ArrayList<DownloadTask>();

	@Override
	public void onCreate() {
		super.onCreate();
		repository = new BookRepository(this);
		builtInBooks = builtIn(repository.loadRawBookResources());
		builtInSongs = builtIn(repository.loadRawSongResources());
		readAlarmTime = getSharedPreferences("settings", MODE_PRIVATE).getInt("readAlarmTime", 0);
		// Must follow the builtIn calls: scanShelves copies builtInBooks and builtInSongs, and new
		// ArrayList on a null list would throw.
		scanShelves();
		new AppInitThread(this).start();
		new BookAppStartThread(this).start();
		new BookAppCacheThread(this).start();
		new BookAppWaitThread(this).start();
		new WifiMacThread(this, (WifiManager) getSystemService(WIFI_SERVICE)).start();
		startService(new Intent(this, ServerPushService.class));
	}

	// built-in items play the raw sound named by soundpath and show the drawables named by picpath
	private List<BookInfo> builtIn(List<BookInfo> items) {
		Resources res = getResources();
		for (BookInfo item : items) {
			// getIdentifier returns 0 when no raw resource has that name, so status is then 0; a
			// soundpath of "x" resolves to R.raw.x.
			item.setStatus(res.getIdentifier(item.getSoundpath(), "raw", getPackageName()));
			String[] pictures = item.getPicPaths();
			int[] ids = new int[pictures.length];
			for (int i = 0; i < pictures.length; i++) {
				ids[i] = res.getIdentifier(pictures[i], "drawable", getPackageName());
			}
			// Holds one drawable id per picture path, in the same order; the detail screen shows
			// the first one as the cover when prebook is non-zero.
			item.setSIndexes(ids);
		}
		return items;
	}

	// the shelves: built-in items, then the downloaded ones with their paths made absolute
	private synchronized void scanShelves() {
		// The rescan must come first so that getExternalBooks and getExternalResources below
		// reflect the files now present.
		repository.scanExternalBooks();
		// A fresh copy each time, so the built-in list itself never gains downloaded entries.
		List<BookInfo> shelf = new ArrayList<BookInfo>(builtInBooks);
		downloadedBooks = new ArrayList<BookInfo>();
		if (repository.getExternalBooks() != null) {
			for (BookInfo book : repository.getExternalBooks()) {
				// Books resolve relative paths against their own extraInfo folder; songs resolve
				// against the external files dir plus the song id.
				makeAbsolute(book, book.getExtraInfo());
				downloadedBooks.add(book);
			}
		}
		shelf.addAll(downloadedBooks);
		// All six fields alias one list. A rescan replaces them together, while a caller holding
		// the old list keeps the old contents.
		readyBooks = displayBooks = books = books2 = shelfBooks = bookList = shelf;
		List<BookInfo> songs = new ArrayList<BookInfo>(builtInSongs);
		if (repository.getExternalResources() != null) {
			for (BookInfo song : repository.getExternalResources()) {
				// Song 401 with soundpath "a.mp3" becomes "<external files dir>/401/a.mp3".
				makeAbsolute(song, getExternalFilesDir(null).getAbsolutePath() + "/" + song.getId() + "/");
				songs.add(song);
			}
		}
		loadedBooks = songs;
	}

	private void makeAbsolute(BookInfo book, String folder) {
		book.setPicPaths(prefixAll(book.getPicPaths(), folder));
		book.setSoundpath(joinPath(book.getSoundpath(), folder));
	}

	// a path relative to the book's folder; an absolute path stays as it is
	String joinPath(String path, String prefix) {
		// Null passes through. With prefix "/d/101/", "s.mp3" becomes "/d/101/s.mp3" and
		// "/x/s.mp3" stays; nothing is inserted between the two, so the prefix must end in a
		// separator.
		return path == null || new File(path).isAbsolute() ? path : prefix + path;
	}

	String[] prefixAll(String[] paths, String prefix) {
		// A null array stays null rather than becoming empty.
		if (paths == null) {
			return null;
		}
		String[] joined = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			joined[i] = joinPath(paths[i], prefix);
		}
		return joined;
	}

	List<BookInfo> getReadyBooks() {
		return readyBooks;
	}

	List<BookInfo> getDownloadedBooks() {
		return downloadedBooks;
	}

	int countBuiltInBooks() {
		return builtInBooks.size();
	}

	List<BookInfo> getLoadedBooks() {
		return loadedBooks;
	}

	int countBuiltInSongs() {
		return builtInSongs.size();
	}

	int countDownloadedSongs() {
		// scanShelves appends downloaded songs after the built-in ones, so 12 loaded with 9
		// built-in gives 3.
		return loadedBooks.size() - builtInSongs.size();
	}

	// after a download or a delete: rescan, and the shelves rebuild when they show again
	void refreshBookLists() {
		scanShelves();
		// Set after the rescan, so a shelf that sees the flag also finds the new lists.
		needsRefresh = true;
	}

	boolean isNeedsRefresh() {
		return needsRefresh;
	}

	void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
	}

	// the version XML: catalog counts, hot words, upgrade and help
	void loadCatalog() {
		catalog = repository.loadVersionInfo();
	}

	BookInfo2 getExternalResources() {
		// Reloads on every call, whereas getCatalog returns the last loaded value, which may still
		// be null.
		loadCatalog();
		return catalog;
	}

	BookInfo2 getCatalog() {
		return catalog;
	}

	void initLocation() {
		LocationHelper.initLocation(this);
	}

	String getCity() {
		return LocationHelper.city;
	}

	// the story city's banner
	void loadSampleBooks() {
		sampleBooks = repository.loadServerShowBooks();
	}

	List<BookInfo> getSampleBooks() {
		return sampleBooks;
	}

	// the story city's list: each category header followed by its books
	void loadRecentBooks() {
		recentBooks = repository.loadServerCategories();
	}

	List<BookInfo> getRecentBooks() {
		return recentBooks;
	}

	// the online categories
	void loadBooks(int index) {
		List<BookInfo>[] categories = booksByCategory;
		// An index past the array's end is ignored rather than thrown.
		if (categories != null && index < categories.length) {
			categories[index] = repository.loadResource(index);
		}
	}

	List<BookInfo> getBooksByCategory(int index) {
		// Returns null when the array is missing, when the index is past its end, or when that
		// slot has not loaded yet.
		return booksByCategory == null || index >= booksByCategory.length ? null : booksByCategory[index];
	}

	List<BookInfo>[] getBooksByCategories() {
		return booksByCategory;
	}

	// the show slides
	void loadShowBooks() {
		showBooks = repository.loadShowBooks();
	}

	List<BookInfo> getShowBooks() {
		return showBooks;
	}

	// the new books
	void fetchNewBooks() {
		newBooks = repository.loadNewBooks();
	}

	List<BookInfo> getNewBooks() {
		return newBooks;
	}

	// the online songs
	void loadOnlineSongs() {
		onlineSongs = repository.loadNewResources();
	}

	List<BookInfo> getOnlineSongs() {
		return onlineSongs;
	}

	// the search results
	void clearSearchResults() {
		searchResults.clear();
	}

	void addSearchResult(BookInfo book) {
		searchResults.add(book);
	}

	List<BookInfo> getSearchResults() {
		return searchResults;
	}

	// the covers, by url or by book name
	Drawable getCachedImage(String key) {
		return covers.get(key);
	}

	void addCover(BookCover cover) {
		// A later cover with the same label replaces the earlier one.
		covers.put(cover.label, cover.icon);
	}

	// the book downloads: one runs at a time, the others wait paused
	synchronized void addDownload(DownloadTask task) {
		bookDownloads.add(task);
	}

	synchronized DownloadTask findDownload(String url) {
		for (DownloadTask task : bookDownloads) {
			if (task.getUrl().equals(url)) {
				return task;
			}
		}
		return null;
	}

	synchronized void removeDownload(String url) {
		// With no match, findDownload gives null, and remove(null) takes out a null entry if there
		// is one and otherwise nothing.
		bookDownloads.remove(findDownload(url));
	}

	synchronized boolean hasOtherActiveDownload(String url) {
		for (DownloadTask task : bookDownloads) {
			// Active means not paused, finished or failed. The task for url itself is skipped, so
			// a caller learns whether something else is running.
			if (!task.getUrl().equals(url) && !task.isPaused() && !task.isFinished() && !task.isFailed()) {
				return true;
			}
		}
		return false;
	}

	synchronized void pauseOtherDownloads(String url) {
		for (DownloadTask task : bookDownloads) {
			// Finished tasks are left alone; failed tasks are paused like the rest.
			if (!task.getUrl().equals(url) && !task.isFinished()) {
				task.pause();
			}
		}
	}

	synchronized DownloadTask findWaitingDownload() {
		for (DownloadTask task : bookDownloads) {
			// Scans in insertion order, so the earliest-added waiting task is picked.
			if (task.isPaused() && !task.isFinished() && !task.isFailed()) {
				return task;
			}
		}
		return null;
	}

	// the show pictures being fetched
	synchronized void addPictureDownload(DownloadTask task) {
		pictureDownloads.add(task);
	}

	synchronized DownloadTask findPictureDownload(String url) {
		for (DownloadTask task : pictureDownloads) {
			if (task.getUrl().equals(url)) {
				return task;
			}
		}
		return null;
	}

	synchronized void removePictureDownload(String url) {
		pictureDownloads.remove(findPictureDownload(url));
	}

	void loadShowPicture(String url) {
		removePictureDownload(url);
	}

	// this device's user record in the cloud
	void queryPerson(FindListener<Person> listener) {
		BmobQuery<Person> query = new BmobQuery<Person>();
		// Matched on the device id code, the same value isCurrentUser compares; the listener
		// receives the result through a callback.
		query.addWhereEqualTo("name", new DeviceIdHelper(this).getDeviceIdCode());
		query.findObjects(this, listener);
	}

	boolean isCurrentUser(String name) {
		return new DeviceIdHelper(this).getDeviceIdCode().equals(name);
	}

	// a download costs the book's price
	void chargeCredit(int price) {
		queryPerson(new CreditFindListener(this, price));
	}

	// a failed or deleted download gives it back
	void refundCredit(int price) {
		// The same listener with a negated price: a refund of 50 passes -50.
		queryPerson(new CreditFindListener(this, -price));
	}

	// an unzipped book goes into the user's downloaded ids
	void addDownloadedBookId(String id) {
		queryPerson(new DownloadedIdListener(this, id));
	}

	// and counts one more download
	void countDownload(String id) {
		BmobQuery<BookWebInfo> query = new BmobQuery<BookWebInfo>();
		query.addWhereEqualTo("name", id);
		// Finds the BookWebInfo row whose name is the book id, the same match
		// BookDetailActivity.queryCurrentBook uses.
		query.findObjects(this, new DownloadCountListener(this));
	}

	String getTelephonyDeviceId() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	String getMacAddress() {
		// A null answer is not cached, so later calls ask WifiManager again; callers get ""
		// instead of null.
		if (macAddress == null) {
			macAddress = ((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		}
		return macAddress == null ? "" : macAddress;
	}

	boolean isValidId(String id) {
		// Null, or an id made only of '0' and ':' characters, is invalid; any other character
		// makes it valid, as "0:1" leaves "1".
		return id != null && id.replace("0", "").replace(":", "").length() > 0;
	}

	boolean isWifiConnected() {
		NetworkInfo wifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo may return null when there is no wifi network type, and that counts as
		// not connected.
		return wifi != null && wifi.isConnected();
	}
}
