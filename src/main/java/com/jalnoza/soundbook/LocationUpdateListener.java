/*
 * Copies the city resolved from location callbacks into the shared LocationHelper.city, keeping
 * the old value whenever resolution gives null or an empty string.
 */
package com.jalnoza.soundbook;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener 
{
	String lastCity;

	public void onLocationChanged(Location location) { this.lastCity =
	LocationHelper.resolveCity(location); if ((this.lastCity != null) &&
	(this.lastCity.length() != 0)) LocationHelper.city = this.lastCity; }

	/**
	 * A disabled provider resolves with a null location, and the result replaces the city only if
	 * it is non-empty.
	 */
	public void onProviderDisabled(String provider) { this.lastCity =
	LocationHelper.resolveCity(null); if ((this.lastCity != null) &&
	(this.lastCity.length() != 0)) LocationHelper.city = this.lastCity; }

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
