/*
 * Handles a message whose what field is a book index. It stores that book's buy URL, or "empty"
 * when there is none, under "buyurl" plus the index. It also stores the new_id value under
 * "show_id" plus the index, then asks the application to load the book's picture.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.os.Message;

class BookShowHandler extends Handler {

    final BookShowActivity activity;

    BookShowHandler(BookShowActivity activity) {
        this.activity = activity;

    }

    @Override
    public void handleMessage(Message msg) {
        int index = msg.what;
        // 保存buyurl到SharedPreference
        if (activity.books.get(index).getBuyurl() != null)
            activity.prefs.edit()
                    .putString("buyurl" + index, activity.books.get(index).getBuyurl())
                    .commit();
        else
            activity.prefs.edit().putString("buyurl" + index, "empty").commit();
        // A missing new_id entry reads as 0.
        long prevTime = msg.getData().getLong("new_id");
        activity.prefs.edit().putLong("show_id" + index, prevTime)
                .commit();
        activity.app.loadShowPicture(activity.books.get(index).getPicurl());
    }
}
