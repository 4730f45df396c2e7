/*
 * Robolectric tests of the book download, which fetches a zip in two parts with HTTP Range
 * requests and stores each part's progress in download.db under the zip's URL. Each test starts
 * from device(), which forgets DownloadDbHelper's static instance so the next getInstance builds
 * it for this test's application. The download threads run in real time while the list's progress
 * poller runs on the main looper, so tick moves the looper clock in one-second steps until a row's
 * button reaches the expected label. done and doneMoreThan read the stored bytes of both parts,
 * and credit reads the user's points through the app's asynchronous person query. Covered are a
 * full download onto the shelf, resuming from stored offsets, the percentage of a large book, the
 * refund on a missing zip, and pausing mid-download.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.listener.FindListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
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
public class DownloadTest {
	/**
	 * The key of this book's rows in download.db and the zip the stub server serves for book 102.
	 */
	static final String URL = "http://media.example/books/102.zip";
	static final int MISSING = 4; // 105 in category 0: the server has no zip for it
	/**
	 * Static so the static credit and its listener can share it; tests read it after credit
	 * returns.
	 */
	static Person person;
	BookApp app;

	@BeforeClass
	public static void up() throws Exception {
		TestSupport.serverUp();
	}

	@Before
	public void start() throws Exception {
		app = device();
	}

	// a fresh device: storage mounted, download.db of this application (its helper is a static singleton),
	// the shelf opened (it creates this device's Person) and the first category loaded
	static BookApp device() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Reflection clears the singleton so each test gets a helper bound to its own application.
		Field db = DownloadDbHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
		BookApp app = TestSupport.app();
		Robolectric.buildActivity(BookShelfActivity.class).setup();
		TestSupport.waitFor(() -> app.getBooksByCategory(0) != null);
		return app;
	}

	static int credit(BookApp app) throws Exception {
		// Cleared first so the wait below only ends on this query's answer.
		person = null;
		app.queryPerson(new FindListener<Person>() {
			public void onSuccess(List<Person> l) { person = l.get(0); }
			// An error leaves person null; the wait then runs out and the test fails when
			// getCredit is called.
			public void onError(int c, String m) {}
		});
		TestSupport.waitFor(() -> person != null);
		return person.getCredit();
	}

	// the progress poller runs every second on the main looper: move its clock while the threads work
	static void tick(BooleanSupplier c) throws Exception {
		// At most 60 rounds: up to 60 s of looper time and about 3 s of real sleep; it returns
		// quietly when the condition never holds, so callers assert afterwards.
		for (int i = 0; i < 60 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The real pause lets the download threads move on between poller runs.
			Thread.sleep(50);
		}
	}

	// the bytes both parts have stored in download.db
	static int done(BookApp app) {
		BookInfoDao dao = new BookInfoDao(app);
		int done = 0;
		// Two parts, thid 0 and 1; a part with no row yet counts as 0.
		for (int thid = 0; thid < 2; thid++) {
			DownloadBlock block = dao.queryRecord(URL, thid);
			done += block == null ? 0 : block.getDone();
		}
		return done;
	}

	// waits, without running the main looper, until the parts have stored more than the given bytes (at most 10 s)
	static int doneMoreThan(BookApp app, int bytes) {
		long end = System.currentTimeMillis() + 10000;
		// Only yields, so the main looper and its poller do not run; on timeout the last count is
		// returned even if it is not larger.
		while (done(app) <= bytes && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		return done(app);
	}

	static Button button(BookDownloadActivity dl, int row) {
		// Child 6 of a row is its action button, whose label tracks the download's state.
		return (Button) ((RelativeLayout) dl.layout.getChildAt(row)).getChildAt(6);
	}

	static BookDetailActivity detail(BookApp app, int from, int index) throws Exception {
		Intent i = new Intent(app, BookDetailActivity.class).putExtra("bookdetailfrom", from).putExtra("bookindex", index);
		BookDetailActivity d = Robolectric.buildActivity(BookDetailActivity.class, i).setup().get();
		// Both are filled asynchronously; the price button is tapped only once both are there.
		TestSupport.waitFor(() -> d.currentPerson != null && d.webInfo != null);
		return d;
	}

	// the price button, "确认", and the download list it opens
	static BookDownloadActivity buy(BookApp app, int from, int index) throws Exception {
		BookDetailActivity d = detail(app, from, index);
		d.downloadButton.performClick();
		// The left button confirms the price dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_left).performClick();
		Intent next = shadowOf(d).getNextStartedActivity();
		BookDownloadActivity dl;
		// as on a device, the list polls once before its download thread gets past the app's registry
		synchronized (app) {
			// Holding the app's monitor while the list is built keeps the download thread, which
			// needs it, waiting until the list exists.
			dl = Robolectric.buildActivity(BookDownloadActivity.class, next).setup().get();
		}
		// The newest controller is the one this purchase added.
		BookDownloadController c = app.downloadControllers.get(app.downloadControllers.size() - 1);
		// The missing zip never gets a length, so there is nothing to wait for.
		if (index != MISSING) {
			TestSupport.waitFor(() -> c.totalLength > 0); // the zip's length is in before the next poll
		}
		return dl;
	}

	@Test
	public void boughtBookDownloadsInTwoChunksOntoTheShelf() throws Exception {
		BookDownloadActivity dl = buy(app, 2, 1);
		tick(() -> "打开".equals(button(dl, 0).getText().toString()));
		assertEquals("打开", button(dl, 0).getText().toString());
		List<String> requests = TestSupport.server.requests();
		// The served zip is 42396 bytes: half is 21198, so part 0 asks for 0-21197 and part 1 for
		// 21198-42395.
		assertTrue(requests.contains("GET /books/102.zip Range: bytes=0-21197"));
		assertTrue(requests.contains("GET /books/102.zip Range: bytes=21198-42395"));
		File dir = app.getExternalFilesDir(null);
		// The zip itself is removed once unpacked.
		assertFalse(new File(dir, "102.zip").exists());
		BookDetailActivity again = detail(app, 2, 1);
		assertEquals("播放", again.downloadButton.getText().toString());
		assertEquals("下载: 1次", again.downloadTextView.getText().toString());

		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		GridView grid = (GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview);
		// The unpacked book adds a fifth cover, at position 3.
		assertEquals(5, grid.getAdapter().getCount());
		TextView name = (TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.ItemText);
		assertEquals("兔子的新耳朵", name.getText().toString());
		BookInfo book = app.displayBooks.get(3);
		assertEquals(new File(dir, "102/p0.png").getAbsolutePath(), book.getPicPaths()[0]);
		assertTrue(new File(book.getPicPaths()[0]).exists() && new File(book.getSoundpath()).exists());

		button(dl, 0).performClick();
		// The open button starts the player from the application context, so the intent is read
		// from the app's shadow.
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(BookPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("兔子的新耳朵", app.displayBooks.get(play.getIntExtra("bookindex", -1)).getName());
		// 200 points for a new user minus the price of 50.
		assertEquals(150, credit(app));
		assertTrue(person.getDloadbookids().contains("102"));
	}

	// one download runs at a time: a second one waits, and a tap resumes it from the offsets in download.db
	@Test
	public void waitingDownloadResumesFromItsStoredOffsets() throws Exception {
		// another download runs
		app.addDownload(new DownloadTask(new Handler(Looper.getMainLooper()), "http://media.example/books/105.zip"));
		// The file on disk holds the first 10000 bytes of part 0 and 5000 bytes of part 1 from
		// offset 21198; the rest is zeros.
		byte[] zip = Files.readAllBytes(Paths.get("stubs/media/books/102.zip"));
		byte[] part = new byte[zip.length];
		System.arraycopy(zip, 0, part, 0, 10000);
		System.arraycopy(zip, 21198, part, 21198, 5000);
		Files.write(new File(app.getExternalFilesDir(null), "102.zip").toPath(), part);
		BookInfoDao dao = new BookInfoDao(app);
		dao.insertRecord(new DownloadBlock(URL, 0, 10000, "兔子的新耳朵", zip.length, null, 1, 50, "102"));
		dao.insertRecord(new DownloadBlock(URL, 1, 5000, "兔子的新耳朵", zip.length, null, 1, 50, "102"));

		BookListActivity list = Robolectric.buildActivity(BookListActivity.class,
				new Intent(app, BookListActivity.class).putExtra("booklistfrom", 0)).setup().get();
		list.findViewById(R.id.dload_list).performClick();
		BookDownloadActivity dl = Robolectric.buildActivity(BookDownloadActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Child 4 is the percentage: (10000 + 5000) / 42396 is 35.4 %, shown as 35%.
		assertEquals("35%", ((TextView) ((RelativeLayout) dl.layout.getChildAt(0)).getChildAt(4)).getText().toString());
		// The other download holds the single running slot, so this one waits.
		tick(() -> "下载等待".equals(button(dl, 0).getText().toString()));
		assertEquals("下载等待", button(dl, 0).getText().toString());

		// With wifi_dload on, the tap is refused with a toast; it is then turned off so the next
		// tap resumes.
		app.getSharedPreferences("settings", 0).edit().putBoolean("wifi_dload", true).commit();
		button(dl, 0).performClick();
		assertEquals("WIFI未连接到网络", ShadowToast.getTextOfLatestToast());
		app.getSharedPreferences("settings", 0).edit().putBoolean("wifi_dload", false).commit();
		int before = TestSupport.server.requests().size();
		button(dl, 0).performClick();
		tick(() -> "打开".equals(button(dl, 0).getText().toString()));
		assertEquals("打开", button(dl, 0).getText().toString());
		List<String> resumed = TestSupport.server.requests().subList(before, TestSupport.server.requests().size());
		// Part 0 resumes at 10000 and part 1 at 21198 + 5000 = 26198.
		assertTrue(resumed.contains("GET /books/102.zip Range: bytes=10000-21197"));
		assertTrue(resumed.contains("GET /books/102.zip Range: bytes=26198-42395"));
		// unzip checks every entry's CRC: the book is on the shelf only if the file equals the served zip
		assertEquals("兔子的新耳朵", app.displayBooks.get(3).getName());
		assertTrue(Arrays.equals(Files.readAllBytes(Paths.get(app.getExternalFilesDir(null) + "/102/102.xml")),
				new java.util.zip.ZipFile("stubs/media/books/102.zip").getInputStream(
						new java.util.zip.ZipEntry("102/102.xml")).readAllBytes()));
	}

	// a book of 60 MB on its way, half stored, then three quarters: more than 21 MB times 100 passes an int
	@Test
	public void largeDownloadShowsItsPercentage() throws Exception {
		app.addDownload(new DownloadTask(new Handler(Looper.getMainLooper()), URL));
		// 60 << 20 is 62914560 bytes.
		int length = 60 << 20;
		new File(app.getExternalFilesDir(null), "102.zip").createNewFile();
		BookInfoDao dao = new BookInfoDao(app);
		for (int thid = 0; thid < 2; thid++)
			dao.insertRecord(new DownloadBlock(URL, thid, length / 4, "兔子的新耳朵", length, null, 1, 50, "102"));
		try {
			BookDownloadActivity dl = Robolectric.buildActivity(BookDownloadActivity.class,
					new Intent(app, BookDownloadActivity.class)).setup().get();
			TextView percent = (TextView) ((RelativeLayout) dl.layout.getChildAt(0)).getChildAt(4);
			assertEquals("50%", percent.getText().toString());
			for (int thid = 0; thid < 2; thid++)
				dao.updateDone(new DownloadBlock(URL, thid, length / 8 * 3, "兔子的新耳朵", length, null, 1, 50, "102"));
			// One poller run picks up the new rows.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals("75%", percent.getText().toString());
		} finally {
			// Removes this URL's rows even when an assertion fails.
			dao.deleteByPath(URL);
		}
	}

	// a missing zip: "下载出错", the price comes back once, also when the row is deleted
	@Test
	public void missingZipShowsErrorAndGivesThePointsBackOnce() throws Exception {
		BookDownloadActivity dl = buy(app, 2, MISSING);
		tick(() -> "下载出错".equals(button(dl, 0).getText().toString()));
		assertEquals("下载出错", button(dl, 0).getText().toString());
		// The 50 points were returned after the error.
		assertEquals(200, credit(app));
		dl.findViewById(R.id.dload_manage).performClick();
		dl.findViewById(R.id.dload_manage).performClick();
		dl.findViewById(R.id.trash).performClick();
		// The left button confirms the deletion.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_left).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, dl.layout.getChildCount());
		assertTrue(dl.dao.getAllPaths().isEmpty());
		// Still 200 after deleting the row: the price was not returned a second time.
		assertEquals(200, credit(app));
	}

	// a book of several MB: 下载中 stops both parts, 下载等待 goes on from there, and the book holds the served bytes
	@Test
	public void severalMegabyteDownloadPausesAndResumes() throws Exception {
		// 4 MiB of seeded random bytes, the same on every run.
		byte[] sound = new byte[4 << 20];
		new Random(1).nextBytes(sound);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip); ZipFile book = new ZipFile("stubs/media/books/102.zip")) {
			for (ZipEntry entry : Collections.list(book.entries())) {
				out.putNextEntry(new ZipEntry(entry.getName()));
				// Every .mp3 entry gets the random sound; other entries are copied unchanged.
				out.write(entry.getName().endsWith(".mp3") ? sound : book.getInputStream(entry).readAllBytes());
			}
		}
		int length = zip.size();
		// The stub server serves this larger zip at the book's path until the finally block
		// restores it.
		TestSupport.server.put("/books/102.zip", zip.toByteArray());
		try {
			BookDownloadActivity dl = buy(app, 2, 1);
			// the parts wait for download.db while the test holds it: one poll sees them start, the next sees them move
			SQLiteDatabase db = DownloadDbHelper.getInstance(app).getWritableDatabase();
			// Waits until the parts have stored something.
			int first = doneMoreThan(app, 0);
			// While the test holds a transaction, the parts cannot write their progress, so the
			// poller run in between sees a steady state.
			db.beginTransaction();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			db.endTransaction();
			doneMoreThan(app, first);
			db.beginTransaction();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The button shows the running state, so the tap below pauses the download.
			assertEquals("下载中", button(dl, 0).getText().toString());
			button(dl, 0).performClick();
			// Released after the tap, so the parts can store their last piece and see the pause.
			db.endTransaction();
			tick(() -> "下载等待".equals(button(dl, 0).getText().toString()));
			assertEquals("下载等待", button(dl, 0).getText().toString());
			Thread.sleep(500); // each part stores the piece it holds, then stops
			int paused = done(app);
			Thread.sleep(500);
			// The count no longer moves: both parts stopped, short of the whole zip.
			assertEquals(paused, done(app));
			assertTrue(paused < length);

			button(dl, 0).performClick();
			tick(() -> "打开".equals(button(dl, 0).getText().toString()));
			assertEquals("打开", button(dl, 0).getText().toString());
			// (length + 1) / 2 rounds up; for 42396 bytes half is 21198, giving 0-21197 and
			// 21198-42395.
			int half = (length + 1) / 2;
			assertTrue(TestSupport.server.requests().containsAll(Arrays.asList(
					"GET /books/102.zip Range: bytes=0-" + (half - 1), "GET /books/102.zip Range: bytes=" + half + "-" + (2 * half - 1))));
			// The unpacked sound equals the bytes served across the pause.
			assertTrue(Arrays.equals(sound, Files.readAllBytes(Paths.get(app.getExternalFilesDir(null) + "/102/sound.mp3"))));
		} finally {
			// Restores the stub zip so later tests get the 102 book they expect.
			TestSupport.server.put("/books/102.zip", Files.readAllBytes(Paths.get("stubs/media/books/102.zip")));
		}
	}
}
