/*
 * Shows the app's stored search results in a list, ten at first and ten more for each press of the
 * load-more footer, and closes at once when there are none. The booksearchfrom extra picks the
 * item form: 1 builds items from the picture URL and name, and anything else uses the name alone.
 * The optional booksearchname extra replaces the title. appendItems continues from the adapter's
 * current count, and both it and onCreate remove the footer once every result is shown.
 */
package com.jalnoza.soundbook;

import android.graphics.Color;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the search results, ten at a time.
 */
public class BookSearchResultActivity extends Activity {
	
	private ProgressBar progressBar;
	private ImageButton backButton;
	private TextView titleText;
	private ListView listView = null;
	Button loadMoreButton;
	private View footerView;
	
	private List<BookListItem> items;
	BookListAdapter adapter;
	
	private BookApp app;
	private List<BookInfo> books;
	private String searchName;
	int searchFrom = 0;  //0, book shelf, 1, internet
	
	/**
	 * Adds the next page, starting at the adapter's count: a full ten if that many remain,
	 * otherwise the rest. With 23 results and 20 shown, 20 + 10 = 30 exceeds 23, so items 20 to 22
	 * are added.
	 */
	final void appendItems() {
		int initIndex = adapter.getCount();
		if(initIndex + 10 <= books.size()) {
			for(int i=initIndex; i<initIndex+10; ++i){
				BookListItem item;
				if(searchFrom == 1)
					item = new BookListItem(books.get(i).getPicurl(), books.get(i).getName());
				else
					item = new BookListItem(books.get(i).getName(), null);
				adapter.addItem(item);
			}
		}
		else {
			for(int i=initIndex; i<books.size(); ++i){
				BookListItem item;
				if(searchFrom == 1)
					item = new BookListItem(books.get(i).getPicurl(), books.get(i).getName());
				else
					item = new BookListItem(books.get(i).getName(), null);
				adapter.addItem(item);
			}
		}
		// Once every result is listed, the footer is removed and no further page can be requested.
		if(adapter.getCount() == books.size())
			listView.removeFooterView(footerView);
	}
	
    @Override
    public void onBackPressed() {
    	BackPressHandler.onBackPressed(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);        
        setContentView(R.layout.layout_listview);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
        
        listView = (ListView) findViewById(R.id.mylistview);   
        backButton = (ImageButton)findViewById(R.id.go_back);
        titleText = (TextView)findViewById(R.id.title_text);
        
        titleText.setText("搜索结果");
        backButton.setOnClickListener(new SearchResultCloseListener(this));
        
        app = (BookApp)getApplicationContext();  
        books = app.getSearchResults();
        // A missing or empty result list ends the activity before any list is built.
        if(books == null || books.size() == 0) {
        	this.finish();
        	return;
        }
        
        Intent intent = getIntent();
        if (intent.hasExtra("booksearchfrom")) {
        	searchFrom = intent.getIntExtra("booksearchfrom", 0);
        }
        if (intent.hasExtra("booksearchname")) {
        	searchName = intent.getStringExtra("booksearchname");
        	titleText.setText(searchName);
        }
        
        progressBar = (ProgressBar)findViewById(R.id.load_progress);
     	progressBar.setVisibility(View.GONE);
        
       	items = new ArrayList<BookListItem>();
        
       	// The footer is attached before setAdapter, which older Android versions require for list
       	// footers.
       	footerView = this.getLayoutInflater().inflate(R.layout.load_more,null);
		loadMoreButton = (Button)footerView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new SearchLoadMoreListener(this));
		listView.addFooterView(footerView);
		
		BookListItem listItem;		
		int startIndex = 0;
		// Math.min keeps the first page inside the results; 4 results give 4 items, and the footer
		// is then removed below.
		for(; startIndex<Math.min(10, books.size()); ++startIndex){
			listItem = null;
			if(searchFrom == 1)
				listItem = new BookListItem(books.get(startIndex).getPicurl(), books.get(startIndex).getName());
			else
				listItem = new BookListItem(books.get(startIndex).getName(), null);
			items.add(listItem);
		}
		 
		// The adapter starts with the first page; later pages go through addItem in appendItems.
		adapter = new BookListAdapter(this, items, listView, app);	
		listView.setAdapter(adapter);
		if(adapter.getCount() == books.size()) {
			listView.removeFooterView(footerView);
		}
		// A transparent selector hides the list's default press highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));		
		listView.setOnItemClickListener(new SearchResultItemClickListener(this));
		 
    }
   
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	return super.onKeyDown(keyCode, keyEvent);
    }
    

 
}
