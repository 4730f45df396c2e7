/*
 * Handles taps on the shelf grid, where each page holds nine cells: a cell past the last book
 * opens the book server screen, and any other cell opens playback of that book.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class BookItemClickListener3 implements AdapterView.OnItemClickListener {

    final BookShelfActivity activity;

    BookItemClickListener3(BookShelfActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        // Example: page 2, position 4 gives index 2*9+4 = 22; with 22 books that cell lies past
        // the end and acts as the add slot.
        if (activity.currentPage * 9 + position >= activity.app.books.size()) {
            // 添加新故事
            Intent intent = new Intent(activity, BookServerActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, 0);

        } else {
            // 进入正常听故事模式
            Intent intent = new Intent(activity, BookPlayActivity.class);
            intent.putExtra("bookindex",
                    activity.currentPage * 9 + position);
            intent.putExtra("bookcat", 0);
            activity.startActivity(intent);
        }
    }// end onItemClick
}
