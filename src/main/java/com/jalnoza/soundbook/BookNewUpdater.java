/*
 * Asks the app for the list of new books and, when one arrives, hides the load progress bar and
 * shows up to ten of them in the activity's list view through a new BookListAdapter. All state
 * lives in fields of the BookNewActivity it was built with. A null result triggers loadNewBooks
 * again and a retry two seconds later, or a toast once the retry limit is reached.
 */
package com.jalnoza.soundbook;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;

class BookNewUpdater implements Runnable {
    final BookNewActivity activity;

    BookNewUpdater(BookNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	// Get all the books
    	activity.books = activity.app.getNewBooks();
		
		if(activity.books != null){
    	
	    	activity.loadProgress = (ProgressBar) activity.findViewById(R.id.load_progress);
	    	activity.loadProgress.setVisibility(View.GONE);
	    	
			activity.items = new ArrayList<BookListItem>();
	        
	        // Caps the list at ten items, so a list of 3 books gives 3 items and one of 25 gives
	        // 10.
	        for(int i=0; i<Math.min(10, activity.books.size()); i++){
	        	BookListItem item = new BookListItem(activity.books.get(i).getPicurl(), activity.books.get(i).getName());
	        	activity.items.add(item);
	        }
	        
	        activity.listView.setVisibility(View.VISIBLE);
	        activity.adapter = new BookListAdapter(
	        		activity, 
					activity.items,
					activity.listView,
					activity.app);
			
			activity.listView.setAdapter(activity.adapter);
		}else{
			activity.loadNewBooks();
			// retryCount counts scheduled retries: failures one to five each post timeoutTask, and
			// the sixth in a row resets the count to 0, posts nothing and shows the toast.
			if(activity.retryCount == 5){
				activity.retryCount = 0;
				Toast.makeText(activity.app, "未连接到服务器", Toast.LENGTH_LONG).show();
			}else{
				activity.retryCount++;
				activity.handler.postDelayed(activity.timeoutTask, 2000);
			}
		}
    }
}
