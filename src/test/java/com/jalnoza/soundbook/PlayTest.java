package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

/**
 * Playing a story or a song as a user does: from a shelf tap to the pictures, the timed text, the controls,
 * auto-next and the reading-time alarm. MediaPlayer is Robolectric's shadow: every sound lasts SOUND_MS, and
 * the sound ends when the test moves the main looper's clock past it. Pages and text follow the app's own
 * 100 ms timer, in real time.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	static final int SOUND_MS = 8000;

	BookApp app;
	ActivityController<BookPlayActivity> playing;

	@Before
	public void setUp() {
		app = TestSupport.app();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
	}

	@After
	public void tearDown() {
		if (playing != null) {
			playing.pause().stop().destroy();
		}
	}

	// the settings screen writes these
	void setting(String name, boolean value) {
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
	}

	BookShelfActivity storyShelf() {
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		idle();
		return shelf;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(GridView grid, int position) {
		View item = grid.getAdapter().getView(position, null, grid);
		assertTrue(grid.performItemClick(item, position, grid.getAdapter().getItemId(position)));
		idle();
	}

	BookPlayActivity play(Intent intent) {
		assertNotNull("a tap starts the player", intent);
		assertEquals(BookPlayActivity.class.getName(), intent.getComponent().getClassName());
		playing = Robolectric.buildActivity(BookPlayActivity.class, intent).setup();
		idle();
		return playing.get();
	}

	// the story shelf's cover at this position, tapped
	BookPlayActivity playFromStoryShelf(int position) {
		BookShelfActivity shelf = storyShelf();
		tap((GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview), position);
		return play(shadowOf(shelf).getNextStartedActivity());
	}

	// the title bar's dropdown on the story shelf, "儿歌", then the song's cover
	BookPlayActivity playFromSongShelf(int position) {
		BookShelfActivity shelf = storyShelf();
		assertTrue(shelf.findViewById(R.id.dropdown).performClick());
		idle();
		assertTrue(shelf.player.isShowing());
		ListView menu = (ListView) shelf.player.getContentView().findViewById(R.id.drop_list);
		assertEquals("儿歌", menu.getAdapter().getItem(0));
		assertTrue(menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0));
		idle();
		Intent songs = shadowOf(shelf).getNextStartedActivity();
		assertEquals(SongShelfActivity.class.getName(), songs.getComponent().getClassName());
		SongShelfActivity songShelf = Robolectric.buildActivity(SongShelfActivity.class, songs).setup().get();
		idle();
		assertEquals("儿歌", ((TextView) songShelf.findViewById(R.id.title_text)).getText().toString());
		tap((GridView) songShelf.pageViews.get(0).findViewById(R.id.mygridview), position);
		return play(shadowOf(songShelf).getNextStartedActivity());
	}

	static ShadowMediaPlayer sound(BookPlayActivity activity) {
		assertNotNull("a sound is loaded", activity.mediaPlayer);
		return shadowOf(activity.mediaPlayer);
	}

	static int picture(BookPlayActivity activity) {
		Drawable drawable = activity.bookImage.getDrawable();
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		TestSupport.waitFor(condition);
		assertTrue(what, condition.getAsBoolean());
	}

	// the sound plays to its end: the main looper's clock moves past its duration
	static void playToEnd() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS + 100));
	}

	static void assertPlays(BookPlayActivity activity, int rawSound) {
		ShadowMediaPlayer sound = sound(activity);
		assertEquals(rawSound, sound.getSourceResId());
		assertEquals(State.STARTED, sound.getState());
		assertTrue(activity.playing);
	}

	@Test
	public void aStoryPlaysFromTheShelfWithItsPagesAndTextAtTheirTimes() throws Exception {
		setting("book_text", true);
		long start = System.currentTimeMillis();
		BookPlayActivity activity = playFromStoryShelf(0);

		assertSame(app.displayBooks.get(0), activity.currentBook);
		assertEquals("小兔乖乖", activity.currentBook.getName());
		assertPlays(activity, R.raw.story1);
		assertEquals(View.VISIBLE, activity.playText.getVisibility());

		waitUntil("the first page", () -> picture(activity) == R.drawable.story1_p0);
		waitUntil("the first line", () -> text(activity.playText).equals("兔妈妈要出门了。"));
		assertEquals(R.drawable.story1_p0, picture(activity));

		// pictimes 3000 and 6000, texttimes 500, 3500 and 6500: each shows within 500 ms before its time
		waitUntil("the second page", () -> picture(activity) == R.drawable.story1_p1);
		long secondPage = System.currentTimeMillis() - start;
		assertTrue("the second page at its time, not at " + secondPage, secondPage >= 2400);
		waitUntil("the second line", () -> text(activity.playText).equals("大灰狼来敲门，小兔子们不开门。"));
		assertEquals(R.drawable.story1_p1, picture(activity));
		waitUntil("the third page", () -> picture(activity) == R.drawable.story1_p2);
		long thirdPage = System.currentTimeMillis() - start;
		assertTrue("the third page at its time, not at " + thirdPage, thirdPage >= 5400);
		waitUntil("the third line", () -> text(activity.playText).equals("兔妈妈回来了，小兔子们开门了。"));
		assertPlays(activity, R.raw.story1);
	}

	@Test
	public void storyTextStaysHiddenWhenTheSettingIsOff() throws Exception {
		BookPlayActivity activity = playFromStoryShelf(1);
		assertPlays(activity, R.raw.story2);
		assertEquals(View.GONE, activity.playText.getVisibility());
		assertNull(activity.textTimer);
		waitUntil("the first page", () -> picture(activity) == R.drawable.story2_p0);
	}

	@Test
	public void aSongPlaysFromTheSongShelf() throws Exception {
		BookPlayActivity activity = playFromSongShelf(0);
		assertEquals(1, activity.bookCategory);
		assertSame(app.getLoadedBooks().get(0), activity.currentBook);
		assertEquals("小星星", activity.currentBook.getName());
		assertPlays(activity, R.raw.song11);
		// song text is on unless the user turns it off
		assertEquals(View.VISIBLE, activity.playText.getVisibility());
		waitUntil("the song's first picture", () -> picture(activity) == R.drawable.song11_p0);
		waitUntil("the song's first line", () -> text(activity.playText).equals("一闪一闪亮晶晶，满天都是小星星。"));
	}

	// the control popup, opened by tapping the picture
	static ControlPopupWindow controls(BookPlayActivity activity) {
		assertTrue(activity.bookImage.performClick());
		idle();
		assertTrue(activity.brightnessHolder.isShowing());
		return activity.brightnessHolder;
	}

	static void assertReplayControls(BookPlayActivity activity) {
		ControlPopupWindow popup = activity.brightnessHolder;
		assertNotNull("the replay controls", popup);
		assertTrue(popup.isShowing());
		assertFalse(activity.playing);
		assertEquals(R.drawable.ic_replay, shadowOf(popup.playPauseButton.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, popup.prevButton.getVisibility());
		assertEquals(View.VISIBLE, popup.nextButton.getVisibility());
		assertEquals(View.GONE, popup.backwardButton.getVisibility());
		assertEquals(View.GONE, popup.forwardButton.getVisibility());
	}

	static void press(View button) {
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(button.performClick());
		idle();
	}

	@Test
	public void theControlsPauseAndResume() throws Exception {
		BookPlayActivity activity = playFromStoryShelf(0);
		ControlPopupWindow popup = controls(activity);
		// while playing: back, pause, forward, brightness, mute; no previous/next, no close for a story
		assertEquals(View.GONE, popup.prevButton.getVisibility());
		assertEquals(View.GONE, popup.nextButton.getVisibility());
		assertEquals(View.GONE, popup.cancelButton.getVisibility());
		press(popup.playPauseButton);
		assertFalse(activity.playing);
		assertEquals(State.PAUSED, sound(activity).getState());
		int count = activity.alarmCount;
		Thread.sleep(400);
		idle();
		assertEquals("the pages wait while paused", count, activity.alarmCount);
		press(popup.playPauseButton);
		assertPlays(activity, R.raw.story1);
		press(popup.silentButton);
		assertTrue(activity.textVisible);
		assertTrue(activity.audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
		press(popup.silentButton);
		assertFalse(activity.textVisible);
		assertFalse(activity.audioManager.isStreamMute(AudioManager.STREAM_MUSIC));

		// brightness: the system's, full, low, the system's again
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
				activity.getWindow().getAttributes().screenBrightness, 0.001f);
		press(popup.brightnessButton);
		assertEquals(0.7f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(R.drawable.ic_brightness_full, shadowOf(popup.brightnessButton.getDrawable()).getCreatedFromResId());
		press(popup.brightnessButton);
		assertEquals(0.1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		press(popup.brightnessButton);
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
				activity.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void forwardAndBackMoveAPage() throws Exception {
		BookPlayActivity activity = playFromStoryShelf(0);
		waitUntil("the first page", () -> picture(activity) == R.drawable.story1_p0);
		ControlPopupWindow popup = controls(activity);

		// forward: to 500 ms before the next pictime, and the page with it
		press(popup.forwardButton);
		assertEquals(2500, activity.mediaPlayer.getCurrentPosition());
		assertTrue(activity.alarmCount >= 2500);
		waitUntil("the second page", () -> picture(activity) == R.drawable.story1_p1);
		press(popup.forwardButton);
		assertEquals(5500, activity.mediaPlayer.getCurrentPosition());
		waitUntil("the third page", () -> picture(activity) == R.drawable.story1_p2);

		// back: the page before
		press(popup.backwardButton);
		assertEquals(2500, activity.mediaPlayer.getCurrentPosition());
		waitUntil("the second page again", () -> picture(activity) == R.drawable.story1_p1);
		assertPlays(activity, R.raw.story1);

		// back on the first page: the story before, here the last on the shelf
		press(popup.backwardButton);
		assertEquals(app.displayBooks.size() - 1, activity.bookIndex);
		assertPlays(activity, R.raw.story3);
		waitUntil("the story before", () -> picture(activity) == R.drawable.story3_p0);
	}

	@Test
	public void aCallPausesPlaybackUntilItEnds() throws Exception {
		BookPlayActivity activity = playFromStoryShelf(0);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		assertEquals(State.PAUSED, sound(activity).getState());
		int count = activity.alarmCount;
		Thread.sleep(400);
		idle();
		assertEquals("the pages wait during the call", count, activity.alarmCount);

		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		idle();
		assertPlays(activity, R.raw.story1);
		waitUntil("the pages go on", () -> activity.alarmCount > count);
	}

	@Test
	public void nextAndPreviousMoveThroughTheStoryShelf() throws Exception {
		BookPlayActivity activity = playFromStoryShelf(0);
		assertPlays(activity, R.raw.story1);
		MediaPlayer first = activity.mediaPlayer;

		// book_autonext is off unless the user turns it on: at the end the replay controls show
		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.nextButton);
		assertEquals(1, activity.bookIndex);
		assertSame(app.displayBooks.get(1), activity.currentBook);
		assertPlays(activity, R.raw.story2);
		assertNotSame(first, activity.mediaPlayer);
		assertEquals("the finished sound is let go", State.END, shadowOf(first).getState());
		waitUntil("the next story's first page", () -> picture(activity) == R.drawable.story2_p0);

		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.prevButton);
		assertEquals(0, activity.bookIndex);
		assertPlays(activity, R.raw.story1);
		waitUntil("the previous story's first page", () -> picture(activity) == R.drawable.story1_p0);

		// before the first story comes the last one on the shelf
		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.prevButton);
		assertEquals(app.displayBooks.size() - 1, activity.bookIndex);
		assertPlays(activity, R.raw.story3);
		waitUntil("the last story's first page", () -> picture(activity) == R.drawable.story3_p0);

		// and after the last one the first
		playToEnd();
		press(activity.brightnessHolder.nextButton);
		assertEquals(0, activity.bookIndex);
		assertPlays(activity, R.raw.story1);
	}

	@Test
	public void replayPlaysTheSameStoryAgain() throws Exception {
		BookPlayActivity activity = playFromStoryShelf(2);
		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.playPauseButton);
		assertPlays(activity, R.raw.story3);
		assertEquals(2, activity.bookIndex);
		assertEquals(View.VISIBLE, activity.brightnessHolder.backwardButton.getVisibility());
		assertEquals(View.GONE, activity.brightnessHolder.nextButton.getVisibility());

		// close, offered at the end
		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.cancelButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nextAndPreviousMoveThroughTheSongShelf() throws Exception {
		setting("song_autonext", false);
		BookPlayActivity activity = playFromSongShelf(0);
		assertPlays(activity, R.raw.song11);
		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.nextButton);
		assertEquals(1, activity.bookIndex);
		assertPlays(activity, R.raw.song12);
		waitUntil("the next song's picture", () -> picture(activity) == R.drawable.song12_p0);
		playToEnd();
		assertReplayControls(activity);
		press(activity.brightnessHolder.nextButton);
		assertEquals(0, activity.bookIndex);
		assertPlays(activity, R.raw.song11);
		playToEnd();
		press(activity.brightnessHolder.prevButton);
		assertEquals(1, activity.bookIndex);
		assertPlays(activity, R.raw.song12);
	}

	@Test
	public void autoNextPlaysTheNextStoryWhenOn() throws Exception {
		setting("book_autonext", true);
		BookPlayActivity activity = playFromStoryShelf(0);
		MediaPlayer first = activity.mediaPlayer;
		playToEnd();
		assertEquals(1, activity.bookIndex);
		assertPlays(activity, R.raw.story2);
		assertEquals(State.END, shadowOf(first).getState());
		assertNull("no replay controls", activity.brightnessHolder);
		waitUntil("the next story's first page", () -> picture(activity) == R.drawable.story2_p0);
		playToEnd();
		assertPlays(activity, R.raw.story3);
		playToEnd();
		assertEquals("after the last the first", 0, activity.bookIndex);
		assertPlays(activity, R.raw.story1);
	}

	@Test
	public void autoNextPlaysTheNextSongUnlessTurnedOff() throws Exception {
		BookPlayActivity activity = playFromSongShelf(0);
		playToEnd();
		assertEquals("song_autonext is on unless the user turns it off", 1, activity.bookIndex);
		assertPlays(activity, R.raw.song12);
		waitUntil("the next song's picture", () -> picture(activity) == R.drawable.song12_p0);

		setting("song_autonext", false);
		playToEnd();
		assertEquals(1, activity.bookIndex);
		assertReplayControls(activity);
		assertEquals(State.PLAYBACK_COMPLETED, sound(activity).getState());
	}

	static AlertDialog alarm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("the unlock dialog", dialog);
		return dialog;
	}

	static void answer(AlertDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.text_answer)).setText(text);
		assertTrue(dialog.findViewById(R.id.button_center).performClick());
		idle();
	}

	@Test
	public void theReadingAlarmLocksPlaybackUntilTheRightProduct() throws Exception {
		// the limit in 100 ms ticks: two seconds of reading
		app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("readalarm_cnt", 20).commit();
		setting("book_autonext", true);
		BookPlayActivity activity = playFromStoryShelf(0);
		assertNull("no alarm before the limit", ShadowAlertDialog.getLatestDialog());
		waitUntil("reading past the limit", () -> app.readAlarmTime > 20);

		// the next story starts and the alarm stops it
		playToEnd();
		assertEquals(1, activity.bookIndex);
		AlertDialog dialog = alarm();
		assertTrue(dialog.isShowing());
		assertEquals("提醒", text((TextView) dialog.findViewById(R.id.textView_title)));
		assertFalse(activity.playing);
		assertEquals(State.PAUSED, sound(activity).getState());
		int count = activity.alarmCount;
		Thread.sleep(400);
		idle();
		assertEquals("the story waits", count, activity.alarmCount);

		int number1 = Integer.parseInt(text((TextView) dialog.findViewById(R.id.number1)));
		int number2 = Integer.parseInt(text((TextView) dialog.findViewById(R.id.number2)).replace("=", "").trim());
		answer(dialog, Integer.toString(number1 * number2 + 1));
		assertTrue("a wrong answer keeps it locked", dialog.isShowing());
		assertFalse(activity.playing);
		assertEquals(State.PAUSED, sound(activity).getState());
		answer(dialog, "");
		assertTrue("no answer keeps it locked", dialog.isShowing());
		assertEquals(State.PAUSED, sound(activity).getState());

		answer(dialog, Integer.toString(number1 * number2));
		assertFalse(dialog.isShowing());
		assertPlays(activity, R.raw.story2);
		assertTrue("the count starts again", app.readAlarmTime < 20);
		waitUntil("the story goes on", () -> picture(activity) == R.drawable.story2_p0);
	}

	@Test
	public void aDownloadedStoryPlaysFromItsFiles() throws Exception {
		File folder = app.getExternalFilesDir(null);
		File zip = new File(folder, "101.zip");
		java.nio.file.Files.copy(new File("stubs/media/books/101.zip").toPath(), zip.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		DownloadTask.unzip(zip.getAbsolutePath(), folder.getAbsolutePath() + "/");
		app.refreshBookLists();
		setting("book_text", true);

		BookShelfActivity shelf = storyShelf();
		GridView grid = (GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview);
		assertEquals(5, grid.getAdapter().getCount());
		int index = -1;
		for (int i = 0; i < app.displayBooks.size(); i++) {
			if ("小熊找蜂蜜".equals(app.displayBooks.get(i).getName())) {
				index = i;
			}
		}
		assertEquals(3, index);
		tap(grid, index);
		BookPlayActivity activity = play(shadowOf(shelf).getNextStartedActivity());
		String bookFolder = new File(folder, "101").getAbsolutePath();
		assertTrue(new File(bookFolder, "sound.mp3").isFile());
		assertEquals(bookFolder + "/sound.mp3", activity.currentBook.getSoundpath());
		assertEquals(DataSource.toDataSource(bookFolder + "/sound.mp3"), sound(activity).getDataSource());
		assertEquals(State.STARTED, sound(activity).getState());

		// pictimes 2000 and 4000: "1/2" with the second picture, "完" with the last
		waitUntil("the first line", () -> text(activity.playText).equals("小熊醒来肚子饿了。"));
		waitUntil("the second page", () -> text(activity.pageText).equals("1/2"));
		Drawable second = activity.bookImage.getDrawable();
		assertTrue("the second picture from its file", second instanceof BitmapDrawable);
		waitUntil("the second line", () -> text(activity.playText).equals("它在大树上找到了蜂蜜。"));
		waitUntil("the last page", () -> text(activity.pageText).equals("完"));
		assertTrue("the last picture from its file", activity.bookImage.getDrawable() instanceof BitmapDrawable);
		assertNotSame(second, activity.bookImage.getDrawable());
	}
}
