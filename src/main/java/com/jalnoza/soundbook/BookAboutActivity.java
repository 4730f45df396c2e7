/*
 * Shows the about screen under a custom title bar; both the title bar's back button, through
 * AboutCloseListener, and the system Back key, through BackPressHandler, leave it.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

/**
 * About the app.
 */
public class BookAboutActivity extends Activity {
	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// The lookups run only after the title_bar layout is installed.
		ImageButton backButton = (ImageButton) findViewById(R.id.go_back);
		backButton.setOnClickListener(new AboutCloseListener(this));
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("关于");
	}
}
