package com.jalnoza.soundbook;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

public class ControlPopupWindow extends PopupWindow {
	private View contentView;

	public ImageButton backwardButton;

	public ImageButton playPauseButton;

	public ImageButton forwardButton;

	public ImageButton brightnessButton;

	public ImageButton cancelButton;

	public ImageButton silentButton;

	public ImageButton nextButton;

	public ImageButton prevButton;

	public ControlPopupWindow(Activity paramActivity, View.OnClickListener listener) {
		super(paramActivity);

		contentView = paramActivity.getLayoutInflater().inflate(R.layout.layout_control, null);

		backwardButton = (ImageButton) contentView.findViewById(R.id.btn_backward);
		playPauseButton = (ImageButton) contentView.findViewById(R.id.btn_play_pause);
		forwardButton = (ImageButton) contentView.findViewById(R.id.btn_forward);
		brightnessButton = (ImageButton) contentView.findViewById(R.id.btn_brightness);
		cancelButton = (ImageButton) contentView.findViewById(R.id.btn_cancel);
		silentButton = (ImageButton) contentView.findViewById(R.id.btn_silent);
		prevButton = (ImageButton) contentView.findViewById(R.id.btn_prev);
		nextButton = (ImageButton) contentView.findViewById(R.id.btn_next);

		ColorDrawable localColorDrawable = new ColorDrawable(0);

		backwardButton.setBackgroundDrawable(localColorDrawable);
		playPauseButton.setBackgroundDrawable(localColorDrawable);
		forwardButton.setBackgroundDrawable(localColorDrawable);
		this.brightnessButton.setBackgroundDrawable(localColorDrawable);
		this.cancelButton.setBackgroundDrawable(localColorDrawable);
		this.silentButton.setBackgroundDrawable(localColorDrawable);
		this.nextButton.setBackgroundDrawable(localColorDrawable);
		this.prevButton.setBackgroundDrawable(localColorDrawable);

		backwardButton.setOnClickListener(listener);
		playPauseButton.setOnClickListener(listener);
		forwardButton.setOnClickListener(listener);
		brightnessButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		this.silentButton.setOnClickListener(listener);
		this.prevButton.setOnClickListener(listener);
		this.nextButton.setOnClickListener(listener);

		setContentView(contentView);

		setWidth(-1);
		setHeight(-2);

		setFocusable(true);

		setBackgroundDrawable(new ColorDrawable(-1342177280));
	}
}
