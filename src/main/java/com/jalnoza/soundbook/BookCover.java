/*
 * Holds a text label and a drawable icon as public, mutable fields.
 */
package com.jalnoza.soundbook;

import android.graphics.drawable.Drawable;

public class BookCover {

	public String label;
	public Drawable icon;

	public BookCover(String label, Drawable drawable) {
		this.label = label;
		this.icon = drawable;
	}

}
