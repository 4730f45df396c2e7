/*
 * Shows the app's version screen: the installed version name, a device number and the copy,
 * activate and get-key buttons. onCreate gets the application object and a DeviceIdHelper, then
 * calls queryPerson before any view is looked up. Two ids are used throughout, the helper's code
 * first and then the application's telephony id, and each counts only when BookApp.isValidId
 * accepts it.
 */
package com.jalnoza.soundbook;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;

import com.backpress.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.util.ArrayList;
import java.util.List;

public class BookVersionActivity extends  Activity{

	TextView versionText;
	private TextView  versionTitle;
	private TextView  deviceIdView;
	TextView  pointView;
	TextView  inputText;
	Button copyButton;
	Button activateButton;
	Button getKeyButton;
	BookApp app;
	String versionName;
	EditText vipKeyInput;
	Person person;
	List<Person> persons=new ArrayList<Person>();
	DeviceIdHelper deviceInfo;
	 /**
	  * Reads versionName of this app's own installed package; flag 0 asks for no extra package
	  * details, and a lookup failure is thrown to onCreate.
	  */
	 private String getVersionName() throws PackageManager.NameNotFoundException { 
         // 获取packagemanager的实例 
         PackageManager packageManager = getPackageManager(); 
         PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0); 
         String version = packInfo.versionName; 
         return version; 
	 }
	 private void queryPerson(){
		 BmobQuery<Person> queryByName = new BmobQuery<Person>();
		 // Flag set to 1 once at least one valid id has become a condition, so the query is never
		 // sent without a filter.
		 int hasIds=0;
		 if(app.isValidId(deviceInfo.getDeviceIdCode())){
			 queryByName.addWhereEqualTo("name",deviceInfo.getDeviceIdCode());
			 hasIds=1;
		 }
		 // Checked separately from the first id, so when both are valid the one query carries both
		 // equality conditions.
		 if(app.isValidId(app.getTelephonyDeviceId())){
			 queryByName.addWhereEqualTo("dev_id",app.getTelephonyDeviceId());
			 hasIds=1;
		 }
		 // With no valid id there is nothing to match on, so the user gets a long, vertically
		 // centred toast and no query is sent.
		 if(hasIds==0){
			 Toast failToast=Toast.makeText(app, "设备信息不合法，不能正常使用应用，请检查是否对本应用限制了获取设备信息，或者请更换更通用的设备使用", Toast.LENGTH_LONG);
			 failToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			 failToast.show();
		 }else{
			 // Matching Person records are handled by VersionQueryListener, which is given this
			 // activity.
			 queryByName.findObjects(this, new VersionQueryListener(this));
		 }
	 }
    @Override
    public void onBackPressed() 
    {
        BackPressHandler.onBackPressed(this);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.layout_version);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		app=(BookApp)getApplicationContext();
		deviceInfo=new DeviceIdHelper(app);
		queryPerson();
		ImageButton backButton=(ImageButton) findViewById(R.id.go_back);
		backButton.setOnClickListener(new BookVersionCloseListener(this));		
		TextView titleView=(TextView)findViewById(R.id.title_text); 
		titleView.setText("版本信息");
		versionTitle=(TextView)findViewById(R.id.version_title);
		versionTitle.setText("当前版本：");
	    // Preset to empty so versionName is not null when the package lookup throws; the exception
	    // is only printed.
	    versionName="";
		try {
			versionName=getVersionName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionText=(TextView)findViewById(R.id.version_text);
		deviceIdView=(TextView)findViewById(R.id.version_devid);
		inputText=(TextView)findViewById(R.id.input_text);	
		pointView=(TextView)findViewById(R.id.version_point);
		activateButton=(Button)findViewById(R.id.button_act);
		copyButton=(Button)findViewById(R.id.button_copy);
		getKeyButton=(Button)findViewById(R.id.button_getkey);
		vipKeyInput=(EditText)findViewById(R.id.vip_key);
		// Shows the helper's code when valid, otherwise the telephony id; when neither is valid no
		// id is shown and the same toast as in queryPerson appears.
		if(!app.isValidId(deviceInfo.getDeviceIdCode())){
			if(app.isValidId(app.getTelephonyDeviceId())){
				deviceIdView.setText("设备编号:"+app.getTelephonyDeviceId());
			}else{
				 Toast failToast=Toast.makeText(app, "设备信息不合法，不能正常使用应用，请检查是否对本应用限制了获取设备信息，或者请更换更通用的设备使用", Toast.LENGTH_LONG);
				 failToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				 failToast.show();
			}
		}else{
			deviceIdView.setText("设备编号:"+deviceInfo.getDeviceIdCode());
		}
		copyButton.setOnTouchListener(new BookVersionTouchListener(this));
        copyButton.setOnClickListener(new CopyDeviceIdListener(this));
	}
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }	
}
