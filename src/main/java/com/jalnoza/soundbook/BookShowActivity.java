package com.jalnoza.soundbook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookShowActivity extends Activity{
	private View playView;
	LayoutInflater inflater;
	ImageView bookImage;
	Button showButton;
	BookApp app;
	int pageIndex=0;
	List<BookInfo> books;
	SharedPreferences prefs;
	Handler handler;
	Runnable delayedTask;
	private ArrayList<File> showPicFiles;
	/**
	 * Bundled fallback images, indexed by pageIndex, so pageIndex must stay within 0..2.
	 */
	static int[] showPicIds=new int[]{
		R.drawable.showpic0,
		R.drawable.showpic1,
		R.drawable.showpic2
	};
	private GestureDetector.OnGestureListener gestureListener = new BookShowFlingListener(this);
	private GestureDetector gestureDetector;
	static int slideIndex=0;
    /**
     * Nothing is downloaded when external storage is not mounted; no error is reported.
     */
    void startDownload(String url,int index,long showid){
		FileHelper fileHelper = new FileHelper();
        if (fileHelper.isExternalStorageMounted()){
            DownloadThread downloadThread=new DownloadThread(this,url,index,showid);
            downloadThread.start();
        }
    }
    // count > 3 collects every show picture, otherwise only those of the given index
    void scanPictures(ArrayList<File> fPictures, File dir,int count) {
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or an unreadable one, so the recursion stops
        // there.
        if (files==null) return;
        if (count > 3) {
            for (File file : files) {
                if (file.isDirectory()) {
                    scanPictures(fPictures, file, count);
                } else if (file.getAbsolutePath().contains("showpic")) {
                    fPictures.add(file);
                }
            }
        }else{
        	for (File file : files) {
        		if (file.isDirectory()) {
        			scanPictures(fPictures, file, count);
        		} else if (file.getAbsolutePath().contains("showpic"+count)) {
        			fPictures.add(file);
        		}
        	}        	
        }
    }
	final void loadBooks(){
		BookShowInitThread loadThread=new BookShowInitThread(this);
		loadThread.start();
	}	
    /**
     * Returns the first listed file that still exists and whose path contains "showpic"+index, or
     * null so the caller uses the bundled drawable.
     */
    File findPicture(int index){
    	if(showPicFiles.size()>0){		
    		for(int i=0;i<showPicFiles.size();i++){	 
    			if(showPicFiles.get(i)!=null){
    				if(showPicFiles.get(i).exists()){
    					if(showPicFiles.get(i).getAbsolutePath().contains("showpic"+index)){
    						return showPicFiles.get(i); 
    					}
    				}
        		}
    		}
    	}
    	return null;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector consumes the event (such as a fling), it is turned into a cancel
        // before normal dispatch, so child views like the buy button do not also act on it.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);  
          }                
        return super.dispatchTouchEvent(ev);  
      }
    
	public void onBackPressed() 
	{
		BackPressHandler.onBackPressed(this);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater=getLayoutInflater();
        gestureDetector = new GestureDetector(this, gestureListener);   
        app=(BookApp)getApplicationContext();
        prefs=app.getSharedPreferences("settings",MODE_PRIVATE);
        books=app.getShowBooks();
        showPicFiles=new ArrayList<File>();
        File sdFile=app.getExternalFilesDir(null);
        if(sdFile!=null){
        	// Any count above 3 collects every show picture. The directory is null when external
        	// storage is unavailable.
        	scanPictures(showPicFiles,sdFile,4);
        }	
        handler = new BookShowHandler(this);
    	// No list yet: load it in the background and run ShowSyncTask after 2000 ms. That task is
    	// removed in onDestroy.
    	if(books==null){
    		loadBooks();
            delayedTask=new ShowSyncTask(this);
            handler.postDelayed(delayedTask, 2000);      		
    	}else{
    		for(int i=0;i<books.size();i++){
    	 		// The stored id defaults to 0, so any positive server id starts a download the
    	 		// first time.
    	 		long serverid=Integer.parseInt(books.get(i).getId());
    	 		long devid=prefs.getLong("show_id"+i,0);
    	 		if(serverid>devid){//服务器有更新的宣传图
    	 			String url=books.get(i).getPicurl();
    	 			DownloadTask remoteBook = app.findPictureDownload(url);
    	 			// Skip when a download of this url is already tracked, so the same picture is
    	 			// not fetched twice.
    	 			if(remoteBook!=null){
    	 				continue;
    	 			}
    	 			// Old pictures for slot i are deleted before the new download, so findPicture
    	 			// cannot return the stale file.
    	 			ArrayList<File> fPictures=new ArrayList<File>();
    	 			File picDir=app.getExternalFilesDir(null);
    	 	        if(picDir!=null){
    	 	        	scanPictures(fPictures,picDir,i);
    	 	        }
    		        if(fPictures.size()>0){	
    		        	for(int j=0;j<fPictures.size();j++){	 
    		        		if(fPictures.get(j)!=null){
    		        			fPictures.get(j).delete();
    		        		}
    		        	}
    		        }				
    		        // The city is inserted before the extension, e.g. "p/a.jpg" with city "sh"
    		        // becomes "p/ash.jpg".
    		        if(app.getCity()!=null&&app.getCity().equals(books.get(i).getCity())){
						String oldurl=books.get(i).getPicurl();
						String sharedurl=null;
						if(oldurl!=null&&oldurl.length()>0){
							int index=oldurl.lastIndexOf(".");
            				if(index>-1&&index<oldurl.length()){//jpg png
            					String base=oldurl.substring(0, index);
            					String postfix=oldurl.substring(index);
            					sharedurl=base+app.getCity()+postfix;
            				}else{
            					// With no dot or an empty url the slot is skipped, even though its
            					// old pictures were already deleted.
            					continue;
            				}								
						}else{
							continue;
						}
						DownloadTask remoteSharedBook = app.findPictureDownload(sharedurl);
		 	 			if(remoteSharedBook!=null){
		 	 				continue;
		 	 			}
			        	startDownload(sharedurl,i,serverid);				
    		        }else{
    		        	startDownload(books.get(i).getPicurl(),i,serverid);  
    		        }    
    	 		} 
    	 	}    		
    	}
        playView=inflater.inflate(R.layout.play_screen, null);
        bookImage=(ImageView) playView.findViewById(R.id.book_image);
        showButton=(Button)playView.findViewById(R.id.show_button);
        File localPic=findPicture(pageIndex);
        if(localPic!=null){
        	Drawable remotePic=Drawable.createFromPath(localPic.getAbsolutePath());
        	if(remotePic!=null){
        		bookImage.setImageDrawable(remotePic);
            }else{
            	bookImage.setImageResource(showPicIds[pageIndex]);
            } 
	       	// "empty" marks a page with no stored buy url, and then the button is hidden.
	       	String buyurl =prefs.getString("buyurl"+pageIndex, "empty");
	       	if(!buyurl.equals("empty")){
	       		showButton.setVisibility(View.VISIBLE);	
	           	showButton.setOnTouchListener(new BookShowTouchListener(this));
	           	showButton.setOnClickListener(new BuyClickListener(this,buyurl));
	       	}else{
	       		showButton.setVisibility(View.GONE);
	       	}	
        }else{
        	bookImage.setImageResource(showPicIds[pageIndex]);
        	showButton.setVisibility(View.GONE);
        }
       	// Static, so it is shared by all instances and reset on every creation.
       	slideIndex=0;	
        ImageButton slideButton=(ImageButton)playView.findViewById(R.id.cover_slide);
       	slideButton.setVisibility(View.VISIBLE);
       	slideButton.setOnClickListener(new BookShowCloseListener(this));
        setContentView(playView);
    }
	@Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        if(handler!=null){
        	// Drops the pending delayed task so it does not run against a destroyed activity.
        	handler.removeCallbacks(delayedTask);
        	}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }   
}
