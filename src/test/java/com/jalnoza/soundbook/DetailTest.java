/*
 * Robolectric tests of the book detail screen, reached both from a catalog list under the server
 * screen and from a cover's context menu on the shelf. The first test compares a book's price with
 * a new user's points and follows each branch of the price dialog, to the points screen or to the
 * download screen. The second plays a shelf book and scores it once, and the score's points then
 * show on the points screen. Screens are chained through TestSupport.next, given the activity that
 * started the next one and the class expected.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	@BeforeClass
	public static void up() throws IOException {
		// Runs once before any test of this class, so both tests share whatever serverUp brings
		// up.
		TestSupport.serverUp();
	}

	static BookShelfActivity shelf() {
		// Called for its effect on the application before the shelf is built; the returned app is
		// not needed here.
		TestSupport.app();
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		// Runs what the shelf posted to the main looper during setup before callers look at its
		// pages.
		shadowOf(Looper.getMainLooper()).idle();
		return shelf;
	}

	static BookDetailActivity detailFromShelf(BookShelfActivity shelf) {
		// The first page's grid; its child 0 is the first cover shown.
		GridView grid = (GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview);
		// The long-press menu appears as an AlertDialog, so it is taken as the latest one shown.
		grid.getChildAt(0).showContextMenu();
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu.getListView()).performItemClick(1); // 详情
		return TestSupport.next(shelf, BookDetailActivity.class);
	}

	@Test
	public void catalogBookShowsItsPriceAndIsBoughtOnlyWithEnoughPoints() throws Exception {
		BookApp app = TestSupport.app();
		BookShelfActivity shelf = shelf();
		// Waits until the recent, sample and category-0 lists are all loaded, since the catalog
		// screens read them.
		TestSupport.waitFor(() -> app.getRecentBooks() != null && app.getSampleBooks() != null
				&& app.getBooksByCategory(0) != null);
		shelf.findViewById(R.id.add_new).performClick();
		BookServerActivity server = TestSupport.next(shelf, BookServerActivity.class);
		shadowOf(server.listView).performItemClick(0); // the first category
		BookListActivity list = TestSupport.next(server, BookListActivity.class);
		// At least three rows, so positions 1 and 2 used below exist.
		TestSupport.waitFor(() -> list.listView.getCount() > 2);

		// book 103 costs 300, a new user has 200: the dialog leads to the points screen
		shadowOf(list.listView).performItemClick(2);
		BookDetailActivity detail = TestSupport.next(list, BookDetailActivity.class);
		assertEquals("300积分", detail.downloadButton.getText().toString());
		detail.downloadButton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你的积分不够下载本书", ((TextView) dialog.findViewById(R.id.textView_Name)).getText().toString());
		// The left button of the not-enough-points dialog leads on to the points screen, which
		// next expects.
		dialog.findViewById(R.id.button_left).performClick();
		TestSupport.next(detail, BookPointActivity.class);

		// book 102 costs 50: confirmed, the download screen gets the same book
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(list.listView).performItemClick(1);
		detail = TestSupport.next(list, BookDetailActivity.class);
		assertEquals("50积分", detail.downloadButton.getText().toString());
		detail.downloadButton.performClick();
		// The left button confirms the price dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_left).performClick();
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookDownloadActivity.class.getName(), download.getComponent().getClassName());
		// The extras are indexes into the app's lists, with -1 as default so a missing extra fails
		// the lookup; bookcatindex picks the category list and bookindex the book in it, which
		// must be 102.
		assertEquals(0, download.getIntExtra("bookcat", -1));
		assertEquals("102", app.getBooksByCategory(download.getIntExtra("bookcatindex", -1))
				.get(download.getIntExtra("bookindex", -1)).getId());
	}

	@Test
	public void shelfBookPlaysAndIsScoredOnceForFivePoints() {
		BookShelfActivity shelf = shelf();
		BookDetailActivity detail = detailFromShelf(shelf);
		// A book already on the shelf offers play instead of a price and has no downloads counted.
		assertEquals("播放", detail.downloadButton.getText().toString());
		assertEquals("下载: 0次", detail.downloadTextView.getText().toString());
		detail.downloadButton.performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(BookPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(0, play.getIntExtra("bookcat", -1));

		// its BookWebInfo was just created: the score goes into it
		detail.scoreButton.performClick();
		// The positive button sends the score; the idle lets its result and toast run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("评分成功，获得5积分!", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.scoreButton.getVisibility());
		assertEquals("评分: 5.0分", detail.scoreView.getText().toString());
		BookPointActivity points = Robolectric.buildActivity(BookPointActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// A new user's 200 points plus the 5 for scoring gives 205.
		assertEquals("剩余积分:205", points.pointText.getText().toString());

		// scored once: the next visit offers no score
		assertEquals(View.GONE, detailFromShelf(shelf).scoreButton.getVisibility());
	}
}
