/*
 * Opens the book search screen from the shelf when clicked, with the search screen sliding in from
 * the right.
 */
package com.jalnoza.soundbook;

import android.content.Intent;
import android.view.View;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class SearchClickListener3 implements View.OnClickListener {

    final BookShelfActivity activity;

    SearchClickListener3(BookShelfActivity activity) {
        this.activity = activity;

    }

    public void onClick(View v) {
        // 进入图书搜索页面
        Intent intent = new Intent(activity, BookSearchActivity.class);
        intent.putExtra("booksearchfrom", 0);
        activity.startActivity(intent);
        // An exit animation of 0 keeps the shelf still while the search screen slides in over it.
        activity.overridePendingTransition(R.anim.push_right_in, 0);
    }

}// end class
