// Stand-in for the BackPressHandler library (com.Ywz): the back key finishes the activity.
package com.Ywz;

import android.app.Activity;

public class BackPressHandler {
	public static void onBackPressed(Activity activity) {
		activity.finish();
	}
}
