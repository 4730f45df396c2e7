/*
 * Closes the owning new-books screen when clicked, then plays a slide-out exit animation with no
 * enter animation for the screen beneath.
 */
package com.jalnoza.soundbook;

import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BackClickListener3 implements View.OnClickListener {
	final BookNewActivity activity;
	
	BackClickListener3(BookNewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
        activity.overridePendingTransition(0,  
                R.anim.push_right_out);
	}
}
