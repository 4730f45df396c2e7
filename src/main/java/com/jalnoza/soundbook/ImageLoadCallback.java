package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;

public abstract interface ImageLoadCallback {
	public abstract void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
