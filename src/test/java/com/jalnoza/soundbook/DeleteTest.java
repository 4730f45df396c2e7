/*
 * Robolectric tests of removal. One test trashes a waiting download from the download screen; the
 * other deletes a downloaded book and a downloaded song through their shelves' long-press menus.
 * Each test gets a fresh device from DownloadTest.device(), and the stub server is started once
 * for the class. Buying, reading credit and waiting go through DownloadTest's buy, credit and
 * tick. confirm presses the left button of the latest dialog and then runs 2 s of the main looper.
 */
package com.jalnoza.soundbook;

import static com.jalnoza.soundbook.DownloadTest.button;
import static com.jalnoza.soundbook.DownloadTest.buy;
import static com.jalnoza.soundbook.DownloadTest.credit;
import static com.jalnoza.soundbook.DownloadTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

@RunWith(RobolectricTestRunner.class)
public class DeleteTest {
	BookApp app;

	@BeforeClass
	public static void up() throws Exception {
		TestSupport.serverUp();
	}

	@Before
	public void start() throws Exception {
		app = DownloadTest.device();
	}

	static void confirm() {
		// button_left confirms the dialog; the idle lets the work the deletion posts finish.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_left).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	// the long-press menu of a shelf grid item: its "删除", or null when it offers none
	static MenuItem deleteItem(Activity shelf, int position) {
		ContextMenuBuilder menu = new ContextMenuBuilder(shelf);
		// The shelf's onCreateContextMenu reads the grid position from this info.
		AdapterContextMenuInfo info = new AdapterContextMenuInfo(null, position, 0);
		menu.setCurrentMenuInfo(info);
		shelf.onCreateContextMenu(menu, shelf.findViewById(R.id.mygridview), info);
		// Item id 2 is the delete entry.
		return menu.findItem(2);
	}

	// a download waiting behind another: trash takes its row, file and record, and gives its price back
	@Test
	public void deletingCheckedRowsRemovesThemAndRefundsTheUnfinished() throws Exception {
		// An unpaused task for book 105 is already registered, so the bought book waits with 下载等待.
		app.addDownload(new DownloadTask(new Handler(Looper.getMainLooper()), "http://media.example/books/105.zip"));
		BookDownloadActivity dl = buy(app, 2, 1);
		tick(() -> "下载等待".equals(button(dl, 0).getText().toString()));
		// Credit drops to 150 and returns to 200 once the waiting download is trashed, so its
		// price is 50.
		assertEquals(150, credit(app));
		View check = ((android.view.ViewGroup) dl.layout.getChildAt(0)).getChildAt(0);
		dl.findViewById(R.id.dload_manage).performClick();
		// After the first manage click the row's check box shows; after the second, the trash
		// button shows.
		assertEquals(View.VISIBLE, check.getVisibility());
		dl.findViewById(R.id.dload_manage).performClick();
		assertEquals(View.VISIBLE, dl.trashButton.getVisibility());
		dl.trashButton.performClick();
		confirm();
		assertEquals(0, dl.layout.getChildCount());
		assertTrue(new BookInfoDao(app).getAllPaths().isEmpty());
		// The partial 102.zip goes with its row.
		assertFalse(new File(app.getExternalFilesDir(null), "102.zip").exists());
		assertEquals(200, credit(app));
	}

	@Test
	public void downloadedBookAndSongLeaveTheirShelves() throws Exception {
		BookDownloadActivity book = buy(app, 2, 1);
		tick(() -> "打开".equals(button(book, 0).getText().toString()));
		Robolectric.buildActivity(SongServerActivity.class).setup();
		TestSupport.waitFor(() -> app.getOnlineSongs() != null);
		BookDownloadActivity song = buy(app, 3, 0);
		tick(() -> "打开".equals(button(song, 0).getText().toString()));
		File dir = app.getExternalFilesDir(null);
		assertTrue(new File(dir, "102").exists() && new File(dir, "401").exists());

		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		// Position 2 offers no delete, while 3, the downloaded book, does; the shelf then drops to
		// 3 entries.
		assertNull(deleteItem(shelf, 2));
		shelf.onContextItemSelected(deleteItem(shelf, 3));
		confirm();
		assertFalse(new File(dir, "102").exists());
		assertEquals(3, app.displayBooks.size());

		int songs = app.getLoadedBooks().size();
		SongShelfActivity songShelf = Robolectric.buildActivity(SongShelfActivity.class).setup().get();
		// Likewise only the last song, the downloaded one, offers delete.
		assertNull(deleteItem(songShelf, songs - 2));
		songShelf.onContextItemSelected(deleteItem(songShelf, songs - 1));
		confirm();
		assertFalse(new File(dir, "401").exists());
		assertEquals(songs - 1, app.getLoadedBooks().size());
		// Both finished records are gone from the store.
		assertTrue(new BookInfoDao(app).getAllPaths().isEmpty());
	}
}
