/*
 * Orders BookInfo records by ascending numeric id, parsing both id strings as ints on every
 * comparison.
 */
package com.jalnoza.soundbook;

import java.util.Comparator;

class BookIdComparator implements Comparator<BookInfo> {

    final BookShelfActivity activity;

    BookIdComparator(BookShelfActivity activity) {
        this.activity = activity;
    }

    public int compare(BookInfo r1, BookInfo r2) {
        return (Integer.parseInt(r1.getId()) - Integer.parseInt(r2.getId()));
    }
}
