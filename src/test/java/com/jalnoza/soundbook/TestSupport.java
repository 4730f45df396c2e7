package com.jalnoza.soundbook;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import example.media.MediaServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The content server stand-in for the tests, and waiting on the app's background loaders.
 */
final class TestSupport {
	static MediaServer server;

	// from @BeforeClass: the application starts its loaders before a test's own code runs
	static MediaServer serverUp() throws IOException {
		if (server == null) {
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
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		return (BookApp) RuntimeEnvironment.getApplication();
	}

	// runs the main looper while the app's threads work, until the condition holds or 10 s pass
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
