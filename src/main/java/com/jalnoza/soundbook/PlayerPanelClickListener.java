/*
 * Opens a fresh control popup at the bottom of the book picture on each tap. It picks icons and
 * visible buttons from the activity's playing, finished, bookCategory and muted state.
 */
package com.jalnoza.soundbook;

import android.view.Gravity;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class PlayerPanelClickListener implements View.OnClickListener {
	final BookPlayActivity activity;

	PlayerPanelClickListener(BookPlayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Each tap replaces the earlier reference in controlWindow with a new window.
		this.activity.controlWindow = new ControlPopupWindow(this.activity, this.activity.clickListener);

		if (!this.activity.playing) {
			if (this.activity.finished) {
				// 需要重新播放
				ControlPopupWindow controlWindow = this.activity.controlWindow;
				controlWindow.playPauseButton.setImageResource(R.drawable.ic_replay);
				controlWindow.backwardButton.setVisibility(View.GONE);
				controlWindow.forwardButton.setVisibility(View.GONE);
				controlWindow.prevButton.setVisibility(View.VISIBLE);
				controlWindow.nextButton.setVisibility(View.VISIBLE);
			} else {
				// Paused but not finished shows a play icon; no icon is set here while playing.
				this.activity.controlWindow.playPauseButton.setImageResource(R.drawable.ic_play);
			}
		}

		ControlPopupWindow controlWindow = this.activity.controlWindow;

		// Example: a finished book in category 0 hides the mute button, while an unfinished one
		// hides cancel instead.
		if ((this.activity.bookCategory == 1) || (this.activity.finished)) { // 绘本处于可重放的状态或者童谣处于可以换下一首的状态
			controlWindow.silentButton.setVisibility(View.GONE);
		} else {
			controlWindow.cancelButton.setVisibility(View.GONE);
		}

		if (this.activity.muted) {
			this.activity.controlWindow.silentButton.setImageResource(R.drawable.ic_silent_mode);
		} else {
			this.activity.controlWindow.silentButton.setImageResource(R.drawable.ic_silent_mode_off);
		}

		// Reapplies the stored brightnessMode before the window is shown.
		this.activity.setBrightnessMode(this.activity.brightnessMode);

		this.activity.controlWindow.showAtLocation((View) activity.findViewById(R.id.book_image),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
