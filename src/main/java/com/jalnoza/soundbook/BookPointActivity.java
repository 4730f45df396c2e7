/*
 * Shows this device's number and the buttons for getting points, and looks up the device's Person
 * record on the Bmob backend. queryDevice adds a filter for the device id code and one for the
 * telephony id, skipping any id that isValidId rejects, and passes the results to
 * PointQueryListener. If neither id is valid it shows a long toast and does not query. Each
 * button's behaviour lives in separate touch and click listeners that receive this activity.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device number and the ways to get points.
 */
public class BookPointActivity extends Activity {

	TextView pointText;
	
	Button copyPointButton;
	Button getPoint1Button;
	Button getPoint2Button;
	private Button getPoint3Button;
	Button getPoint4Button;
	
	DeviceIdHelper deviceInfo;
	
	private TextView deviceIdText;
	BookApp app;
	
    Person person;
    List<Person> persons = new ArrayList<Person>(); 
    
    /**
     * Five labels, each giving a point amount followed by a price.
     */
    String[] pointPackages = {"500积分 5元", "1100积分 10元", "1800积分 15元", 
			"2600积分 20元", "4000积分 30元"};
    int selectedPoint = 0;
    
   
    /**
     * Looks up the user record of this device.
     */
    private void queryDevice() {
    	
    	BmobQuery<Person> query = new BmobQuery<Person>();
    	
    	boolean inputCorrect = false;
		// Each valid id adds one equality condition; inputCorrect records that at least one
		// condition was added.
		if(app.isValidId(deviceInfo.getDeviceIdCode())) {
			query.addWhereEqualTo("name", deviceInfo.getDeviceIdCode());
			inputCorrect = true;
		}
		
		if(app.isValidId(app.getTelephonyDeviceId()) ) {
			query.addWhereEqualTo("dev_id", app.getTelephonyDeviceId());
			inputCorrect = true;
		}
    	
    	// With no valid id there is nothing to search by, so the user is told and the query is
    	// skipped.
    	if(!inputCorrect) {
    		Toast toast = Toast.makeText(app, "设备信息不合法，不能正常使用应用，请检查是否对本应用限制了获取设备信息，或者请更换更通用的设备使用", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
    		return;
    	}        		
 					
		//执行查询方法
		query.findObjects(this, new PointQueryListener(this));
    }
    
    public void onBackPressed() {
    	BackPressHandler.onBackPressed(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);        
        setContentView(R.layout.layout_point);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
        
        app = (BookApp)getApplicationContext();
        deviceInfo = new DeviceIdHelper(app);
        
        // Runs before the views are looked up, and onResume runs it again, so each launch queries
        // twice.
        queryDevice();
        
        ImageButton returnButton = (ImageButton)findViewById(R.id.go_back);
        returnButton.setOnClickListener(new BookPointBackClickListener(this));
         
        TextView text = (TextView)findViewById(R.id.title_text);
        text.setText("获取积分");
        
        deviceIdText = (TextView)findViewById(R.id.point_devid);
        pointText = (TextView)findViewById(R.id.point_text);
        
        copyPointButton = (Button)findViewById(R.id.button_copy_point);
        getPoint1Button = (Button)findViewById(R.id.button_getpoint1);
        getPoint2Button = (Button)findViewById(R.id.button_getpoint2);
        getPoint3Button = (Button)findViewById(R.id.button_getpoint3);
        getPoint4Button = (Button)findViewById(R.id.button_getpoint4);
        
        deviceIdText.setText("设备编号:" + deviceInfo.getDeviceIdCode());
        
    	TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
    	if(app.isValidId(telephonyManager.getDeviceId())) {
    		getPoint1Button.setVisibility(View.VISIBLE);
    	}
        
    	// Each shown button gets its own touch listener and click listener, all built with this
    	// activity.
    	copyPointButton.setOnTouchListener(new FirstButtonTouchListener(this));
        copyPointButton.setOnClickListener(new CopyDeviceNumberListener(this));
        
        getPoint1Button.setOnTouchListener(new SecondButtonTouchListener(this));
        getPoint1Button.setOnClickListener(new EmptyClickListener(this));
        getPoint1Button.setVisibility(View.GONE);
        
        getPoint2Button.setOnTouchListener(new ThirdButtonTouchListener(this));
        getPoint2Button.setOnClickListener(new GetPoint2ClickListener(this));
        
        // The third button is hidden and gets no listeners.
        getPoint3Button.setVisibility(View.GONE);
        
        getPoint4Button.setOnTouchListener(new FourthButtonTouchListener(this));
        getPoint4Button.setOnClickListener(new GetPoint4ClickListener(this));
   
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Repeats the lookup on every resume, including the first one right after onCreate.
		queryDevice();
	}
    
}
