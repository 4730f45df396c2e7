/*
 * Checks the book search in two modes: the shelf search over downloaded books, and the online
 * search opened from the book city screen. search types a word, taps search and idles the main
 * looper, then returns the result screen or null when nothing was started. Rows, the shelf and
 * detail opening come from CatalogTest helpers. Shelf results depend on where a word occurs and on
 * its length, as the comments in shelfContentCountsForLongerWords record.
 */
package com.jalnoza.soundbook;

import static com.jalnoza.soundbook.TestSupport.next;
import static com.jalnoza.soundbook.CatalogTest.opensDetail;
import static com.jalnoza.soundbook.CatalogTest.row;
import static com.jalnoza.soundbook.CatalogTest.shelf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

// search the shelf and search online
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@BeforeClass
	public static void up() throws Exception {
		TestSupport.serverUp();
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title_text)).getText().toString();
	}

	// types the word and taps the search button: the result screen, or null when none opened
	static BookSearchResultActivity search(BookSearchActivity screen, String word) {
		screen.searchInput.setText(word);
		screen.searchButton.performClick();
		// The search may post its work, so the looper is idled before checking whether a screen
		// was started.
		shadowOf(Looper.getMainLooper()).idle();
		// peekNextStartedActivity leaves the intent in place, so next can still take and check it;
		// null means no result screen opened.
		return shadowOf(screen).peekNextStartedActivity() == null ? null
				: next(screen, BookSearchResultActivity.class);
	}

	static ListView list(Activity screen) {
		return screen.findViewById(R.id.mylistview);
	}

	@Test
	public void shelfWordFindsItsBooks() throws Exception {
		BookApp app = TestSupport.app();
		// book 101 downloaded before: unzipped where a download leaves it
		DownloadTask.unzip("stubs/media/books/101.zip", app.getExternalFilesDir(null) + "/");
		// The shelf lists are read again, so the unzipped book 101 appears before the shelf is
		// built.
		app.refreshBookLists();
		BookShelfActivity shelf = shelf(app);
		shelf.findViewById(R.id.title_search).performClick();
		BookSearchActivity screen = next(shelf, BookSearchActivity.class);
		assertEquals("书架搜索", title(screen));
		BookSearchResultActivity results = search(screen, "小");
		assertEquals("搜索结果", title(results));
		ListView list = list(results);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("小兔乖乖|", row(list, 0));
		assertEquals("三只小猪|", row(list, 1));
		assertEquals("小熊找蜂蜜|", row(list, 2));
		// getView with a null convertView creates a new row, so its cover drawable shows whether
		// the image for row 2 was set.
		ImageView cover = list.getAdapter().getView(2, null, list).findViewById(R.id.book_image);
		assertNotNull(cover.getDrawable());
		opensDetail(results, list, 2, 6);
	}

	@Test
	public void shelfContentCountsForLongerWords() throws Exception {
		BookApp app = TestSupport.app();
		BookShelfActivity shelf = shelf(app);
		shelf.findViewById(R.id.title_search).performClick();
		BookSearchActivity screen = next(shelf, BookSearchActivity.class);
		// in the content of 小兔乖乖 and 三只小猪: searched there when longer than 2
		ListView list = list(search(screen, "大灰狼"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("三只小猪|", row(list, 1));
		// in the description of 三只小猪 only: searched there when longer than 1
		assertEquals("三只小猪|", row(list(search(screen, "结实")), 0));
		// in the content of 三只小猪 only, 2 characters
		assertNull(search(screen, "砖房"));
		// With no result screen, a toast reports that nothing was found.
		assertEquals("未找到相关书籍", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlineHotWordAndTypedWordFindOnlineBooks() throws Exception {
		BookApp app = TestSupport.app();
		BookShelfActivity shelf = shelf(app);
		// waitFor idles the looper and sleeps 50 ms, up to 200 times, so both lists load before
		// the book city screen opens.
		TestSupport.waitFor(() -> app.getRecentBooks() != null && app.getSampleBooks() != null);
		shelf.findViewById(R.id.add_new).performClick();
		BookServerActivity city = next(shelf, BookServerActivity.class);
		city.findViewById(R.id.title_search).performClick();
		BookSearchActivity screen = next(city, BookSearchActivity.class);
		assertEquals("在线搜索", title(screen));
		TextView hot = screen.findViewById(R.id.srchtext1);
		// The hot words come from the served data: slot 1 holds 小熊 and slot 3 holds 月亮.
		assertEquals("小熊", hot.getText().toString());
		assertEquals("月亮", ((TextView) screen.findViewById(R.id.srchtext3)).getText().toString());
		hot.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		BookSearchResultActivity results = next(screen, BookSearchResultActivity.class);
		ListView list = list(results);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("小熊找蜂蜜|", row(list, 0));
		assertEquals("小熊的晚安吻|", row(list, 1));
		opensDetail(results, list, 1, 5);

		// The same search screen is reused with a typed word; search builds the new result screen
		// it starts.
		list = list(search(screen, "月亮婆婆"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("月亮婆婆讲故事|", row(list, 0));
	}

	@Test
	public void bannerWithoutBuyurlSearchesByItsTitle() throws Exception {
		BookApp app = TestSupport.app();
		BookShelfActivity shelf = shelf(app);
		TestSupport.waitFor(() -> app.getRecentBooks() != null && app.getSampleBooks() != null);
		shelf.findViewById(R.id.add_new).performClick();
		BookServerActivity city = next(shelf, BookServerActivity.class);
		// Tapping the first banner starts a result screen titled with that banner's book, with one
		// matching book.
		city.bannerViews[0].performClick();
		shadowOf(Looper.getMainLooper()).idle();
		BookSearchResultActivity results = next(city, BookSearchResultActivity.class);
		assertEquals("小熊找蜂蜜", title(results));
		assertEquals(1, list(results).getAdapter().getCount());
		opensDetail(results, list(results), 0, 5);
	}
}
