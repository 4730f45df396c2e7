/*
 * Runs on the activity's handler and fills the server screen once the app holds both recent and
 * sample books. While either list is null it starts the book and category loads again and reposts
 * itself. Once both exist, it hides the progress bar, builds the banner and its page indicators,
 * and starts auto-scroll. Finally it fills the book list.
 */
package com.jalnoza.soundbook;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;

class ServerDataLoader implements Runnable{
	
	public void run() {
		outer.books = outer.app.getRecentBooks();
		outer.serverBooks = outer.app.getSampleBooks();
		// Both lists are needed: the banner uses serverBooks and the list view uses books.
		if(outer.serverBooks == null || outer.books == null)
		{
			
			outer.loadBooks();
			outer.loadCategories();
			// retry every 3 seconds, give up after 10 attempts
			if(outer.retryCount == 10)
			{
				// Resetting the counter lets a later run start a fresh series of retries after the
				// toast.
				outer.retryCount = 0;
				Toast.makeText(outer.app, "未连接到服务器", Toast.LENGTH_LONG).show();
			}
			else
			{
				outer.retryCount++;
				outer.handler.postDelayed(outer.dataLoader, 3000);
			}
			// Returning here keeps the view setup below from running on missing data.
			return;
		}
		outer.loadProgress = (ProgressBar)outer.findViewById(R.id.load_progress);
		outer.loadProgress.setVisibility(View.GONE);
		outer.autoScrollHandler = new Handler();
		
		outer.bannerViews = 
	            new ImageView[outer.serverBooks.size()];
		// Indicators are built only when there are two or more banners, so with a single banner
		// focusIndicators is not assigned here.
		if(outer.serverBooks.size() > 1)
		{
			outer.focusIndicators = 
		            new ImageView[outer.serverBooks.size()];
			outer.indicatorGroup = (ViewGroup)outer.findViewById(R.id.serverviewgroup);
    		for(int i = 0 ; i < outer.serverBooks.size() ; i++)
            {
            	ImageView imageView = new ImageView(outer);
            	float scale = outer.app.getResources().getDisplayMetrics().density;
            	// Each dot is 10dp square; at density 2.0 that is (int)(20+0.5) = 20 px.
            	LayoutParams lp = new LayoutParams((int) (10 * scale + 0.5f) , (int) (10 * scale + 0.5f));
            	imageView.setLayoutParams(lp);
            	imageView.setPadding(10, 0, 10, 0);
            	// The first dot starts focused to match page 0.
            	if(i == 0)
            	{
            		imageView.setBackgroundResource(R.drawable.page_indicator_focused);
            	}
            	else
            		imageView.setBackgroundResource(R.drawable.page_indicator);
            	outer.focusIndicators[i] = imageView;
            	outer.indicatorGroup.addView(outer.focusIndicators[i]);
            }
		}
    	outer.autoScrollRunnable = new BannerAutoScrollRunnable(this);
    	outer.viewPager.setAdapter(new BannerPagerAdapter(outer));
    	outer.viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
    	// Calling run() directly shows the current banner at once and schedules the next tick in
    	// five seconds.
    	outer.autoScrollRunnable.run();
    	
    	// Each list row takes the picture URL and name of one recent book, in the same order.
    	outer.listItems = new ArrayList<BookListItem>();
        for(int i = 0 ; i < outer.books.size() ; i++)
        {
        	BookListItem item = new BookListItem(
        			outer.books.get(i).getPicurl(),
        			outer.books.get(i).getName()
        			);
        	outer.listItems.add(item);
        }
        outer.listView.setVisibility(View.VISIBLE);
        outer.lineView.setVisibility(View.VISIBLE);
        outer.adapter = new BookListAdapter(
    			outer,outer.listItems,
    			outer.listView,outer.app);
    	outer.listView.setAdapter(outer.adapter);
    	
	}

	ServerDataLoader(BookServerActivity outer)
	{
		this.outer = outer;
	}
	
	final BookServerActivity outer;
}
