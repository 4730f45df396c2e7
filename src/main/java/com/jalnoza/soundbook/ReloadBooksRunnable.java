/*
 * Refreshes the server catalog and recreates the activity when the server reports more books for
 * the current category than are loaded locally.
 */
package com.jalnoza.soundbook;

class ReloadBooksRunnable implements Runnable {
	final BookListActivity activity;

	ReloadBooksRunnable(BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.serverCounts = this.activity.app.getCatalog();
		if ((this.activity.serverCounts != null) && (this.activity.serverCounts.getResourceId(this.activity.catIndex) > this.activity.books.size())) {
			this.activity.recreate();
		}
	}
}
