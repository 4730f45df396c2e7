/*
 * Robolectric tests of the player screen: stories and songs started from their shelves, page
 * pictures and text lines shown at their times, previous and next wrapping around, what happens at
 * the end of a sound, the reading-alarm quiz, the control popup, a phone call, and a downloaded
 * book played from its files. Each test builds a shelf, taps a cover through tap(), and builds the
 * player from the intent the shelf started, keeping its controller in player so the previous
 * player is torn down before the next and after the test. setUp makes every sound last SOUND_MS,
 * and set writes switches into the "settings" preferences before the player reads them.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

// MediaPlayer is Robolectric's shadow: a sound lasts 8 s of the main looper's clock (end() moves it on);
// pages and text follow the app's own 100 ms timers in real time.
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Length of every sound; end() moves 100 ms past it so completion fires.
	 */
	static final int SOUND_MS = 8000;
	BookApp app;
	ActivityController<BookPlayActivity> player;

	@BeforeClass
	public static void up() throws Exception {
		TestSupport.serverUp();
	}

	@Before
	public void setUp() {
		app = TestSupport.app();
		// Every data source, resource or file, reports 8000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
	}

	@After
	public void close() {
		// Lifecycle order: pause, then stop, then destroy.
		if (player != null)
			player.pause().stop().destroy();
	}

	void set(String name, boolean on) {
		// commit writes at once, so an activity built next reads the new value.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(name, on).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	BookShelfActivity shelf() {
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		idle();
		return shelf;
	}

	// taps the cover at this position and plays what the shelf starts
	BookPlayActivity tap(Activity shelf, GridView grid, int position) {
		// Item click with the view the adapter builds for this position; position and id are both
		// the position.
		assertTrue(grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position));
		idle();
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		assertEquals(BookPlayActivity.class.getName(), intent.getComponent().getClassName());
		// Tears down the previous player first so only one sound plays.
		close();
		player = Robolectric.buildActivity(BookPlayActivity.class, intent).setup();
		idle();
		return player.get();
	}

	BookPlayActivity story(int position) {
		BookShelfActivity shelf = shelf();
		return tap(shelf, (GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview), position);
	}

	// the story shelf's title bar dropdown, "儿歌", then the song's cover
	BookPlayActivity song(int position) {
		BookShelfActivity shelf = shelf();
		assertTrue(shelf.findViewById(R.id.dropdown).performClick());
		idle();
		// The dropdown's first entry must be the songs shelf.
		ListView menu = (ListView) shelf.dropDownWindow.getContentView().findViewById(R.id.drop_list);
		assertEquals("儿歌", menu.getAdapter().getItem(0));
		assertTrue(menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0));
		idle();
		Intent intent = shadowOf(shelf).getNextStartedActivity();
		SongShelfActivity songs = Robolectric.buildActivity(SongShelfActivity.class, intent).setup().get();
		idle();
		return tap(songs, (GridView) songs.pageViews.get(0).findViewById(R.id.mygridview), position);
	}

	static int picture(BookPlayActivity a) {
		Drawable d = a.bookImage.getDrawable();
		// 0 when nothing is shown yet, so a wait on a resource id keeps waiting.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	static boolean shows(TextView view, String text) {
		return view.getText().toString().equals(text);
	}

	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		// waitFor may return with the condition still false; the assert then fails with the name
		// of what was awaited.
		TestSupport.waitFor(condition);
		assertTrue(what, condition.getAsBoolean());
	}

	static void end() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 100));
	}

	static void plays(BookPlayActivity a, int sound) {
		// The sound's resource, the shadow's started state and the activity's own flag must all
		// agree.
		assertEquals(sound, shadowOf(a.mediaPlayer).getSourceResId());
		assertEquals(State.STARTED, shadowOf(a.mediaPlayer).getState());
		assertTrue(a.playing);
	}

	static void press(View button) {
		// A hidden button fails here instead of being clicked.
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(button.performClick());
		idle();
	}

	// tapping the picture opens the control popup
	static ControlPopupWindow popup(BookPlayActivity a) {
		assertTrue(a.bookImage.performClick());
		idle();
		assertTrue(a.controlWindow.isShowing());
		return a.controlWindow;
	}

	@Test
	public void aStoryPlaysWithItsPagesAndTextAtTheirTimes() throws Exception {
		// Position 1 on the story shelf is story2.
		BookPlayActivity off = story(1);
		plays(off, R.raw.story2);
		assertEquals("book_text is off unless turned on", View.GONE, off.playText.getVisibility());

		set("book_text", true);
		BookPlayActivity a = story(0);
		plays(a, R.raw.story1);
		assertEquals(View.VISIBLE, a.playText.getVisibility());
		until("first page", () -> picture(a) == R.drawable.story1_p0);
		until("first line", () -> shows(a.playText, "兔妈妈要出门了。"));
		// pictimes 3000, 6000 and texttimes 1000, 3500, 6500: each shows in the 500 ms before its time
		until("second page", () -> picture(a) == R.drawable.story1_p1);
		// The second page, due at 3000, appears from 2500.
		assertTrue(a.playPosition >= 2500);
		until("second line", () -> shows(a.playText, "大灰狼来敲门，小兔子们不开门。"));
		// The second line, due at 3500, appears from 3000.
		assertTrue(a.playPosition >= 3000);
		until("third page", () -> picture(a) == R.drawable.story1_p2);
		until("third line", () -> shows(a.playText, "兔妈妈回来了，小兔子们开门了。"));
		plays(a, R.raw.story1);
	}

	@Test
	public void aSongPlaysFromTheSongShelf() throws Exception {
		BookPlayActivity a = song(0);
		assertEquals("小星星", a.currentBook.getName());
		plays(a, R.raw.song11);
		until("its picture", () -> picture(a) == R.drawable.song11_p0);
		until("its first line", () -> shows(a.playText, "一闪一闪亮晶晶，满天都是小星星。"));
	}

	@Test
	public void nextAndPreviousMoveThroughTheShelfAndWrap() throws Exception {
		BookPlayActivity a = story(0);
		MediaPlayer first = a.mediaPlayer;
		// The sound ends first: previous and next are only shown when not playing.
		end();
		press(a.controlWindow.prevButton);
		// From the first of three stories, previous wraps to index 2.
		assertEquals("before the first, the last", 2, a.bookIndex);
		plays(a, R.raw.story3);
		assertEquals("the sound before is let go", State.END, shadowOf(first).getState());
		until("its first page", () -> picture(a) == R.drawable.story3_p0);
		end();
		press(a.controlWindow.nextButton);
		assertEquals("after the last, the first", 0, a.bookIndex);
		plays(a, R.raw.story1);
		end();
		press(a.controlWindow.nextButton);
		assertEquals(1, a.bookIndex);
		plays(a, R.raw.story2);
	}

	@Test
	public void atTheEndTheNextPlaysOrTheReplayControlsShow() throws Exception {
		set("book_autonext", true);
		BookPlayActivity a = story(0);
		end();
		// With book_autonext on, the end starts the next story, index 1.
		assertEquals(1, a.bookIndex);
		plays(a, R.raw.story2);

		BookPlayActivity s = song(0);
		end();
		assertEquals("song_autonext is on unless turned off", 1, s.bookIndex);
		plays(s, R.raw.song12);
		set("song_autonext", false);
		ControlPopupWindow controls = popup(s);
		end();
		assertFalse(s.playing);
		// After the end the play button becomes a replay icon and next replaces forward.
		assertEquals(R.drawable.ic_replay, shadowOf(controls.playPauseButton.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, controls.nextButton.getVisibility());
		assertEquals(View.GONE, controls.forwardButton.getVisibility());
		assertTrue(controls.isShowing());
	}

	@Test
	public void theReadingAlarmLocksPlaybackUntilTheRightProduct() throws Exception {
		// The alarm's count is set low so it fires within the test.
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("readalarm_cnt", 10).commit();
		set("book_autonext", true);
		BookPlayActivity a = story(0);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		until("a second of reading", () -> app.readAlarmTime > 10);
		end(); // the next story starts, and the alarm stops it
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(State.PAUSED, shadowOf(a.mediaPlayer).getState());
		int n1 = Integer.parseInt(((TextView) dialog.findViewById(R.id.number1)).getText().toString());
		// The second number is shown with "=", which is stripped before parsing.
		int n2 = Integer.parseInt(((TextView) dialog.findViewById(R.id.number2)).getText().toString()
				.replace("=", "").trim());
		EditText answer = (EditText) dialog.findViewById(R.id.text_answer);
		// A product off by one and an empty answer both leave the dialog up and the sound paused.
		for (String wrong : new String[] { "" + (n1 * n2 + 1), "" }) {
			answer.setText(wrong);
			press(dialog.findViewById(R.id.button_center));
			assertTrue("still locked", dialog.isShowing());
			assertEquals(State.PAUSED, shadowOf(a.mediaPlayer).getState());
		}
		// The right product closes the dialog and lets the next story play.
		answer.setText("" + n1 * n2);
		press(dialog.findViewById(R.id.button_center));
		assertFalse(dialog.isShowing());
		plays(a, R.raw.story2);
		assertTrue("the count starts again", app.readAlarmTime < 10);
	}

	@Test
	public void theControlsAndACallPauseMoveAPageAndMute() throws Exception {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		BookPlayActivity a = story(0);
		// A system brightness of 102 out of 255 gives 0.4 for the window.
		assertEquals("the system's brightness", 0.4f, a.getWindow().getAttributes().screenBrightness, 0.01f);
		until("first page", () -> picture(a) == R.drawable.story1_p0);
		ControlPopupWindow c = popup(a);
		assertEquals("no previous/next while playing", View.GONE, c.nextButton.getVisibility());
		press(c.playPauseButton);
		assertEquals(State.PAUSED, shadowOf(a.mediaPlayer).getState());
		assertFalse(a.playing);
		press(c.playPauseButton);
		plays(a, R.raw.story1);

		press(c.forwardButton);
		// The looper clock has not moved, so one forward from 0 lands at 2500.
		assertEquals(2500, a.mediaPlayer.getCurrentPosition());
		until("second page", () -> picture(a) == R.drawable.story1_p1);
		press(c.forwardButton);
		until("third page", () -> picture(a) == R.drawable.story1_p2);
		press(c.backwardButton);
		// Backward after two forwards comes back to 2500.
		assertEquals(2500, a.mediaPlayer.getCurrentPosition());
		until("second page again", () -> picture(a) == R.drawable.story1_p1);

		press(c.silentButton);
		// The mute button toggles the music stream's mute on and off.
		assertTrue(a.audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
		press(c.silentButton);
		assertFalse(a.audioManager.isStreamMute(AudioManager.STREAM_MUSIC));

		call(TelephonyManager.CALL_STATE_RINGING);
		// Ringing pauses the sound; idle lets it play on.
		assertEquals(State.PAUSED, shadowOf(a.mediaPlayer).getState());
		call(TelephonyManager.CALL_STATE_IDLE);
		plays(a, R.raw.story1);
	}

	void call(int state) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		// The shadow holds the new call state, and the broadcast makes the app's receiver read it.
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
	}

	@Test
	public void aDownloadedStoryPlaysFromItsFiles() throws Exception {
		File folder = app.getExternalFilesDir(null);
		// unzipped where a download leaves it, and the shelves rescanned, as after a download
		DownloadTask.unzip("stubs/media/books/101.zip", folder.getPath() + "/");
		app.refreshBookLists();
		BookShelfActivity shelf = shelf();
		int index = 0;
		// Finds the unpacked book by name, since its shelf position depends on the rescan.
		while (!"小熊找蜂蜜".equals(app.displayBooks.get(index).getName()))
			index++;
		BookPlayActivity a = tap(shelf, (GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview), index);
		// The player reads the unpacked sound file instead of a raw resource.
		assertEquals(DataSource.toDataSource(folder.getPath() + "/101/sound.mp3"),
				shadowOf(a.mediaPlayer).getDataSource());
		assertEquals(State.STARTED, shadowOf(a.mediaPlayer).getState());
		// pictimes 2000 and 4000: "1/2" with the second picture, "完" with the last, each from its file
		until("second page", () -> shows(a.pageText, "1/2"));
		Drawable second = a.bookImage.getDrawable();
		assertTrue(second instanceof BitmapDrawable);
		until("last page", () -> shows(a.pageText, "完"));
		// The last picture is a different bitmap decoded from its own file.
		assertTrue(a.bookImage.getDrawable() instanceof BitmapDrawable && a.bookImage.getDrawable() != second);
	}
}
