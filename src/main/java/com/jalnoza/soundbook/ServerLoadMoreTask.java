package com.jalnoza.soundbook;

/**
 * Refreshes the server screen's adapter and restores the load-more button label. It adds no items
 * itself.
 */
class ServerLoadMoreTask implements Runnable{
	ServerLoadMoreTask(ServerLoadMoreListener listener)
	{
		this.outer = listener;
	}
	public void run()
	{
		this.outer.outer.adapter.notifyDataSetChanged();
		this.outer.outer.loadMoreButton.setText("查看更多");
	}	
	final ServerLoadMoreListener outer;
}
