/*
 * Holds the text view of one tag row so it can be reused.
 */
package com.jalnoza.soundbook;

import android.widget.TextView;

public final class TagViewHolder {
	public TextView tagTextView;
}
