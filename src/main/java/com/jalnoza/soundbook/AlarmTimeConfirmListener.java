package com.jalnoza.soundbook;

import android.content.Context;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class AlarmTimeConfirmListener implements View.OnClickListener {
	final BookPlayActivity activity;

	private final EditText input;

	private final int position;

	private final int count;

	private final AlertDialog dialog;

	AlarmTimeConfirmListener(BookPlayActivity activity, EditText input, int position, int count, AlertDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.position = position;
		this.count = count;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if ((this.input.getText().toString() != null) && (this.input.getText().toString().length() > 0)) {
			this.activity.readCount = Integer.parseInt(this.input.getText().toString());
		} else {
			this.activity.readCount = 0;
		}

		// Playback resumes only when the entered answer equals the product
		if (this.activity.readCount == this.position * this.count) {
			this.dialog.dismiss();
			this.activity.app.readAlarmTime = 0;

			this.activity
					.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
					.putInt("readAlarmTime", this.activity.app.readAlarmTime).commit();

			if (this.activity.mediaPlayer != null) {
				this.activity.mediaPlayer.start();
				if (this.activity.wakeLock != null) {
					this.activity.wakeLock.acquire();
				}

				this.activity.playing = true;

				if (this.activity.brightnessHolder != null)
					this.activity.brightnessHolder.playPauseButton
							.setImageResource(R.drawable.ic_pause);
			}
		}
	}
}
