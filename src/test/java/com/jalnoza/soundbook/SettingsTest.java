/*
 * Checks the settings screen and the upgrade prompt. Before the tests, the served version_test.xml
 * is rewritten to version 2.0, versioncode 2, so the shelf finds a newer version; the original
 * bytes are served again after the class. The tests check that a checkbox tapped in settings is
 * read by the player, that the reading alarm choice is stored, and that accepting the upgrade
 * enqueues the APK with DownloadManager.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The disk copy is kept so restore can put it back; the server is static and shared by later
	 * test classes.
	 */
	static byte[] catalog;

	// the app starts with a catalog of a newer version: 2.0, versioncode 2
	@BeforeClass
	public static void newerVersion() throws Exception {
		catalog = Files.readAllBytes(Paths.get("stubs/media/version_test.xml"));
		// Each match needs the opening tag, the exact old value and the next '<'. If the file
		// holds other text, replace leaves it as it is, no newer version is served, and
		// theUpgradePromptEnqueuesTheApk fails.
		String newer = new String(catalog, "UTF-8").replace("<version>1.0<", "<version>2.0<")
				.replace("<versioncode>1<", "<versioncode>2<");
		// A body set with put takes precedence over the file on disk for that path.
		TestSupport.serverUp().put("/version_test.xml", newer.getBytes("UTF-8"));
	}

	@AfterClass
	public static void restore() {
		// Without this, later classes in the same JVM would still be served version 2.0.
		TestSupport.server.put("/version_test.xml", catalog);
	}

	static void click(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Unlike settingsClick in PointsTest, the first matching view is tapped here.
		found.get(0).performClick();
	}

	static ActivityController<BookSettingsActivity> settingsFromShelf() {
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		shelf.findViewById(R.id.settings).performClick();
		// getNextStartedActivity takes the intent off the list; the controller is returned so a
		// caller can drive the rest of the lifecycle.
		Intent next = shadowOf(shelf).getNextStartedActivity();
		return Robolectric.buildActivity(BookSettingsActivity.class, next).setup();
	}

	@Test
	public void aCheckBoxIsStoredAndReadByThePlayer() {
		BookApp app = TestSupport.app();
		ActivityController<BookSettingsActivity> controller = settingsFromShelf();
		BookSettingsActivity settings = controller.get();
		CheckBox bookText = (CheckBox) settings.findViewById(R.id.booktext_check);
		// With fresh preferences, both boxes start unchecked.
		assertEquals(false, bookText.isChecked());
		assertEquals(false, ((CheckBox) settings.findViewById(R.id.wifidload_check)).isChecked());
		bookText.performClick();
		settings.findViewById(R.id.go_back).performClick();
		assertTrue(settings.isFinishing());
		// The settings screen is taken through pause, stop and destroy before the player is built.
		controller.pause().stop().destroy();

		Intent play = new Intent(app, BookPlayActivity.class).putExtra("bookindex", 0).putExtra("bookcat", 0);
		ActivityController<BookPlayActivity> player = Robolectric.buildActivity(BookPlayActivity.class, play).setup();
		// playText is visible only because the box was checked in settings.
		assertEquals(View.VISIBLE, player.get().playText.getVisibility());
		player.pause().stop().destroy();
	}

	@Test
	public void theAlarmChoiceIsStored() {
		BookApp app = TestSupport.app();
		BookSettingsActivity settings = settingsFromShelf().get();
		click(settings, "阅读定时提醒");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Before any choice, item 2 is preselected.
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing item 1 and confirming stores 18000 under readalarm_cnt.
		assertEquals(18000, settings.settings.getInt("readalarm_cnt", -1));

		// opened again, the screen shows 30分钟, and 确定 keeps it
		settings = settingsFromShelf().get();
		click(settings, "阅读定时提醒");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Reading through the application shows the value is in the shared settings file, not only
		// in the screen's own field.
		assertEquals(18000, app.getSharedPreferences("settings", 0).getInt("readalarm_cnt", -1));
	}

	@Test
	public void theUpgradePromptEnqueuesTheApk() throws Exception {
		BookApp app = TestSupport.app();
		// The catalog must be loaded before the shelf is built, or no upgrade dialog would appear
		// when it is set up.
		TestSupport.waitFor(() -> app.getCatalog() != null);
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		assertEquals("新增睡前故事栏目\n修复了一些已知问题\n", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The enqueued download id is saved as dl_id; -1 would mean nothing was saved.
		long id = shelf.getSharedPreferences("settings", 0).getLong("dl_id", -1);
		assertEquals("http://media.example/qsoundbook.apk",
				shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
	}
}
