/*
 * Opens the buy url in whichever app handles ACTION_VIEW for it, launched from the book page.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class BuyClickListener implements View.OnClickListener {
	final BookShowActivity activity;
	private final String url;

	BuyClickListener(BookShowActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Throws ActivityNotFoundException if no installed app can view the url.
		activity.startActivity(intent);
	}
}
