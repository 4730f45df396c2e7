/*
 * Background thread that asks the app for a location up to ten times, half a second apart,
 * stopping early once a city is known.
 */
package com.jalnoza.soundbook;

import android.os.Looper;

class BookAppWaitThread extends Thread {

	final BookApp app;
	BookAppWaitThread(BookApp app) {
		this.app = app;
	}
	public void run() {
    	Looper.prepare();
    	
    	for (int i=0; i < 10; i++) { 
    		app.initLocation();
    		if (app.getCity() != null) {
    			break;
    		}
    		
    		try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
	}
}
