/*
 * Shows the start screen full screen with no title bar, then after three seconds runs a
 * LaunchShelfRunnable built with this activity. The delayed task is posted on a Handler made in
 * onCreate and removed in onDestroy, so it cannot fire after the activity is destroyed. Back
 * presses go to BackPressHandler, which gets the base context when it is attached.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

public class BookStartActivity extends Activity 
{
    private Handler handler;
    private Runnable jumpTask;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BackPressHandler.setContext(base);//set the context for BackPressHandler
    }
	public void onBackPressed() 
	{
		BackPressHandler.onBackPressed(this);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android refuses
        // feature requests once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_screen);
        jumpTask=new LaunchShelfRunnable(this);
        handler = new Handler();
        handler.postDelayed(jumpTask, 3000);        
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        if(handler!=null){
        	handler.removeCallbacks(jumpTask);
        	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
