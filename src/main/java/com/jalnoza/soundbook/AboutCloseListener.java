/*
 * Closes the about activity on a click and plays the push-right-out exit animation, with no enter
 * animation for the screen shown beneath.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class AboutCloseListener implements OnClickListener {
	final BookAboutActivity outer;
	AboutCloseListener(BookAboutActivity outer)
	{
		this.outer = outer;
	}
	public void onClick(View v)
	{
		outer.finish();
		outer.overridePendingTransition(0, R.anim.push_right_out);
	}
}
