package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadThread extends Thread {
	final ImageLoader loader;

	private final Handler handler;

	ImageLoadThread(ImageLoader loader, Handler paramHandler) {
		this.loader = loader;
		this.handler = paramHandler;
	}

	public void run() {
		Drawable localDrawable = ImageLoader.fetchDrawable(loader.cacheKey);
		if (localDrawable != null) {
			BookCover localBookCover = new BookCover(loader.cacheKey, localDrawable);
			ImageLoader.app.addCover(localBookCover);
		}

		Message localMessage = this.handler.obtainMessage(0, localDrawable);
		this.handler.sendMessage(localMessage);
	}
}
