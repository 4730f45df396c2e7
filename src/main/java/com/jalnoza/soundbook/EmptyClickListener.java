/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.jalnoza.soundbook;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final BookPointActivity activity;

	EmptyClickListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
