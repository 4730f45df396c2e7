// Stand-in for the BackPressHandler library (com.backpress): the back key finishes the activity.
package com.backpress;

import android.app.Activity;
import android.content.Context;

public class BackPressHandler {
	public static void setContext(Context context) {
	}

	public static void onBackPressed(Activity activity) {
		activity.finish();
	}
}
