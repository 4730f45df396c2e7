/*
 * Appends more results to the search screen, refreshes its adapter, and restores the button's
 * normal label.
 */
package com.jalnoza.soundbook;

class SearchLoadMoreTask implements Runnable{
	SearchLoadMoreTask(SearchLoadMoreListener listener)
	{
		this.outer = listener;
	}
	public void run()
	{
		outer.outer.appendItems();
		// Must follow appendItems so the list redraws with the new rows.
		outer.outer.adapter.notifyDataSetChanged();
		outer.outer.loadMoreButton.setText("查看更多");
	}	
	final SearchLoadMoreListener outer;
}
