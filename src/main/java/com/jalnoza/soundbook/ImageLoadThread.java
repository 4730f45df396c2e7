/*
 * Fetches the drawable for the loader's cacheKey on a background thread and stores it in the app's
 * cover cache when non-null. It then hands the drawable, possibly null, to the handler as message
 * 0's obj.
 */
package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadThread extends Thread {
	final ImageLoader loader;

	private final Handler handler;

	ImageLoadThread(ImageLoader loader, Handler handler) {
		this.loader = loader;
		this.handler = handler;
	}

	public void run() {
		Drawable drawable = ImageLoader.fetchDrawable(loader.cacheKey);
		if (drawable != null) {
			BookCover cover = new BookCover(loader.cacheKey, drawable);
			ImageLoader.app.addCover(cover);
		}

		Message message = this.handler.obtainMessage(0, drawable);
		this.handler.sendMessage(message);
	}
}
