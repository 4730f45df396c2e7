/*
 * Derives two text forms of a device identifier from the network MAC address, caching the joined
 * hex digits in the private "settings" preferences under "devid". Both methods read "devid" first.
 * Only while it holds the "empty" default do they ask the app for the MAC address, strip spaces
 * and colons, and fall back to the WifiManager connection info when isValidId rejects the result.
 * getDeviceIdCode maps each hex digit through a fixed one-character table and is the only method
 * that writes "devid". getDeviceIdLetters turns each two-digit byte into a letter chosen by its
 * value modulo 26.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

public class DeviceIdHelper {
	private BookApp app;
	private SharedPreferences prefs;
	public DeviceIdHelper(BookApp app) {
		this.app = app;
		prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}
	/**
	 * Returns one output character per character of the joined id, so an address such as
	 * 00:1A:2B:3C:4D:5E, joined as "001A2B3C4D5E", yields a twelve-character code.
	 */
	public String getDeviceIdCode() {
		String result = "";
		// The "empty" default marks an id that is not cached yet, and a stored id skips every MAC
		// lookup.
		String deviceId = prefs.getString("devid", "empty");
		if (deviceId.equals("empty")) {
			String macAddress = app.getMacAddress();
			if (macAddress.length() > 1) {
				macAddress = macAddress.replaceAll(" ", "");
				// Splitting on ':' and concatenating the parts drops the separators, so "00:1A:2B"
				// becomes "001A2B".
				String[] dids = macAddress.split(":");
				deviceId = "";
				for (int i = 0; i < dids.length; i++) {
					deviceId += dids[i];
				}
				// Only an id that the app accepts is cached. Otherwise macAddress is replaced by
				// the Wi-Fi connection's address, which is joined again below but never stored.
				if (!app.isValidId(deviceId)) {
					WifiManager myWifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
					if (myWifiManager != null) {
						macAddress = myWifiManager.getConnectionInfo().getMacAddress();
					}
				} else {
					prefs.edit().putString("devid", deviceId).commit();
				}
			}
			// This join runs for both sources: after a cached write it rebuilds the same string,
			// and after the Wi-Fi fallback it overwrites the rejected value.
			if (macAddress.length() > 1) {
				macAddress = macAddress.replaceAll(" ", "");
				String[] dids = macAddress.split(":");
				deviceId = "";
				for (int i = 0; i < dids.length; i++) {
					deviceId += dids[i];
				}
			}
		}
		// Each digit 0-9 and each hex letter in either case maps to one fixed character, and any
		// other character maps to "9".
		for (int i = 0; i < deviceId.length(); i++) {
			if (deviceId.charAt(i) == '0')
				result += "j";
			else if (deviceId.charAt(i) == '1')
				result += "e";
			else if (deviceId.charAt(i) == '2')
				result += "n";
			else if (deviceId.charAt(i) == '3')
				result += "m";
			else if (deviceId.charAt(i) == '4')
				result += "a";
			else if (deviceId.charAt(i) == '5')
				result += "r";
			else if (deviceId.charAt(i) == '6')
				result += "s";
			else if (deviceId.charAt(i) == '7')
				result += "2";
			else if (deviceId.charAt(i) == '8')
				result += "0";
			else if (deviceId.charAt(i) == '9')
				result += "1";
			else if (deviceId.charAt(i) == 'a' || deviceId.charAt(i) == 'A')
				result += "3";
			else if (deviceId.charAt(i) == 'b' || deviceId.charAt(i) == 'B')
				result += "4";
			else if (deviceId.charAt(i) == 'c' || deviceId.charAt(i) == 'C')
				result += "5";
			else if (deviceId.charAt(i) == 'd' || deviceId.charAt(i) == 'D')
				result += "6";
			else if (deviceId.charAt(i) == 'e' || deviceId.charAt(i) == 'E')
				result += "7";
			else if (deviceId.charAt(i) == 'f' || deviceId.charAt(i) == 'F')
				result += "8";
			else
				result += "9";
		}
		return result;
	}
	
	/**
	 * Returns one lowercase letter per byte of the address and never writes "devid".
	 */
	public String getDeviceIdLetters() {
		String result = "";
		String deviceId = prefs.getString("devid", "empty");
		if (deviceId.equals("empty")) {
			String macAddress = app.getMacAddress();
			if (macAddress.length() > 1) {
				macAddress = macAddress.replaceAll(" ", "");
				String[] dids = macAddress.split(":");
				for (int i = 0; i < dids.length; i++) {
					result += dids[i];
				}
				// The joined string here only feeds the isValidId check; result is cleared before
				// the letters are built.
				if (!app.isValidId(result)) {
					WifiManager myWifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
					if (myWifiManager != null) {
						macAddress = myWifiManager.getConnectionInfo().getMacAddress();
					}
				}
			}
			// The null check guards the value taken from WifiManager in the fallback above.
			if (macAddress != null && macAddress.length() > 1) {
				macAddress = macAddress.replaceAll(" ", "");
				String[] dids = macAddress.split(":");
				result = "";
				for (int i = 0; i < dids.length; i++) {
					// Each colon-separated group is parsed as hexadecimal and reduced modulo 26 to
					// pick a letter from a to z, so "2F" is 47, 47 % 26 = 21, which gives "v".
					int tmp = Integer.parseInt(dids[i], 16);
					if (tmp % 26 == 0)
						result += "a";
					else if (tmp % 26 == 1)
						result += "b";
					else if (tmp % 26 == 2)
						result += "c";
					else if (tmp % 26 == 3)
						result += "d";
					else if (tmp % 26 == 4)
						result += "e";
					else if (tmp % 26 == 5)
						result += "f";
					else if (tmp % 26 == 6)
						result += "g";
					else if (tmp % 26 == 7)
						result += "h";
					else if (tmp % 26 == 8)
						result += "i";
					else if (tmp % 26 == 9)
						result += "j";
					else if (tmp % 26 == 10)
						result += "k";
					else if (tmp % 26 == 11)
						result += "l";
					else if (tmp % 26 == 12)
						result += "m";
					else if (tmp % 26 == 13)
						result += "n";
					else if (tmp % 26 == 14)
						result += "o";
					else if (tmp % 26 == 15)
						result += "p";
					else if (tmp % 26 == 16)
						result += "q";
					else if (tmp % 26 == 17)
						result += "r";
					else if (tmp % 26 == 18)
						result += "s";
					else if (tmp % 26 == 19)
						result += "t";
					else if (tmp % 26 == 20)
						result += "u";
					else if (tmp % 26 == 21)
						result += "v";
					else if (tmp % 26 == 22)
						result += "w";
					else if (tmp % 26 == 23)
						result += "x";
					else if (tmp % 26 == 24)
						result += "y";
					else if (tmp % 26 == 25)
						result += "z";
				}
				
			}
		} else {
			// The cached id has no separators, so it is read two characters at a time and each
			// pair is parsed as one hex byte; "FF" is 255, 255 % 26 = 21, which also gives "v".
			for (int i = 0; i < deviceId.length(); i = i + 2) {
				int tmp = Integer.parseInt("" + deviceId.charAt(i) + deviceId.charAt(i+1), 16);
				if (tmp % 26 == 0)
					result += "a";
				else if (tmp % 26 == 1)
					result += "b";
				else if (tmp % 26 == 2)
					result += "c";
				else if (tmp % 26 == 3)
					result += "d";
				else if (tmp % 26 == 4)
					result += "e";
				else if (tmp % 26 == 5)
					result += "f";
				else if (tmp % 26 == 6)
					result += "g";
				else if (tmp % 26 == 7)
					result += "h";
				else if (tmp % 26 == 8)
					result += "i";
				else if (tmp % 26 == 9)
					result += "j";
				else if (tmp % 26 == 10)
					result += "k";
				else if (tmp % 26 == 11)
					result += "l";
				else if (tmp % 26 == 12)
					result += "m";
				else if (tmp % 26 == 13)
					result += "n";
				else if (tmp % 26 == 14)
					result += "o";
				else if (tmp % 26 == 15)
					result += "p";
				else if (tmp % 26 == 16)
					result += "q";
				else if (tmp % 26 == 17)
					result += "r";
				else if (tmp % 26 == 18)
					result += "s";
				else if (tmp % 26 == 19)
					result += "t";
				else if (tmp % 26 == 20)
					result += "u";
				else if (tmp % 26 == 21)
					result += "v";
				else if (tmp % 26 == 22)
					result += "w";
				else if (tmp % 26 == 23)
					result += "x";
				else if (tmp % 26 == 24)
					result += "y";
				else if (tmp % 26 == 25)
					result += "z";
			}
		}
		return result;
	}
}
