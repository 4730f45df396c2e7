// The start command (see README): runs the app in Robolectric from its launcher, BookStartActivity, with the
// content server stand-in up, and prints what the story shelf shows.
package com.jalnoza.soundbook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import cn.bmob.v3.listener.FindListener;

import example.media.MediaServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void launch() throws Exception {
		MediaServer server = MediaServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		BookStartActivity start = Robolectric.buildActivity(BookStartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(start).getNextStartedActivity();
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) shelf.getWindow().findViewById(R.id.title_text)).getText());
		for (int page = 0; page < shelf.pageViews.size(); page++) {
			GridView grid = (GridView) shelf.pageViews.get(page).findViewById(R.id.mygridview);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				TextView text = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.ItemText);
				System.out.println("  第" + (page + 1) + "页 " + text.getText());
			}
		}
		shelf.app.queryPerson(new FindListener<Person>() {
			public void onSuccess(List<Person> persons) {
				System.out.println("  本机用户积分: " + persons.get(0).getCredit());
			}

			public void onError(int code, String msg) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}
}
