/*
 * Two steps share this object. The button click opens a dialog listing activity.pointPackages with
 * this object as the item listener. Picking an item records its index in activity.selectedPoint
 * and shows a centred toast naming that package as not bought.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Lists the point packages; the app holds no payment service, so a chosen package stays unpaid.
 */
class GetPoint4ClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final BookPointActivity activity;

	GetPoint4ClickListener(BookPointActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("购买积分").setItems(activity.pointPackages, this).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the row index into pointPackages, so picking the second row stores 1.
		activity.selectedPoint = which;
		// Built on the application context, so the toast does not depend on the dialog staying
		// open.
		Toast toast = Toast.makeText(activity.app, "暂不支持支付，未能购买" + activity.pointPackages[which], Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
