package com.jalnoza.soundbook;

class ShelfReloadThread extends Thread {

    final BookShelfActivity activity;

    private final int books_per_grid;

    ShelfReloadThread(BookShelfActivity activity, int books_per_grid) {
        this.activity = activity;
        this.books_per_grid = books_per_grid;
    }

    public void run() {
        activity.app.loadBooks(books_per_grid);
    }// end run
}// end class
