/*
 * Receives the result of loading a banner image and puts it into the ImageView given at
 * construction. A null drawable falls back to the bundled default book picture.
 */
package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BannerImageCallback implements ImageLoadCallback{
	
	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) 
	{
	    // Set the new Drawable to your ImageView here.
	    if(imageDrawable == null)
	    	imageView.setImageResource(R.drawable.default_bookimage);
	    else
	    	imageView.setImageDrawable(imageDrawable);
	}
	BannerImageCallback(BannerPagerAdapter outer,ImageView imageView)
	{
		this.outer = outer;
		this.imageView = imageView;
	}
	/**
	 * Each callback is bound to a single view, so separate loads for different pages fill their
	 * own slots.
	 */
	private final ImageView imageView;
	final BannerPagerAdapter outer;
}
