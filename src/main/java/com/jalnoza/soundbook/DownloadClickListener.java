/*
 * Starts the download of the current book after the user confirms in the dialog, reaching the
 * detail activity through the listener's parent chain. The dialog is always closed first. The
 * download is refused with a message when the Wi-Fi-only preference is on and Wi-Fi is off, or
 * when external storage is not mounted.
 */
package com.jalnoza.soundbook;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.jalnoza.wqjyjdpetxrsoundbook.R;

class DownloadClickListener implements View.OnClickListener {

	final DetailBuyClickListener parent;
	private final AlertDialog dialog;

	DownloadClickListener(DetailBuyClickListener parent, AlertDialog alertDialog) {
		this.parent = parent;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	    if(parent.parent.activity.prefs.getBoolean("wifi_dload", false)
	    		&&!parent.parent.activity.app.isWifiConnected()){
	    	Toast.makeText(parent.parent.activity.app, "WIFI未连接到网络", Toast.LENGTH_SHORT).show();
	    }
	    else if(new FileHelper().isExternalStorageMounted()){
	    	Intent startDload = new Intent(
	    			parent.parent.activity, BookDownloadActivity.class);
	    	
	    	// The activity's fromSource picks the bookcat extra: 4 gives 2, 3 gives 1, 7 gives 3,
	    	// 5 gives 4, and any other value gives 0.
	    	if(parent.parent.activity.fromSource==4){
	    		startDload.putExtra("bookcat", 2);
	    	}
	    	else if(parent.parent.activity.fromSource==3){
	    		startDload.putExtra("bookcat", 1);
	    	}
	    	else if(parent.parent.activity.fromSource==7){
	    		startDload.putExtra("bookcat", 3);
	    	}
	    	else if(parent.parent.activity.fromSource==5){
	    		startDload.putExtra("bookcat", 4);
	    	}
	    	else{
	    		startDload.putExtra("bookcat", 0);
	    	}
	        
	        startDload.putExtra("bookcatindex", parent.parent.activity.bookCatIndex);
	        startDload.putExtra("bookindex", parent.parent.activity.bookIndex);
	        parent.parent.activity.startActivity(startDload);
	        // Finishing the detail activity means back from the download screen does not return to
	        // it. The slide-in animation applies to the new screen, with 0 for no exit animation.
	        parent.parent.activity.finish();
	        parent.parent.activity.overridePendingTransition(
	                R.anim.push_right_in, 0);
	    }

	    else{
	    	Toast.makeText(parent.parent.activity.app, "请插入SD卡", Toast.LENGTH_LONG).show();
	    }
	}
}
