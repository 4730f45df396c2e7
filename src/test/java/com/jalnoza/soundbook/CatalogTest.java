/*
 * Robolectric tests of the online catalog screens against TestSupport's stub server. The Online
 * group covers the story city list and banner, paging within a category, a category waiting for
 * its full book count, the song hall, and the new-book push. The Offline group stops the server
 * and checks the not-connected toast, sharing with no catalog, and recovery when the server
 * returns during retries. Helpers read a row as title|status, follow a row into
 * BookDetailActivity, and open the shelf once categories 0 and 1 exist.
 */
package com.jalnoza.soundbook;

import static com.jalnoza.soundbook.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

// the online catalog: story city, one category, song hall, new books and their notification
@RunWith(Enclosed.class)
public class CatalogTest {
	// a row as the user sees it: title, then "|" and the status of a book row
	static String row(ListView list, int i) {
		// A null convertView builds a fresh row; header rows lack text_status and show only
		// list_item_text.
		View v = list.getAdapter().getView(i, null, list);
		TextView status = v.findViewById(R.id.text_status);
		if (status == null) {
			return ((TextView) v.findViewById(R.id.list_item_text)).getText().toString();
		}
		return ((TextView) v.findViewById(R.id.titleTextView)).getText() + "|" + status.getText();
	}

	// a row opens the detail screen of the same book, from the given list
	static void opensDetail(Activity from, ListView list, int position, int detailFrom) {
		String title = row(list, position);
		list.performItemClick(null, position, position);
		BookDetailActivity detail = next(from, BookDetailActivity.class);
		// The source code the row passed, such as 7 from the story city or 2 from a category.
		assertEquals(detailFrom, detail.fromSource);
		// The title before '|' must equal the detail name; a header row has no '|', so position
		// must be a book row.
		assertEquals(title.substring(0, title.indexOf('|')),
				((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
	}

	// the story shelf, once the app has its catalog; it loads the categories
	static BookShelfActivity shelf(BookApp app) throws InterruptedException {
		TestSupport.waitFor(() -> app.getCatalog() != null);
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		TestSupport.waitFor(() -> app.getBooksByCategory(0) != null && app.getBooksByCategory(1) != null);
		return shelf;
	}

	static void idle(int seconds) {
		// Advances the main looper's clock and runs every message due in that span, such as
		// delayed timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Online {
		@BeforeClass
		public static void up() throws Exception {
			TestSupport.serverUp();
		}

		@Test
		public void storyCityShowsBannerAndGroupedList() throws Exception {
			BookApp app = TestSupport.app();
			// book 101 downloaded before: unzipped where a download leaves it
			DownloadTask.unzip("stubs/media/books/101.zip", app.getExternalFilesDir(null) + "/");
			// The rescan puts the unzipped book 101 on the shelf, so the city can mark its row
			// 已下载.
			app.refreshBookLists();
			BookShelfActivity shelf = shelf(app);
			TestSupport.waitFor(() -> app.getRecentBooks() != null && app.getSampleBooks() != null);
			GridView grid = shelf.pageViews.get(0).findViewById(R.id.mygridview);
			// Position displayBooks.size() is the tile just after the last book, and it opens the
			// story city.
			grid.performItemClick(null, app.displayBooks.size(), 0);
			BookServerActivity city = next(shelf, BookServerActivity.class);
			ListView list = city.listView;
			// Headers sit at rows 0 and 4; row 1 is the downloaded 101 and row 2 has an empty
			// status.
			assertEquals(8, list.getAdapter().getCount());
			assertEquals("动物故事", row(list, 0));
			assertEquals("小熊找蜂蜜|已下载", row(list, 1));
			assertEquals("兔子的新耳朵|", row(list, 2));
			assertEquals("睡前故事", row(list, 4));
			assertEquals("小熊的晚安吻|", row(list, 7));

			assertEquals(2, city.viewPager.getAdapter().getCount());
			int shown = city.viewPager.getCurrentItem();
			idle(5);
			// With two slides, the 5 s auto-advance flips the page: 0 becomes 1 and 1 becomes 0.
			assertEquals(1 - shown, city.viewPager.getCurrentItem());
			city.bannerViews[1].performClick();
			assertEquals("http://media.example/shop.html", shadowOf(city).getNextStartedActivity().getDataString());

			list.performItemClick(null, 4, 4);
			BookListActivity category = next(city, BookListActivity.class);
			// Row 4 is the second header, so the category screen opens with catIndex 1 and that
			// header as its title.
			assertEquals(1, category.catIndex);
			assertEquals("睡前故事", ((TextView) category.findViewById(R.id.title_text)).getText().toString());
			opensDetail(city, list, 2, 7);

			city.findViewById(R.id.dropdown).performClick();
			((ListView) city.dropDownWindow.getContentView().findViewById(R.id.drop_list)).performItemClick(null, 0, 0);
			next(city, SongServerActivity.class);
		}

		@Test
		public void categoryListsTenThenTheRest() throws Exception {
			BookApp app = TestSupport.app();
			shelf(app);
			BookListActivity category = Robolectric.buildActivity(BookListActivity.class,
					new Intent(app, BookListActivity.class).putExtra("booklistfrom", 0).putExtra("bookcatindex", 0))
					.setup().get();
			ListView list = category.listView;
			assertEquals("动物故事", ((TextView) category.findViewById(R.id.title_text)).getText().toString());
			// The first page shows 10 of the category's 12 books, plus a load-more footer.
			assertEquals(10, category.adapter.getCount());
			assertEquals(1, list.getFooterViewsCount());
			category.loadMoreButton.performClick();
			idle(2);
			// After the click and 2 s of idling, the last 2 arrive and the footer goes away, since
			// nothing is left.
			assertEquals(12, category.adapter.getCount());
			assertEquals("小狗汪汪交朋友|", row(list, 11));
			assertEquals(0, list.getFooterViewsCount());
			opensDetail(category, list, 11, 2);
		}

		@Test
		public void categoryWaitsForItsBooknumber() throws Exception {
			// Read raw so the file can be cut now and put back byte for byte in finally.
			byte[] full = Files.readAllBytes(Paths.get("stubs/media/resource1.xml"));
			String xml = new String(full, "UTF-8");
			// the server lists one book less than the version XML's booknumber 12
			String shorter = xml.substring(0, xml.lastIndexOf("<resource>")) + "</resources>\n";
			TestSupport.server.put("/resource1.xml", shorter.getBytes("UTF-8"));
			BookApp app = TestSupport.app();
			BookListActivity category;
			try {
				shelf(app);
				assertEquals(11, app.getBooksByCategory(0).size());
				category = Robolectric.buildActivity(BookListActivity.class,
						new Intent(app, BookListActivity.class).putExtra("booklistfrom", 0).putExtra("bookcatindex", 0))
						.setup().get();
				// With 11 of the 12 books, the screen sets no adapter.
				assertNull(category.adapter);
			} finally {
				// Restored even if an assertion fails, so later tests get the full file.
				TestSupport.server.put("/resource1.xml", full);
			}
			idle(2);
			assertNull(category.adapter);
			TestSupport.waitFor(() -> app.getBooksByCategory(0).size() == 12);
			idle(3);
			// Once a reload brings category 0 to 12 books, 3 more seconds let the screen show its
			// first 10.
			assertEquals(10, category.adapter.getCount());
		}

		@Test
		public void songHallListsSongsTenAtATime() throws Exception {
			BookApp app = TestSupport.app();
			SongShelfActivity songShelf = Robolectric.buildActivity(SongShelfActivity.class).setup().get();
			GridView grid = songShelf.pageViews.get(0).findViewById(R.id.mygridview);
			// The tile after the last loaded song opens the song hall.
			grid.performItemClick(null, app.getLoadedBooks().size(), 0);
			SongServerActivity hall = next(songShelf, SongServerActivity.class);
			assertEquals("儿歌馆", ((TextView) hall.findViewById(R.id.title_text)).getText().toString());
			TestSupport.waitFor(() -> app.getOnlineSongs() != null);
			idle(2);
			assertEquals(10, hall.adapter.getCount());
			assertEquals("小星星眨眼睛|", row(hall.listView, 0));
			hall.loadMoreButton.performClick();
			idle(2);
			assertEquals(12, hall.adapter.getCount());
			assertEquals(0, hall.listView.getFooterViewsCount());
			opensDetail(hall, hall.listView, 11, 3);
		}

		// the push thread sleeps 20 s of real time before it looks at new.xml
		@Test
		public void pushAnnouncesANewBookOnce() throws Exception {
			BookApp app = TestSupport.app();
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			ServiceController<ServerPushService> service = Robolectric.buildService(ServerPushService.class).create()
					.startCommand(0, 1);
			try {
				// The wait repeats up to three times until new_id is stored.
				for (int i = 0; i < 3 && app.getSharedPreferences("settings", 0).getString("new_id", null) == null; i++) {
					TestSupport.waitFor(() -> app.getSharedPreferences("settings", 0).getString("new_id", null) != null);
				}
				assertEquals(1, shadowOf(manager).getAllNotifications().size());
				Notification notification = shadowOf(manager).getAllNotifications().get(0);
				assertEquals("星河儿童故事", shadowOf(notification).getContentTitle().toString());
				assertEquals("新故事《森林音乐会》上架啦！", shadowOf(notification).getContentText().toString());
				// announced: the next round finds nothing new in the same new.xml
				assertEquals("301", app.getSharedPreferences("settings", 0).getString("new_id", null));
				assertNull(service.get().findNewBook());

				BookNewActivity news = Robolectric.buildActivity(BookNewActivity.class,
						shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
				assertEquals("新上线内容", ((TextView) news.findViewById(R.id.title_text)).getText().toString());
				TestSupport.waitFor(() -> app.getNewBooks() != null);
				idle(2);
				assertEquals(2, news.adapter.getCount());
				assertEquals("森林音乐会|", row(news.listView, 0));
				// Row 1 opens the detail screen with source 4, the new-books list.
				opensDetail(news, news.listView, 1, 4);
			} finally {
				service.destroy();
				// wakes the push thread from its sleep: it ends as the service stopped it
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread instanceof PushNotifyThread) {
						thread.interrupt();
					}
				}
			}
		}
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Offline {
		// down before the application starts its loaders; the next class's serverUp() starts it again
		@BeforeClass
		public static void down() throws Exception {
			TestSupport.serverUp();
			TestSupport.serverDown();
		}

		@Test
		public void storyCityEndsInNotConnected() throws Exception {
			BookApp app = TestSupport.app();
			BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
			shelf.findViewById(R.id.add_new).performClick();
			BookServerActivity city = next(shelf, BookServerActivity.class);
			// No toast at 31 s and the toast at 32 s: the city gives up between the two.
			idle(31);
			assertNull(ShadowToast.getTextOfLatestToast());
			idle(1);
			assertEquals("未连接到服务器", ShadowToast.getTextOfLatestToast());
			// No adapter was ever set.
			assertNull(city.adapter);
		}

		// with no catalog, 分享 has no link to send: the settings screen stays
		@Test
		public void shareWithoutTheCatalogStaysOnSettings() {
			TestSupport.app();
			BookSettingsActivity settings = SettingsTest.settingsFromShelf().get();
			SettingsTest.click(settings, "分享");
			assertNull(shadowOf(settings).getNextStartedActivity());
		}

		@Test
		public void storyCityShowsTheServerBackDuringItsRetries() throws Exception {
			BookApp app = TestSupport.app();
			BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
			shelf.findViewById(R.id.add_new).performClick();
			BookServerActivity city = next(shelf, BookServerActivity.class);
			idle(5);
			assertNull(city.adapter);
			try {
				TestSupport.serverUp();
				// each retry asks the server again, and shows what has come
				for (int i = 0; i < 3 && city.adapter == null; i++) {
					idle(3);
					TestSupport.waitFor(() -> app.getRecentBooks() != null && app.getSampleBooks() != null);
				}
			} finally {
				// Stopped again in finally, so the Offline group's other tests run with no server.
				TestSupport.serverDown();
			}
			// The same 8 rows as online, but 101 is not downloaded here, so row 1 has an empty
			// status.
			assertEquals(8, city.adapter.getCount());
			assertEquals("小熊找蜂蜜|", row(city.listView, 1));
			int shown = city.viewPager.getCurrentItem();
			idle(5);
			assertEquals(1 - shown, city.viewPager.getCurrentItem());
		}
	}
}
