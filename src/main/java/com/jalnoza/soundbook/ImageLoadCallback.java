/*
 * Receives a loaded drawable together with the URL it came from.
 */
package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
	void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
