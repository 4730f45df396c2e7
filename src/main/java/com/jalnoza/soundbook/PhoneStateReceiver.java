/*
 * Pauses the BookPlayActivity's media player when an outgoing call starts or the phone rings. It
 * resumes the player when the call state returns to idle, but only if the activity still marks
 * itself as playing. For any broadcast other than an outgoing call, the state is read from
 * TelephonyManager, not from the intent.
 */
package com.jalnoza.soundbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class PhoneStateReceiver extends BroadcastReceiver {
	final BookPlayActivity activity;
	
	PhoneStateReceiver(BookPlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Outgoing call: pause playback
    	if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            if ((activity.mediaPlayer != null)) {
            		activity.mediaPlayer.pause();
            }
    	}else{
    	
	        TelephonyManager tm = (TelephonyManager)
	                context.getSystemService(Context.TELEPHONY_SERVICE);
	
	        // Only idle and ringing are handled, so an off-hook state changes nothing.
	        // pausedByCall becomes true only when ringing finds a player to pause.
	        switch (tm.getCallState()) {
	            case TelephonyManager.CALL_STATE_IDLE:
	                //sound on
	            	if (activity.playing && activity.mediaPlayer != null) {
	            		activity.mediaPlayer.start();
	            	}
	            	
	            	activity.pausedByCall = false;
	                break;
	            case TelephonyManager.CALL_STATE_RINGING:
	                //sound off
	            	if ((activity.mediaPlayer != null)) {
	            		activity.mediaPlayer.pause();
	            		activity.pausedByCall = true;
	            	}
	            	break;
	        }
    	}
	}

}
