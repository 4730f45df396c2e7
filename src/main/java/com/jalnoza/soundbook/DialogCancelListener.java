/*
 * Empty dialog button handler: pressing it changes no preference and leaves the activity's
 * selectedIndex untouched.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogCancelListener implements OnClickListener{   
    public void onClick(DialogInterface dialog, int which) {
    }
	DialogCancelListener(BookSettingsActivity outer)
	{
		this.outer = outer;
	}
	final BookSettingsActivity outer;
}
