package com.jalnoza.soundbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import example.media.MediaServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The content server stand-in for the tests, and waiting on the app's background loaders.
 */
final class TestSupport {
	/**
	 * One server serves the whole run and is shared by every test class. serverDown clears it, so
	 * the next serverUp starts a new one.
	 */
	static MediaServer server;

	// from @BeforeClass: the application starts its loaders before a test's own code runs
	static MediaServer serverUp() throws IOException {
		if (server == null) {
			// start points the JVM's http proxy at this server, so the app's http requests reach
			// it.
			server = MediaServer.start();
		}
		return server;
	}

	static void serverDown() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	static BookApp app() {
		// The permission is granted on every call, before the app is handed to the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return (BookApp) RuntimeEnvironment.getApplication();
	}

	// the screen that the last one started
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Taking the intent consumes it, so a second call sees only a screen started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		// Runs the new screen's posted work before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	// runs the main looper while the app's threads work, until the condition holds or 10 s pass
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms make the 10 s. A condition that is still false is not reported; the
		// asserts after the wait fail instead.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs callbacks posted just as the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
