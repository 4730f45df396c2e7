/*
 * Builds a search screen whose title and keyword list depend on the "booksearchfrom" intent extra:
 * 1 means online search, and any other value, including a missing extra, means shelf search.
 * onCreate reads the category lists and catalog from the application object, and hands this
 * activity to separate listener objects for the back button, keyword taps and the search button.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for the book shelf or the online catalog.
 */
public class BookSearchActivity extends Activity {
	
	
	EditText searchInput;
	Button searchButton;	
	BookApp app;	
    List<BookInfo> bookLists[];
    private BookInfo2 searchKeywords;
    
    /**
     * Stays 0 when the extra is absent, which selects shelf search.
     */
    int searchFrom;  
    
    public void onBackPressed() {
    	// The back key goes to the shared handler rather than simply finishing the activity.
    	BackPressHandler.onBackPressed(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);        
        setContentView(R.layout.layout_search);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
        
        ImageButton returnButton = (ImageButton)findViewById(R.id.go_back);
        returnButton.setOnClickListener(new BookSearchBackClickListener(this));
     
        Intent intent = getIntent();
        if (intent.hasExtra("booksearchfrom")) {
        	searchFrom = intent.getIntExtra("booksearchfrom", 0);
        }

        TextView text = (TextView)findViewById(R.id.title_text);      
        if (searchFrom == 1)
        	text.setText("在线搜索");
        else
        	text.setText("书架搜索");
        
        searchInput = (EditText) findViewById(R.id.editText_srch);
        
        app = (BookApp)getApplicationContext();  
        bookLists = app.getBooksByCategories();
        // Only filled when null, so a list that another screen has already put in displayBooks is
        // kept.
        if(app.displayBooks == null)
        	app.displayBooks = app.readyBooks;
        
        // Only online search shows the seven keyword views.
        if (searchFrom == 1) {
	        List<TextView> texts = new ArrayList<TextView>();
	        texts.add((TextView) findViewById(R.id.srchtext1)); 
	        texts.add((TextView) findViewById(R.id.srchtext2)); 
	        texts.add((TextView) findViewById(R.id.srchtext3)); 
	        texts.add((TextView) findViewById(R.id.srchtext4));
	        texts.add((TextView) findViewById(R.id.srchtext5)); 
	        texts.add((TextView) findViewById(R.id.srchtext6)); 
	        texts.add((TextView) findViewById(R.id.srchtext7)); 
	        
	        searchKeywords = app.getCatalog();
	       
	        if(searchKeywords != null) {
		        // Keywords fill the views in order, so views beyond the keyword count keep their
		        // layout text.
		        for (int i = 0; i < searchKeywords.getAudioPaths().length; ++i) {
		        	texts.get(i).setText(searchKeywords.getAudioPaths()[i]);
		        	texts.get(i).setOnClickListener(new SearchTextClickListener(this));
		        }
	        }
        }

        searchButton = (Button)findViewById(R.id.search_button);
        // The button gets both touch and click listeners, each built with this activity.
        searchButton.setOnTouchListener(new SearchTouchListener(this));
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
 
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
