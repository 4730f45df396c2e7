/*
 * Shows the buy/download dialog for the current book when the buy button is tapped. It builds an
 * AlertDialog from a custom layout and fills it from the activity's current person and current
 * book. Credit, price and purchase state decide the dialog's text and which listener the confirm
 * button gets. The confirm and cancel listeners receive this same dialog so that they can dismiss
 * it.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class DetailBuyClickListener implements View.OnClickListener {

	final DetailQueryListener parent;

	DetailBuyClickListener(DetailQueryListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// The dialog is created first so the same instance can be handed to every button listener
		// below.
		final AlertDialog alertDialog = new AlertDialog.Builder(parent.activity)
				.create();
		LayoutInflater layoutInflater = parent.activity
				.getLayoutInflater();
		// The layout is inflated with no parent because the dialog hosts it through setView rather
		// than a view group.
		View dialogView = layoutInflater.inflate(R.layout.layout_dialog,
				null);
		alertDialog.setView(dialogView);
		Button buttonLeft = (Button) dialogView
				.findViewById(R.id.button_left);
		Button buttonRight = (Button) dialogView
				.findViewById(R.id.button_right);
		Button buttonCenter = (Button) dialogView
				.findViewById(R.id.button_center);
		buttonLeft.setText("确认");
		buttonRight.setText("取消");
		// The right button only closes the dialog, whichever branch runs below.
		buttonRight.setOnClickListener(new DismissDialogListener(this, alertDialog));
		// The shortfall view is shown only when credit is below the price and the book is not yet
		// purchased. For example, credit 3 with price 10 and isPurchased false takes this branch.
		// If isPurchased is true, the else branch runs even with credit 3.
		if (parent.activity.currentPerson.getCredit() < parent.activity.currentBook
				.getBookprice() && !parent.activity.isPurchased) {
			((TextView) dialogView.findViewById(R.id.textView_title))
					.setText(parent.activity.currentBook
							.getName());
			((TextView) dialogView.findViewById(R.id.textView_Name))
					.setText("你的积分不够下载本书");
			((TextView) dialogView.findViewById(R.id.textView_size))
					.setText("马上去获取积分");
			((TextView) dialogView.findViewById(R.id.textView_price))
					.setText("");
			((TextView) dialogView.findViewById(R.id.textView_point))
					.setText("剩余积分："
							+ parent.activity.currentPerson.getCredit()
							+ "积分");
			// In the shortfall case the confirm button opens the points screen instead of
			// downloading.
			buttonCenter.setVisibility(View.GONE);
			buttonLeft
					.setOnClickListener(new PointsDialogClickListener(this, alertDialog));
		} else {
			((TextView) dialogView.findViewById(R.id.textView_title))
					.setText("下载");
			((TextView) dialogView.findViewById(R.id.textView_Name))
					.setText(parent.activity.currentBook.getName());
			((TextView) dialogView.findViewById(R.id.textView_size))
					.setText("大小：" + parent.activity.currentBook
							.getBooksize());
			// A price of exactly 0 shows the free label. Any other price is shown as a number of
			// points.
			if (parent.activity.currentBook.getBookprice() == 0) {
				((TextView) dialogView.findViewById(R.id.textView_price))
						.setText("价格: 免费");
			} else {
				((TextView) dialogView.findViewById(R.id.textView_price))
						.setText("价格："
								+ parent.activity.currentBook
										.getBookprice() + "积分");
			}
			((TextView) dialogView.findViewById(R.id.textView_point))
					.setText("剩余积分："
							+ parent.activity.currentPerson.getCredit()
							+ "积分");
			buttonCenter.setText("获取积分");
			buttonCenter.setOnClickListener(new GetPointsClickListener(this, alertDialog));
			// The center button gets text and a listener but is then hidden, so in both branches
			// only the left and right buttons are visible.
			buttonCenter.setVisibility(View.GONE);
			buttonLeft.setOnClickListener(new DownloadClickListener(this, alertDialog));
		}
		// Until show() is called, nothing appears, so every field and listener is set before it.
		alertDialog.show();
	}
}
