/*
 * Appends more items to the server list, tells its adapter the data changed, then restores the
 * button's normal label.
 */
package com.jalnoza.soundbook;

class LoadMoreRunnable2 implements Runnable {
	final LoadMoreClickListener2 owner;
	LoadMoreRunnable2(LoadMoreClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.loadMoreItems();
		owner.activity.adapter.notifyDataSetChanged();
		owner.activity.loadMoreButton.setText("查看更多");
	}

}
