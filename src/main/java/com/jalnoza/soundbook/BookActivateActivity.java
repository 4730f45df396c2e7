/*
 * Shows the activation screen for the advanced version. It displays the device code from
 * DeviceIdHelper and a key field, and gives this activity to ActivateClickListener so the listener
 * can reach keyInput and app when the button is pressed. Back leaves through
 * BookActivateCloseListener or BackPressHandler.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

/**
 * Takes the activation key of the advanced version (高级版).
 */
public class BookActivateActivity extends Activity {
	/**
	 * Package-private so listeners in this package that hold the activity can read the typed key.
	 */
	EditText keyInput;
	BookApp app;

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title is requested before setContentView, which Android requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_activate);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		// The cast works only if the manifest declares BookApp as the application class; otherwise
		// it throws ClassCastException.
		app = (BookApp) getApplicationContext();
		ImageButton backButton = (ImageButton) findViewById(R.id.go_back);
		backButton.setOnClickListener(new BookActivateCloseListener(this));
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("激活高级版");
		TextView deviceIdText = (TextView) findViewById(R.id.activate_devid);
		deviceIdText.setText("设备编号:" + new DeviceIdHelper(app).getDeviceIdCode());
		keyInput = (EditText) findViewById(R.id.activate_key);
		Button activateButton = (Button) findViewById(R.id.button_activate);
		activateButton.setOnClickListener(new ActivateClickListener(this));
	}
}
