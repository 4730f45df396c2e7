/*
 * Opens the download screen from the server screen with a slide-in animation, but only when
 * external storage is mounted. Otherwise it shows a long toast and stays on the current screen.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class DownloadClickListener3 implements OnClickListener {
	final BookServerActivity outer;
	DownloadClickListener3(BookServerActivity outer)
	{
		this.outer = outer;
	}
	@Override
	public void onClick(View arg0) {
		FileHelper fh = new FileHelper();
		// The check runs on every click, so if a card is inserted later, the next tap proceeds.
		if(!fh.isExternalStorageMounted())
		{
			Toast.makeText(outer.app, "请插入SD卡", Toast.LENGTH_LONG).show();
		}
		else
		{
			Intent downloadintent = new Intent(
					outer,
					BookDownloadActivity.class);
		    outer.startActivity(downloadintent);
		    outer.overridePendingTransition(R.anim.push_right_in, 0);
		}
	}
}
