/*
 * Handles a finished image load by finding the list view tagged with the image URL and setting its
 * picture there. A null drawable shows the default book image only when the app has no cached
 * image for that URL.
 */
package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookImageCallback implements ImageLoadCallback {
	final BookListAdapter bookListAdapter;

	BookImageCallback(BookListAdapter bookListAdapter) {
		this.bookListAdapter = bookListAdapter;
	}

	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		ImageView imageViewByTag = (ImageView) bookListAdapter.listView
				.findViewWithTag(imageUrl);
		Log.e("ImageAndText", "getView here imageViewByTag:" + imageViewByTag);
		// The lookup is null when no view in the list carries this URL as its tag, and the result
		// is then dropped.
		if (imageViewByTag != null) {
			if (imageDrawable == null) {
				Log.e("ImageAndText", "getView set default here:" + imageUrl);
				if (bookListAdapter.app.getCachedImage(imageUrl) == null)
					imageViewByTag
							.setImageResource(R.drawable.default_bookimage);
			} else {
				imageViewByTag.setImageDrawable(imageDrawable);
			}
		}
	}
}
