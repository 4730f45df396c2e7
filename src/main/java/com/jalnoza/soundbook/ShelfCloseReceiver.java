/*
 * Closes the shelf activity whenever a broadcast this receiver is registered for arrives. The
 * intent's action and extras are not examined.
 */
package com.jalnoza.soundbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShelfCloseReceiver extends BroadcastReceiver{
    public void onReceive(Context context, Intent intent) 
	{
        outer.finish();
	}
	
	ShelfCloseReceiver(BookShelfActivity outer)
	{
		this.outer = outer;
	}
	final BookShelfActivity outer;

}
