/*
 * Completes a search started from the search screen. It dismisses the progress dialog, then opens
 * the result screen if the app's shared results are non-empty, or shows a centered toast if they
 * are empty.
 */
package com.jalnoza.soundbook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchResultHandler2 extends Handler{
	final SearchButtonClickListener outer;
	private final ProgressDialog progressDialog;
	SearchResultHandler2(SearchButtonClickListener outer,ProgressDialog progressDialog)
	{
		this.outer = outer;
		this.progressDialog = progressDialog;
	}
	@Override
	public void handleMessage(Message msg)
	{	
		// what carries the search source: 0 from BookListSearchTask and 1 from CategorySearchTask.
		// It is forwarded unchanged as booksearchfrom.
		int searchfrom = msg.what;
		// With a null dialog the message is dropped and nothing is shown.
		if(progressDialog != null)
        {
        	progressDialog.dismiss();
        	if(outer.activity.app.getSearchResults().size() > 0)
        	{
	    		Intent intent = new Intent(outer.activity,BookSearchResultActivity.class);
	            intent.putExtra("booksearchfrom", searchfrom);
	    		outer.activity.startActivity(intent);
	    		outer.activity.overridePendingTransition(R.anim.push_right_in, 0);
	    	}
	        else
	        {
	        	Toast toast = Toast.makeText(outer.activity.app, "未找到相关书籍", Toast.LENGTH_SHORT);
	        	toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
	        	toast.show();
	        }
        }
	}
}
