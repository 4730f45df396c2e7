/*
 * Runs after the load-more delay: it loads the next items, refreshes the list, then restores the
 * button label.
 */
package com.jalnoza.soundbook;

class LoadMoreRunnable implements Runnable {
	final LoadMoreClickListener owner;

	LoadMoreRunnable(LoadMoreClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.loadMore();
		// Notifying after loadMore makes the list redraw with the newly added rows.
		this.owner.activity.adapter.notifyDataSetChanged();
		this.owner.activity.loadMoreButton.setText("查看更多");
	}
}
