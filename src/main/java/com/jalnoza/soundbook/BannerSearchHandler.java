/*
 * Finishes a banner search. For any message it dismisses the progress dialog. It then opens the
 * result screen with source code 1 and the keyword if the app's shared result list is non-empty.
 * Otherwise it shows a centered toast.
 */
package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BannerSearchHandler extends Handler{
	final BannerItemClickListener outer;
	private final ProgressDialog dialog;
	private final String keyword;
	BannerSearchHandler(BannerItemClickListener outer,ProgressDialog dialog,String keyword)
	{
		this.outer = outer;
		this.dialog = dialog;
		this.keyword = keyword;
	}
	@Override
	public void handleMessage(Message msg)
	{
		// With no dialog the message is ignored entirely, so neither navigation nor the toast
		// happens.
		if(dialog != null)
        {
        	dialog.dismiss();
        	// The list was filled by BannerSearchTask, which sends its message only after the
        	// whole scan. The message's contents are never read here.
        	if(outer.outer.outer.app.getSearchResults().size() > 0)
        	{
	    		Intent intent = new Intent(outer.outer.outer,BookSearchResultActivity.class);
	            intent.putExtra("booksearchfrom", 1);
	            intent.putExtra("booksearchname", keyword);
	    		outer.outer.outer.startActivity(intent);
	    		outer.outer.outer.overridePendingTransition(R.anim.push_right_in, 0);
	    	}
	        else
	        {
	        	Toast toast = Toast.makeText(outer.outer.outer.app, "未找到相关书籍", Toast.LENGTH_SHORT);
	        	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        	toast.show();
	        }
        }
	}
}
