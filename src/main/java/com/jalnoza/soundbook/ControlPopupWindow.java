/*
 * Builds the playback control bar as a popup. It inflates layout_control, looks up eight image
 * buttons, gives each a transparent background and routes all their clicks to one listener, which
 * must tell them apart by the View it receives. The buttons are public so other classes can swap
 * icons and toggle visibility around showAtLocation.
 */
package com.jalnoza.soundbook;

import android.view.ViewGroup;
import android.graphics.Color;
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

	public ControlPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity);

		contentView = activity.getLayoutInflater().inflate(R.layout.layout_control, null);

		backwardButton = (ImageButton) contentView.findViewById(R.id.btn_backward);
		playPauseButton = (ImageButton) contentView.findViewById(R.id.btn_play_pause);
		forwardButton = (ImageButton) contentView.findViewById(R.id.btn_forward);
		brightnessButton = (ImageButton) contentView.findViewById(R.id.btn_brightness);
		cancelButton = (ImageButton) contentView.findViewById(R.id.btn_cancel);
		silentButton = (ImageButton) contentView.findViewById(R.id.btn_silent);
		prevButton = (ImageButton) contentView.findViewById(R.id.btn_prev);
		nextButton = (ImageButton) contentView.findViewById(R.id.btn_next);

		// One transparent drawable is reused for every button so only the icons show against the
		// popup's own background.
		ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);

		backwardButton.setBackgroundDrawable(transparent);
		playPauseButton.setBackgroundDrawable(transparent);
		forwardButton.setBackgroundDrawable(transparent);
		this.brightnessButton.setBackgroundDrawable(transparent);
		this.cancelButton.setBackgroundDrawable(transparent);
		this.silentButton.setBackgroundDrawable(transparent);
		this.nextButton.setBackgroundDrawable(transparent);
		this.prevButton.setBackgroundDrawable(transparent);

		backwardButton.setOnClickListener(listener);
		playPauseButton.setOnClickListener(listener);
		forwardButton.setOnClickListener(listener);
		brightnessButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		this.silentButton.setOnClickListener(listener);
		this.prevButton.setOnClickListener(listener);
		this.nextButton.setOnClickListener(listener);

		setContentView(contentView);

		// Full screen width, with the height fitted to the buttons.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable lets the popup receive key events such as back.
		setFocusable(true);

		// ARGB 0xB0000000 is black at alpha 176 of 255, a translucent dark strip.
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}
}
