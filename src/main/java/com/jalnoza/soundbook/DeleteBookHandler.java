/*
 * Finishes a deletion started by DeleteBookClickListener. On any message it dismisses the progress
 * dialog, reloads the app's book lists and recreates the shelf activity.
 */
package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DeleteBookHandler extends Handler {
	private final ProgressDialog dialog;
	
	final DeleteBookClickListener owner;
	DeleteBookHandler(DeleteBookClickListener owner,
			ProgressDialog progress) {
		this.owner = owner;
		dialog = progress;
	}
	@Override
	public void handleMessage(Message msg) {
		if(dialog != null) {
			dialog.dismiss();
			// The lists are refreshed before recreate so the new activity instance builds from the
			// updated data.
			owner.activity.app.refreshBookLists();
			owner.activity.recreate();
		}
	}
}
