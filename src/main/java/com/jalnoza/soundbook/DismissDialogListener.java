/*
 * Closes the dialog it was built with when its button is clicked. It is used for the cancel button
 * of the buy dialog.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

	final DetailBuyClickListener parent;
	private final AlertDialog dialog;
	
	DismissDialogListener(DetailBuyClickListener parent, final AlertDialog alertDialog) {
		this.parent = parent;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
