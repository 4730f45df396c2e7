/*
 * Passes a loaded image to a callback, casting the message's obj to Drawable and pairing it with
 * the loader's cacheKey. Without a callback every message is ignored.
 */
package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final ImageLoader loader;
    private final ImageLoadCallback callback;

    ImageHandler(ImageLoader loader, ImageLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.callback != null) {
            // cacheKey is read when the message is handled, not when it was sent.
            this.callback.onImageLoaded((Drawable) msg.obj, this.loader.cacheKey);
        }
    }
}
