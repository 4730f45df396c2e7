/*
 * Stores the index of the tapped dialog item in the activity's shared selectedIndex field, where
 * AlarmSaveListener reads it when the choice is saved.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlarmChoiceListener implements OnClickListener {
	    public void onClick(DialogInterface dialog, int which) 
	    {
	    	outer.selectedIndex = which;
	    }
	    
	    AlarmChoiceListener(BookSettingsActivity outer)
	    {
	    	this.outer = outer;
	    }
	    final BookSettingsActivity outer;
}
