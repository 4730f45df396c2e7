/*
 * Logs, under the bmob tag, whether saving a person's reduced credit succeeded, including the
 * server's message on failure.
 */
package com.jalnoza.soundbook;

import android.util.Log;

import cn.bmob.v3.listener.UpdateListener;

class CreditUpdateListener implements UpdateListener {
	final CreditFindListener owner;
	CreditUpdateListener(CreditFindListener owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int arg0, String arg1) {
		Log.e("bmob","update fail:"+arg1);
	}
	@Override
	public void onSuccess() {
		Log.e("bmob","update success");
	}
}
