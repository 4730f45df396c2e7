/*
 * Dismisses the given alert dialog when the view this listener is attached to is clicked, with no
 * other effect on the shelf activity.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogListener3 implements OnClickListener {
	final SongShelfActivity activity;
	private final AlertDialog dialog;

	DismissDialogListener3(SongShelfActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
