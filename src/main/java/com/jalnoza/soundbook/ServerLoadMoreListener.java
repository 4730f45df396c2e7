/*
 * Changes the load-more button label and stores a new Handler on the server screen, which runs
 * ServerLoadMoreTask after 2000 ms.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

class ServerLoadMoreListener implements OnClickListener{	
	final BookServerActivity outer;
	ServerLoadMoreListener(BookServerActivity outer)
	{
		this.outer = outer;
	}
	public void onClick(View v) {
		this.outer.loadMoreButton.setText("加载中...");
    	// Each tap replaces outer.handler, so the field holds only the latest handler.
    	outer.handler = new Handler();
    	outer.handler.postDelayed(new ServerLoadMoreTask(this), 2000);
    }
	
	
}
