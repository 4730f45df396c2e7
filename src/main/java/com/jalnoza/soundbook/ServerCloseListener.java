package com.jalnoza.soundbook;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

/**
 * Closes the server activity on a click and plays the push-right-out exit animation, with no enter
 * animation for the screen beneath.
 */
class ServerCloseListener implements OnClickListener {
	final BookServerActivity outer;
	ServerCloseListener(BookServerActivity outer)
	{
		this.outer = outer;
	}
	
	public void onClick(View v)
	{	
		outer.finish();
		outer.overridePendingTransition(0, R.anim.push_right_out);
	}
}
