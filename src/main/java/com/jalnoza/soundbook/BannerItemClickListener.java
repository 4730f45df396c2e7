/*
 * Handles a tap on a banner page. A non-null url opens in an external viewer. Otherwise a non-null
 * title starts a keyword search over the loaded categories, with a progress dialog shown until the
 * results come back.
 */
package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

class BannerItemClickListener implements OnClickListener{
	public void onClick(View v) {
	    // Handle static image banner clicks here.
	    if(url != null)
	    {
	    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    	outer.outer.startActivity(intent);
	    }
	    else if(title != null)
	    {
        	final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(outer.outer);
            progressDialog.setTitle("加载中");
        	progressDialog.show();
        	// The handler is created on the calling UI thread, and the task is posted to it. The
        	// search therefore also runs on that thread, and the handler's message is processed
        	// only after the scan finishes.
        	Handler handler = new BannerSearchHandler(this,progressDialog,title);
        	handler.post(new BannerSearchTask(this,title,handler));
	    }
	}

	BannerItemClickListener(BannerPagerAdapter outer,String url,String title)
	{
		this.outer = outer;
		this.url = url;
		this.title = title;
	}
	
	/**
	 * url takes priority over title, and when both are null the click does nothing.
	 */
	private final String url,title;//书的购买url地址,书名
	final BannerPagerAdapter outer;
}
