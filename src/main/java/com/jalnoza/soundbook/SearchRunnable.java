/*
 * Refills the app's search results with every book in the activity's bookLists whose name, content
 * or description contains the query. It then sends message 0 so the handler reports the outcome.
 */
package com.jalnoza.soundbook;

import android.os.Handler;

class SearchRunnable implements Runnable {
	final SearchTextClickListener owner;

	private final String query;

	private final Handler handler;

	SearchRunnable(SearchTextClickListener owner, String query, Handler handler) {
		this.owner = owner;
		this.query = query;
		this.handler = handler;
	}

	public void run() {
		this.owner.activity.app.clearSearchResults();

		// Null lists are skipped; contains is case-sensitive, and a book that appears in two lists
		// is added twice.
		for (int i = 0; i < this.owner.activity.bookLists.length; i++) {
			if (this.owner.activity.bookLists[i] != null) {
				for (int j = 0; j < this.owner.activity.bookLists[i].size(); j++) {
					if ((this.owner.activity.bookLists[i].get(j).getName()
							.contains(this.query))
							|| (this.owner.activity.bookLists[i].get(j)
									.getBookcontent().contains(this.query))
							|| (this.owner.activity.bookLists[i].get(j)
									.getBookdesc().contains(this.query)))
						this.owner.activity.app
								.addSearchResult(this.owner.activity.bookLists[i].get(j));
				}
			}
		}

		this.handler.sendEmptyMessage(0);
	}
}
