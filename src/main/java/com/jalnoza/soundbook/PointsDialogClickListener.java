/*
 * Handles the confirm button of the buy dialog when credit is insufficient. It closes that dialog
 * and opens the points activity with a slide-in animation.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class PointsDialogClickListener implements View.OnClickListener {

	final DetailBuyClickListener parent;
	private final AlertDialog dialog;

	PointsDialogClickListener(DetailBuyClickListener parent, AlertDialog alertDialog) {
		this.parent = parent;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before navigating so it is not left attached to the detail
		// activity.
		dialog.dismiss();
		Intent startPoint = new Intent(
				parent.parent.activity, BookPointActivity.class);
		parent.parent.activity.startActivity(startPoint);
		// This must follow startActivity to apply to that transition. The 0 means the current
		// activity gets no exit animation.
		parent.parent.activity.overridePendingTransition(
				R.anim.push_right_in, 0);
	}
}
