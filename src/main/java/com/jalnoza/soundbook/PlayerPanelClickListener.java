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
		this.activity.brightnessHolder = new ControlPopupWindow(this.activity, this.activity.clickListener);

		if (!this.activity.playing) {
			if (this.activity.finished) {
				// 需要重新播放
				ControlPopupWindow brightnessHolder = this.activity.brightnessHolder;
				brightnessHolder.playPauseButton.setImageResource(R.drawable.ic_replay);
				brightnessHolder.backwardButton.setVisibility(View.GONE);
				brightnessHolder.forwardButton.setVisibility(View.GONE);
				brightnessHolder.prevButton.setVisibility(View.VISIBLE);
				brightnessHolder.nextButton.setVisibility(View.VISIBLE);
			} else {
				this.activity.brightnessHolder.playPauseButton.setImageResource(R.drawable.ic_play);
			}
		}

		ControlPopupWindow brightnessHolder = this.activity.brightnessHolder;

		if ((this.activity.bookCategory == 1) || (this.activity.finished)) { // 绘本处于可重放的状态或者童谣处于可以换下一首的状态
			brightnessHolder.silentButton.setVisibility(View.GONE);
		} else {
			brightnessHolder.cancelButton.setVisibility(View.GONE);
		}

		if (this.activity.muted) {
			this.activity.brightnessHolder.silentButton.setImageResource(R.drawable.ic_silent_mode);
		} else {
			this.activity.brightnessHolder.silentButton.setImageResource(R.drawable.ic_silent_mode_off);
		}

		this.activity.setBrightnessMode(this.activity.brightnessMode);

		this.activity.brightnessHolder.showAtLocation((View) activity.findViewById(R.id.book_image),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
