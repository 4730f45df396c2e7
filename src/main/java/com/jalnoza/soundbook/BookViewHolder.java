/*
 * Holds the cover, title and status views of one list row so they can be reused.
 */
package com.jalnoza.soundbook;

import android.widget.ImageView;
import android.widget.TextView;

public final class BookViewHolder {
	public ImageView coverView;
	public TextView titleView;
	public TextView statusView;
}
