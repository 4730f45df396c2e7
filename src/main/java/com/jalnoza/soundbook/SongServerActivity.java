/*
 * Lists online songs ten at a time, with a load-more footer. When BookApp already holds the song
 * list, it is shown at once. Otherwise ServerStartThread is started and SongServerLoadRunnable is
 * posted two seconds later on a handler. loadMoreItems then copies the next books into the adapter
 * and removes the footer once every book is shown. Header buttons open a popup and a download list
 * or close the screen, and tapping a row goes to BookDetailClickListener.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

public class SongServerActivity extends Activity{
	ListView listView = null;
	private ImageButton backButton;
	private TextView  titleView;
	Button loadMoreButton;
	private View footerView;
	List<BookListItem> items;
	BookListAdapter adapter;
	BookApp app;
	ProgressBar loadProgress;
	List<BookInfo> books;
	private List<BookInfo> cachedBooks;
	int retryCount=0;
	//刷新线程
	Handler handler;
	Runnable delayedTask;	
	//点击监听事件
	AdapterView.OnItemClickListener itemClickListener = new SongServerItemClickListener(this);
	/**
	 * Starts a new ServerStartThread on each call, handing it this activity.
	 */
	final void startLoading(){
		//启动下载线程获取数据
    	ServerStartThread loadThread=new ServerStartThread(this);
    	loadThread.start();
	}
    /**
     * The adapter's current count is the index of the next book to copy, so the adapter must hold
     * books in the same order as books. Example: with 25 books and 20 shown, start is 20; 30
     * exceeds 25, so books 20 to 24 are added, the count reaches 25 and the footer is removed.
     */
    final void loadMoreItems(){
    	int start=adapter.getCount();
    	if(start+10<=books.size()){
			for(int i=start;i<start+10;i++){
				BookListItem item=new BookListItem(books.get(i).getPicurl(),books.get(i).getName());
				adapter.addItem(item);
			}
    	}else{
    		for(int j=start;j<books.size();j++){
    			BookListItem item=new BookListItem(books.get(j).getPicurl(),books.get(j).getName());
		    	adapter.addItem(item);
    		}
		}
    	if(adapter.getCount()==books.size()){
    		listView.removeFooterView(footerView);
    	}    	
    } 
    DropDownWindow dropDownWindow;
	public void onBackPressed() 
	{
		BackPressHandler.onBackPressed(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_listview);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		//获取ListView对象
		listView = (ListView) findViewById(R.id.mylistview);	
		backButton=(ImageButton) findViewById(R.id.go_back);
		titleView=(TextView)findViewById(R.id.title_text); 
		titleView.setText("儿歌馆");
		backButton.setOnClickListener(new SongServerCloseListener(this));  
		ImageView dropList=(ImageView) findViewById(R.id.dropdown);
		dropList.setVisibility(View.VISIBLE);
    	dropList.setOnClickListener(new SongServerPopupListener(this));
    	ImageButton dloadList=(ImageButton) findViewById(R.id.dload_list);
    	dloadList.setVisibility(View.VISIBLE);
    	dloadList.setOnClickListener(new SongServerDownloadListener(this));  
    	footerView = getLayoutInflater().inflate(R.layout.load_more,null); 
		loadMoreButton=(Button)footerView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(new LoadMoreClickListener2(this));  
		// The footer is added before any setAdapter call, which older ListView versions require.
		listView.addFooterView(footerView);
		app=(BookApp)getApplicationContext();
        books=app.getOnlineSongs();
        cachedBooks=app.getLoadedBooks();
    	if(books!=null){//已经有缓存图书列表，直接显示
    		loadProgress=(ProgressBar)findViewById(R.id.load_progress);
    		loadProgress.setVisibility(View.GONE);
    		items=new ArrayList<BookListItem>();
    		// Math.min stops a list shorter than ten from being read past its end.
    		for(int i=0;i<Math.min(10,books.size());i++){
    			BookListItem item=new BookListItem(books.get(i).getPicurl(),books.get(i).getName());
    			items.add(item);
    		}
    		adapter=new BookListAdapter(this,items,listView,app);
    		listView.setAdapter(adapter);    		
    	}else{//没有缓存图书列表，先加载，再显示
    		// handler and delayedTask are kept as fields so onDestroy can cancel the pending task.
    		handler = new Handler();
    		startLoading();
            delayedTask=new SongServerLoadRunnable(this);
            handler.postDelayed(delayedTask, 2000);    		
    	}
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //设置点击监听事件
        listView.setOnItemClickListener(new BookDetailClickListener(this));
	}
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // handler is created only when no cached list existed, so it is null on the cached path;
        // removing the callback keeps the delayed load task from running after the activity is
        // gone.
        if(handler!=null){
        	handler.removeCallbacks(delayedTask);
        	}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
