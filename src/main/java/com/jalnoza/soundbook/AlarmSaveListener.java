/*
 * Persists the alarm choice held in the activity's selectedIndex under the preference key
 * "readalarm_cnt" when the dialog's save button is pressed.
 */
package com.jalnoza.soundbook;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences.Editor;

class AlarmSaveListener implements OnClickListener{	
   public void onClick(DialogInterface dialog, int which) 
   {
	    Editor editor = outer.settings.edit();
	    // Indexes 0 to 4 map to 12000, 18000, 24000, 36000 and 0. Any other index writes nothing,
	    // so the stored value stays as it was.
	    if(outer.selectedIndex == 0)
	    	editor.putInt("readalarm_cnt", 12000);
	    else if(outer.selectedIndex == 1)
	    	editor.putInt("readalarm_cnt", 18000);
	    else if(outer.selectedIndex == 2)
	    	editor.putInt("readalarm_cnt", 24000);	    
	    else if(outer.selectedIndex == 3)
	    	editor.putInt("readalarm_cnt", 36000);	    
	    else if(outer.selectedIndex == 4)
	    	editor.putInt("readalarm_cnt", 0);
	    // commit writes synchronously and returns only after the edit is stored.
	    editor.commit();
   }
   AlarmSaveListener(BookSettingsActivity outer)
   {
	   this.outer = outer;
   }
   
   final BookSettingsActivity outer;
}
