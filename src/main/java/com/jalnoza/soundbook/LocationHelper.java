/*
 * Finds the device's city: initLocation asks for the last known network location, then GPS, and
 * turns the result into a locality name through Geocoder, storing it in the static city only when
 * it is nonempty.
 */
package com.jalnoza.soundbook;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class LocationHelper {

	private static int retryCount = 0;
	public static String city;
	private static final LocationListener locationListener = new LocationUpdateListener();
	private static Geocoder geocoder;

	public static void initLocation(Context context) {
		geocoder = new Geocoder(context);
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// At most five update requests are made, bounded by retryCount, which is reset afterwards
		// so the GPS pass starts from zero.
		while (location == null) {
			if (retryCount >= 5)
				break;
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 5000, 50, locationListener);
			retryCount += 1;
		}

		retryCount = 0;
		if (location == null) {
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			while (location == null) {

				if (retryCount >= 5)
					break;
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 5000, 50, locationListener);

				retryCount += 1;
			}

			retryCount = 0;
		}

		String lastCity = resolveCity(location);
		if ((lastCity != null) && (lastCity.length() != 0))
			city = lastCity;
	}

	/**
	 * geocoder is set by initLocation, which must run first. A null location is looked up at 0.0,
	 * 0.0; an IOException or no address returns an empty string.
	 */
	static String resolveCity(Location location) {
		double latitude = 0.0;
		double longitude = 0.0;
		String city = "";

		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		} else {
			System.out.println("无法获取地理信息");
		}

		List<Address> addresses = null;
		try {
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if ((addresses != null) && (addresses.size() > 0)) {
			for (int i = 0; i < addresses.size(); i++) {
				Address address = addresses.get(i);
				// Localities of all returned addresses are joined, though at most one is
				// requested.
				city = city + address.getLocality();
			}

		}

		return city;
	}

}
