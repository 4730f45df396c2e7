/*
 * Scans every category list held by the owning activity for books whose name, content or
 * description contains the banner keyword. Matches are collected into the app's shared search
 * results, and the handler is signalled at the end.
 */
package com.jalnoza.soundbook;

import android.os.Handler;

class BannerSearchTask implements Runnable{
	private final String keyword;
	private final Handler handler;
	BannerSearchTask(BannerItemClickListener outer,String keyword,Handler handler)
	{
		this.outer = outer;
		this.keyword = keyword;
		this.handler = handler;
	}
	@Override
	public void run()
	{
		// Clearing first means only this keyword's matches remain for the handler to count.
		outer.outer.outer.app.clearSearchResults();
		for(int i = 0 ; i < outer.outer.outer.
				booksByCategory.length ; i++)
        {
        	// Empty category slots are skipped.
        	if(outer.outer.outer.booksByCategory[i] != null)
        	{
            	for(int j = 0 ; j < outer.outer.outer.
            			booksByCategory[i].size() ; j++)
        		{
            		if(outer.outer.outer.
            				booksByCategory[i].get(j).getName().contains(keyword)
            				|| outer.outer.outer.
            				booksByCategory[i].get(j).getBookcontent().contains(keyword)
            				|| outer.outer.outer.booksByCategory[i].get(j).getBookdesc().contains(keyword))
            		{
            			outer.outer.outer.
            			app.addSearchResult(outer.outer.outer.booksByCategory[i].get(j));
            		}
        		}
        	}
        }
        // Sent only after every match is added, so the handler sees the complete list.
        handler.sendEmptyMessage(0);
	}
	final BannerItemClickListener outer;
}
