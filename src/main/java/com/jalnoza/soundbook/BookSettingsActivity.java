/*
 * A settings screen that fills its check boxes from the private "settings" preferences in onCreate
 * and writes them back in onDestroy. The public btn_* methods take a View, the signature Android
 * uses for layout click handlers. They open further screens, show a single-choice dialog for the
 * read-alarm value, or use the catalog description from the application object as a help link and
 * as share text.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

public class BookSettingsActivity extends Activity {
	SharedPreferences settings;
	private CheckBox bookPlayCheck;
	private CheckBox backlightCheck;
	private CheckBox wifiDloadCheck;
	private CheckBox bookTextCheck;
	private CheckBox pageTextCheck;
	private BookInfo2 config;

	private boolean bookAutoNext;
	private boolean songAutoNext;
	private boolean bookText;
	private boolean songText;
	private boolean newPush;
	private boolean wifiDload;
	private boolean pageText;
	private boolean backlightOn;
	private BookApp app;

	/**
	 * The five labels correspond to dialog indices 0 to 4, which btn_alarm maps to and from stored
	 * values.
	 */
	private String[] alarmOptions = { "20分钟", "30分钟", "40分钟", "60分钟", "不限制" };
	private int selectedAlarm = 0;
	/**
	 * Index of the checked dialog item; package-private so the dialog listeners given this
	 * activity can reach it.
	 */
	int selectedIndex = 0;

	public void btn_about(View view) {
		Intent intent = new Intent(this, BookAboutActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in, 0);
	}

	public void btn_alarm(View view) {
		// A missing key falls back to 24000, the value tied to index 2.
		selectedAlarm = settings.getInt("readalarm_cnt", 12000 * 2);
		// Index 4 is the fallback for any stored value not matched below.
		selectedIndex = 4;

		// Example: a stored 36000 fails the first three tests and selects index 3; a stored 30000
		// matches none and stays at 4.
		if (selectedAlarm == 12000) {
			selectedIndex = 0;
		} else if (selectedAlarm == 18000) {
			selectedIndex = 1;
		} else if (selectedAlarm == 12000 * 2) {
			selectedIndex = 2;
		} else if (selectedAlarm == 12000 * 3) {
			selectedIndex = 3;
		}
		new AlertDialog.Builder(this).setTitle("阅读定时提醒").setPositiveButton("确定", new AlarmSaveListener(this))
				.setNegativeButton("取消", new DialogCancelListener(this))
				.setSingleChoiceItems(alarmOptions, selectedIndex, new AlarmChoiceListener(this)).create().show();
	}

	public void btn_help(View view) {
		// Does nothing without a catalog or with a null description; the description string is
		// parsed as-is into the URI for ACTION_VIEW.
		if (config != null && config.getDescription() != null) {
			Uri uri = Uri.parse(config.getDescription());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	public void btn_point(View view) {
		Intent intent = new Intent(this, BookPointActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in, 0);
	}

	public void btn_share(View view) {
		// Without a catalog the share button does nothing.
		if (config == null)
			return;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "儿童有声故事绘本");
		intent.putExtra(Intent.EXTRA_TEXT, "推荐一个儿童免费看绘本，免费听故事的好应用:" + config.getDescription());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser lets the user pick the target app on each share instead of using a default.
		startActivity(Intent.createChooser(intent, "分享"));
	}

	public void btn_ver(View view) {
		Intent intent = new Intent(this, BookVersionActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in, 0);
	}

	@Override
	public void onBackPressed() {
		BackPressHandler.onBackPressed(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_settings);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		ImageButton backButton = (ImageButton) findViewById(R.id.go_back);

		backButton.setOnClickListener(new SettingsCloseListener(this));

		TextView titleText = (TextView) findViewById(R.id.title_text);

		titleText.setText("设置");

		// The defaults below apply until onDestroy has saved values for these keys.
		settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

		bookAutoNext = settings.getBoolean("book_autonext", false);
		songAutoNext = settings.getBoolean("song_autonext", true);
		bookText = settings.getBoolean("book_text", false);
		songText = settings.getBoolean("song_text", true);
		backlightOn = settings.getBoolean("backlight_on", true);
		newPush = settings.getBoolean("new_push", true);
		wifiDload = settings.getBoolean("wifi_dload", false);
		pageText = settings.getBoolean("page_text", true);

		bookPlayCheck = (CheckBox) findViewById(R.id.bookplay_check);
		bookPlayCheck.setChecked(bookAutoNext);

		bookTextCheck = (CheckBox) findViewById(R.id.booktext_check);
		bookTextCheck.setChecked(bookText);

		backlightCheck = (CheckBox) findViewById(R.id.backlight_check);
		backlightCheck.setChecked(backlightOn);

		wifiDloadCheck = (CheckBox) findViewById(R.id.wifidload_check);
		wifiDloadCheck.setChecked(wifiDload);

		pageTextCheck = (CheckBox) findViewById(R.id.pagetext_check);
		pageTextCheck.setChecked(pageText);

		// config can be null here, which is why btn_help and btn_share check it before use.
		app = (BookApp) getApplicationContext();
		config = app.getCatalog();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Values are only stored when the activity is destroyed, not on each toggle; commit writes
		// synchronously before onDestroy returns.
		SharedPreferences.Editor editor = settings.edit();

		// Only these five keys are written back, one per check box.
		editor.putBoolean("book_autonext", bookPlayCheck.isChecked());
		editor.putBoolean("book_text", bookTextCheck.isChecked());
		editor.putBoolean("backlight_on", backlightCheck.isChecked());
		editor.putBoolean("wifi_dload", wifiDloadCheck.isChecked());
		editor.putBoolean("page_text", pageTextCheck.isChecked());
		editor.commit(); // 提交修改
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
