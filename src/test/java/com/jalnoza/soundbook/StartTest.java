/*
 * Starts the app from BookStartActivity, follows it to the story shelf and checks the first page's
 * grid and the 200-point balance.
 */
package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsOnTheStoryShelf() {
		TestSupport.app();
		BookStartActivity start = Robolectric.buildActivity(BookStartActivity.class).setup().get();
		// Advancing 3 s runs the start screen's delayed launch of the shelf.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(start).getNextStartedActivity();
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) shelf.pageViews.get(0).findViewById(R.id.mygridview);
		// The first page holds four tiles, and the last is the 添加新故事 tile.
		assertEquals(4, grid.getAdapter().getCount());
		TextView last = (TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.ItemText);
		assertEquals("添加新故事", last.getText().toString());
		// The points screen is built directly, without an intent, and the looper is idled so its
		// balance is loaded.
		BookPointActivity points = Robolectric.buildActivity(BookPointActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("剩余积分:200", points.pointText.getText().toString());
	}
}
