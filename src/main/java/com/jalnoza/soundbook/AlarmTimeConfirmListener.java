/*
 * Checks the answer typed into a multiplication prompt that pauses playback. On a correct answer
 * it dismisses the prompt, clears and saves the reading-time counter, and resumes the player. A
 * wrong answer changes nothing.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class AlarmTimeConfirmListener implements View.OnClickListener {
	final BookPlayActivity activity;

	private final EditText input;

	private final int number1;

	private final int number2;

	private final AlertDialog dialog;

	AlarmTimeConfirmListener(BookPlayActivity activity, EditText input, int number1, int number2, AlertDialog dialog) {
		this.activity = activity;
		this.input = input;
		this.number1 = number1;
		this.number2 = number2;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// Empty input is stored as 0, so it passes only when one factor is 0.
		if ((this.input.getText().toString() != null) && (this.input.getText().toString().length() > 0)) {
			this.activity.answer = Integer.parseInt(this.input.getText().toString());
		} else {
			this.activity.answer = 0;
		}

		// Playback resumes only when the entered answer equals the product
		if (this.activity.answer == this.number1 * this.number2) {
			this.dialog.dismiss();
			// Example: factors 3 and 4 require an answer of 12.
			this.activity.app.readAlarmTime = 0;

			// The counter is zeroed before saving, so the stored readAlarmTime is 0; commit writes
			// synchronously.
			this.activity
					.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
					.putInt("readAlarmTime", this.activity.app.readAlarmTime).commit();

			// Playback, the wake lock and the pause icon are restored only when a player exists.
			if (this.activity.mediaPlayer != null) {
				this.activity.mediaPlayer.start();
				if (this.activity.wakeLock != null) {
					this.activity.wakeLock.acquire();
				}

				this.activity.playing = true;

				if (this.activity.controlWindow != null)
					this.activity.controlWindow.playPauseButton
							.setImageResource(R.drawable.ic_pause);
			}
		}
	}
}
