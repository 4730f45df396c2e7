/*
 * Checks the slide show reached by swiping right on the shelf, and the exit from the song shelf.
 * fling sends a down, two moves and an up as one quick horizontal swipe. The slide test waits for
 * the app's background threads to fetch the slide pictures into external storage and record their
 * ids and buy URLs in preferences. It then reopens the show to check the buy button and the swipes
 * through the slides.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

@RunWith(RobolectricTestRunner.class)
public class ShowTest {
	@BeforeClass
	public static void up() throws Exception {
		TestSupport.serverUp();
	}

	// a quick swipe of dx pixels across the screen
	static void fling(Activity activity, float dx) {
		// Every event shares down time t; the moves come at t+20 and t+40 and the up at t+50.
		long t = SystemClock.uptimeMillis();
		float[] xs = { 0, dx / 2, dx };
		// The swipe is centred on x 240 at y 400: for dx 300 it runs 90, 240, 390, and for dx -300
		// it runs 390, 240, 90.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240 - dx / 2, 400, 0));
		for (int i = 1; i < 3; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 240 - dx / 2 + xs[i], 400, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240 + dx / 2, 400, 0));
	}

	static BookShowActivity showFromShelf(BookShelfActivity shelf) {
		fling(shelf, 300);
		// getNextStartedActivity takes the intent off the list, so each call of showFromShelf sees
		// only the intent from its own swipe.
		Intent next = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookShowActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(BookShowActivity.class, next).setup().get();
	}

	@Test
	public void slidePicturesAreFetchedAndBuyOpensTheBuyurl() throws Exception {
		BookApp app = TestSupport.app();
		// The external storage state is set to mounted before the shelf opens, and the fetched
		// slide is later checked as a file in external files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		BookShowActivity show = showFromShelf(shelf);
		// On the first opening, before any picture is fetched, there is no buy button.
		assertEquals(View.GONE, show.showButton.getVisibility());
		TestSupport.waitFor(() -> app.getShowBooks() != null);
		// Advancing the clock 2 s runs tasks posted with a delay on the main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SharedPreferences prefs = app.getSharedPreferences("settings", 0);
		// waitFor idles the looper and sleeps 50 ms up to 200 times until the three show_id values
		// sum to 6.
		TestSupport.waitFor(() -> prefs.getLong("show_id0", 0) + prefs.getLong("show_id1", 0) + prefs.getLong("show_id2", 0) == 6);
		assertEquals("http://media.example/shop.html", prefs.getString("buyurl0", null));
		assertEquals("empty", prefs.getString("buyurl1", null));
		// requests returns a copy of the log, with entries of the form "METHOD path".
		assertTrue(TestSupport.server.requests().contains("GET /show/showpic1.png"));
		assertTrue(new File(app.getExternalFilesDir(null), "showpic1.png").isFile());
		// Once the picture is in place, findPictureDownload returns null for its URL.
		assertEquals(null, app.findPictureDownload("http://media.example/show/showpic1.png"));
		show.findViewById(R.id.cover_slide).performClick();
		assertTrue(show.isFinishing());

		// opened again: the fetched first slide with its buy button
		show = showFromShelf(shelf);
		assertEquals(View.VISIBLE, show.showButton.getVisibility());
		show.showButton.performClick();
		Intent buy = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://media.example/shop.html", buy.getDataString());
		// Each left swipe moves on one slide; the second slide has no buy button, and a swipe past
		// the last slide finishes the screen.
		fling(show, -300);
		assertEquals(View.GONE, show.showButton.getVisibility());
		fling(show, -300);
		fling(show, -300);
		assertTrue(show.isFinishing());
	}

	@Test
	public void exitOnTheSongShelfClosesTheStoryShelf() {
		TestSupport.app();
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		shelf.findViewById(R.id.dropdown).performClick();
		ListView list = (ListView) shelf.dropDownWindow.getContentView().findViewById(R.id.drop_list);
		// Dropdown item 0 starts the song shelf.
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(shelf).getNextStartedActivity();
		SongShelfActivity songs = Robolectric.buildActivity(SongShelfActivity.class, next).setup().get();
		shadowOf(songs).clickMenuItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(songs.isFinishing());
		// Exiting from the song shelf's menu item 1 must finish the story shelf too.
		assertTrue(shelf.isFinishing());
	}
}
