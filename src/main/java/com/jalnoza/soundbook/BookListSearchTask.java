/*
 * Searches the app's full book list for the text in the activity's search box. Matches go into the
 * shared search results, and message code 0 is then sent to the handler.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.os.Message;

class BookListSearchTask implements Runnable{
	final SearchButtonClickListener outer;
	private final Handler handler;
	
	BookListSearchTask(SearchButtonClickListener outer,Handler handler)
	{
		this.outer = outer;
		this.handler = handler;
	}
	@Override
	public void run()
	{
		outer.activity.app.clearSearchResults();
		String query = outer.activity.searchInput.getText().toString();
		for(int i = 0 ; i < outer.activity.app.bookList.size() ; i++)
		{
			// Names match at any query length. Content is checked only for queries longer than 2
			// characters, and description only for queries longer than 1. So "a" checks names
			// alone, and "ab" checks names and descriptions.
			if(outer.activity.app.bookList.get(i).getName().contains(query)
					||(query.length() > 2 && outer.activity.app.bookList.get(i).getBookcontent().contains(query))
					|| (query.length() > 1 && outer.activity.app.bookList.get(i).getBookdesc().contains(query)))
			{
				outer.activity.app.addSearchResult(outer.activity.app.bookList.get(i));
			}
		}	
		Message msg = new Message();
        // SearchResultHandler2 forwards this 0 to the result screen as booksearchfrom.
        msg.what = 0;
        handler.sendMessage(msg);
	}
}
