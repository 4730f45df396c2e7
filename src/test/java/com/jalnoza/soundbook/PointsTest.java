/*
 * Drives the points and version screens, both opened from the settings screen, against the local
 * MediaServer. It checks the 200-point balance, the device number copied to the clipboard, and
 * that choosing a package shows a toast and leaves the balance unchanged. It also checks that a
 * wrong activation key is refused without saving one. settingsClick, also used by other tests,
 * goes from the shelf to settings and taps the button with the given text.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	@BeforeClass
	public static void up() throws IOException {
		// serverUp starts the shared static server only the first time, so every test class can
		// call it.
		TestSupport.serverUp();
	}

	// shelf → settings → the settings button with this text
	static BookSettingsActivity settingsClick(String text) {
		BookShelfActivity shelf = DetailTest.shelf();
		shelf.findViewById(R.id.settings).performClick();
		// next fails unless the shelf's last started intent targets BookSettingsActivity; it
		// builds that screen and idles the main looper.
		BookSettingsActivity settings = TestSupport.next(shelf, BookSettingsActivity.class);
		ArrayList<View> found = new ArrayList<View>();
		settings.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The text matches any view whose text contains it, so several views may match; the last
		// in traversal order is tapped, and no match at all throws IndexOutOfBoundsException.
		found.get(found.size() - 1).performClick();
		return settings;
	}

	@Test
	public void pointsScreenShowsThePointsAndPackagesStayUnpaid() {
		BookPointActivity points = TestSupport.next(settingsClick("获取积分"), BookPointActivity.class);
		assertEquals("剩余积分:200", points.pointText.getText().toString());
		String number = ((TextView) points.findViewById(R.id.point_devid)).getText().toString();
		points.copyPointButton.performClick();
		ClipboardManager clip = (ClipboardManager) points.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds only the number, so the label must be the prefix followed by exactly
		// the copied text.
		assertEquals(number, "设备编号:" + clip.getText());

		// a package names a purchase: there is no payment, the points stay
		points.getPoint4Button.performClick();
		AlertDialog packages = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(packages.getListView()).performItemClick(0);
		assertEquals("暂不支持支付，未能购买500积分 5元", ShadowToast.getTextOfLatestToast());
		// A new points screen is built and the looper idled so the balance is loaded again; 200
		// shows the refused purchase changed nothing.
		points = Robolectric.buildActivity(BookPointActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("剩余积分:200", points.pointText.getText().toString());

		// not VIP: upgrading leads to the activation screen
		assertEquals(View.VISIBLE, points.getPoint2Button.getVisibility());
		points.getPoint2Button.performClick();
		TestSupport.next(points, BookActivateActivity.class);
	}

	@Test
	public void versionScreenRefusesAWrongKey() {
		BookVersionActivity version = TestSupport.next(settingsClick("版本信息"), BookVersionActivity.class);
		// Only the suffix is fixed, so the version number in front may be anything.
		assertTrue(version.versionText.getText().toString().endsWith(" 普通版"));
		assertEquals("剩余积分:200", version.pointView.getText().toString());
		version.getKeyButton.performClick();
		BookActivateActivity activate = TestSupport.next(version, BookActivateActivity.class);
		activate.keyInput.setText("wrong-key-1");
		activate.findViewById(R.id.button_activate).performClick();
		assertEquals("激活码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activate.isFinishing());
		// The wrong key must leave no vipkey entry in the settings preferences.
		assertFalse(activate.getSharedPreferences("settings", 0).contains("vipkey"));
	}
}
