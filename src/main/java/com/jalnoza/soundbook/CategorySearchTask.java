/*
 * Searches each per-category book list of the activity for the search box text. Matches are
 * collected into the app's shared results, and message code 1 is then sent, which the result
 * handler passes on as the search source.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.os.Message;

class CategorySearchTask implements Runnable{
	final SearchButtonClickListener outer;
	private final Handler handler;
	CategorySearchTask(SearchButtonClickListener outer,Handler handler)
	{
		this.outer = outer;
		this.handler = handler;
	}
	@Override
	public void run()
	{
		// Clearing first keeps only this query's matches in the shared list.
		outer.activity.app.clearSearchResults();
		String query = outer.activity.searchInput.getText().toString();
		for(int i = 0 ; i < outer.activity.bookLists.length ; i++)
        {
        	// Empty category slots are skipped.
        	if(outer.activity.bookLists[i] != null)
        	{
            	for(int j = 0 ; j < outer.activity.bookLists[i].size() ; j++)
        		{
            		// Uses the same length thresholds as the full-list search. For example, "ab"
            		// checks names and descriptions, while "abc" also checks content.
            		if(outer.activity.bookLists[i].get(j).getName().contains(query)
            				|| (query.length() > 2 && outer.activity.bookLists[i].get(j).getBookcontent().contains(query))
            				|| (query.length() > 1 && outer.activity.bookLists[i].get(j).getBookdesc().contains(query)))
            		{
            			outer.activity.app.addSearchResult(outer.activity.bookLists[i].get(j));
            		}
        		}
        	}
        }
		Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
	}
}
