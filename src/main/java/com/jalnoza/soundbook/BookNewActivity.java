/*
 * Lists newly added books by building the first ten items from app.getNewBooks() into a
 * BookListAdapter. When the app has no such list yet, it starts MediaScanThread and posts
 * BookNewUpdater two seconds later on a handler. onDestroy removes that pending task, and item
 * clicks go to BookItemClickListener2.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

public class BookNewActivity extends Activity {
    List<BookListItem> items;
    List<BookInfo> books;
    BookApp app;
    Handler handler;
    Runnable timeoutTask;
    ListView listView = null;
    private TextView titleText;
    private ImageButton backButton;
    BookListAdapter adapter;

    ProgressBar loadProgress;
    /**
     * Read and changed only outside this class, by whatever retries loading.
     */
    int retryCount = 0;

    /**
     * The scan runs on its own thread, and BookNewUpdater is posted separately to pick up the
     * result.
     */
    final void loadNewBooks() {
        new MediaScanThread(this).start();
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.onBackPressed(this);
    }

    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        this.setContentView(R.layout.layout_listview);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_bar);
        this.listView = (ListView) findViewById(R.id.mylistview);
        this.backButton = (ImageButton) findViewById(R.id.go_back);

        this.titleText = (TextView) findViewById(R.id.title_text);
        this.titleText.setText("新上线内容");
        this.backButton.setOnClickListener(new BackClickListener3(this));

        // get data source
        app = (BookApp) this.getApplicationContext();

        this.books = this.app.getNewBooks();
        // A non-null list, even an empty one, hides the progress bar and shows at most ten items.
        // For example, 4 books give 4 items and 25 give 10.
        if (this.books != null) {
            this.loadProgress = (ProgressBar) findViewById(R.id.load_progress);
            this.loadProgress.setVisibility(View.GONE);
            this.items = new ArrayList<BookListItem>();

            for (int i = 0; i < Math.min(10, books.size()); i++) {
                BookListItem item = new BookListItem(books.get(i).getPicurl(),
                        books.get(i).getName());
                items.add(item);
            }
            this.adapter = new BookListAdapter(this, items, listView, app);
            listView.setAdapter(adapter);
        } else {
            // The handler is created only on this path, which is why onDestroy checks it for null
            // before removing the task.
            this.handler = new Handler();
            loadNewBooks();
            timeoutTask = new BookNewUpdater(this);
            this.handler.postDelayed(timeoutTask, 2000);
        }

        // The transparent selector and click listener are set on both paths, so they are in place
        // before the adapter arrives.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(new BookItemClickListener2(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
