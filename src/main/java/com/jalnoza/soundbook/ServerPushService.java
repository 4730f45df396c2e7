/*
 * Runs a background notifier for new books. Each start command rebuilds a notification template,
 * the intent that opens BookNewActivity and a BookRepository. It then creates and starts one
 * PushNotifyThread or sets its running flag again. findNewBook compares the newest loaded books
 * with the "new_id" value in the "settings" preferences.
 */
package com.jalnoza.soundbook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.List;

public class ServerPushService extends Service {

    private PushNotifyThread pushThread = null;
    private PushNotifyThread standbyThread = null;
	Intent openIntent = null;
	PendingIntent pendingIntent = null;
	int notificationId = 1000 * 1;
	Notification notification = null;
	NotificationManager notificationManager = null;
	private BookRepository bookLoader;
	private List<BookInfo> books;
    /**
     * Only the first loaded book is examined: if its id equals the stored "new_id" the loop breaks
     * and null is returned, otherwise that book is returned. A missing "new_id" reads as null and
     * never matches, and an empty or null list gives null.
     */
    public BookInfo findNewBook(){
    	books=bookLoader.loadNewBooks();
    	if(books!=null){
    		SharedPreferences prefs;
        	prefs=getSharedPreferences("settings", MODE_PRIVATE);	          
    		String notifyId=prefs.getString("new_id",null);
    		for(int i=0;i<books.size();i++){
    			if(books.get(i).getId().equals(notifyId)){
    				break;
    			}else{
    				return books.get(i);
    			}  			
    		}     		
    	}
		return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
	public int onStartCommand(Intent intent, int flags, int startId) {
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "新消息";
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.flags = Notification.FLAG_SHOW_LIGHTS
			| Notification.FLAG_AUTO_CANCEL;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		openIntent = new Intent(this, BookNewActivity.class);
		bookLoader=new BookRepository(this);
		// pushThread lives across start commands, so only the first call starts a thread; later
		// calls just set running again.
		if(pushThread==null){
			pushThread=new PushNotifyThread(this);
			pushThread.running=true;
			pushThread.start();
		}else{
			pushThread.running=true;
		}
		return super.onStartCommand(intent, flags, startId);
	}

    @Override
    public void onDestroy() {
        // Clears the running flag that onStartCommand set on the thread.
        pushThread.running=false;
    }
}
