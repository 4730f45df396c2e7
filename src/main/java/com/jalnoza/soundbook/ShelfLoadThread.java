/*
 * Loads the books of one category through the application on a separate thread.
 */
package com.jalnoza.soundbook;

class ShelfLoadThread extends Thread {

    final BookShelfActivity activity;

    private final int categoryIndex;

    ShelfLoadThread(BookShelfActivity activity, int categoryIndex) {
        this.activity = activity;
        this.categoryIndex = categoryIndex;
    }

    public void run() {
        activity.app.loadBooks(categoryIndex);
    }// end run
}// end class
