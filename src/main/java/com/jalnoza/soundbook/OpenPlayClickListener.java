/*
 * Opens BookPlayActivity for one book, passing the book's index and category as intent extras.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

class OpenPlayClickListener implements View.OnClickListener {
    final BookDownloadActivity activity;
    private final int bookIndex;
    private final int bookCat;

    OpenPlayClickListener(BookDownloadActivity activity, int bookIndex, int bookCat) {
        this.activity = activity;
        this.bookIndex = bookIndex;
        this.bookCat = bookCat;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, BookPlayActivity.class);
        // These extra keys must match the keys the receiving activity reads, or it gets no values.
        intent.putExtra("bookindex", this.bookIndex);
        intent.putExtra("bookcat", this.bookCat);
        this.activity.startActivity(intent);
    }
}
