/*
 * Reads the device's Wi-Fi MAC address into the app on a background thread, switching Wi-Fi on
 * first and off afterwards.
 */
package com.jalnoza.soundbook;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

class WifiMacThread extends Thread {
	private final WifiManager wifiManager;
	final BookApp app;

	WifiMacThread(BookApp app, WifiManager wifiManager) {
		this.app = app;
		this.wifiManager = wifiManager;
	}

	public void run() {
		wifiManager.setWifiEnabled(true);
		// Polls up to ten times, 500 ms apart, so it waits at most about five seconds;
		// app.macAddress can remain null.
		for (int i = 0; i < 10; i++) {
			WifiInfo info = wifiManager.getConnectionInfo(); // 得到连接信息
			app.macAddress = info.getMacAddress(); // 得到Mac地址
			if (app.macAddress != null) {
				break;
			}

			try {
				sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Wi-Fi is switched off even if it was already on before this thread ran.
		wifiManager.setWifiEnabled(false);
	}

}
