/*
 * One-shot started service that turns the device's last known position into a province name and
 * leaves it in the static mAddress. It takes the first enabled provider that has a cached fix,
 * reverse-geocodes a single address, trims a trailing 省 or 市, then stops itself. No new fix is
 * requested, so without a cached fix mAddress keeps whatever value it had.
 */
package com.mivovik.map;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import java.util.List;
import java.util.Locale;

/**
 * 取最近一次定位所在的省份名（如“广东”“北京”），存入 mAddress 供本地电台查询。
 */
public class LocationService extends Service {

	public static String mAddress;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		for (String provider : locationManager.getProviders(true)) {
			location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				break;
			}
		}
		if (location != null) {
			try {
				List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				// Example: an admin area of "广东省" becomes "广东" and "北京市" becomes "北京"; the $
				// anchor removes at most one final character.
				if (addresses.size() > 0 && addresses.get(0).getAdminArea() != null) {
					// 服务器的地区名不带“省”“市”
					mAddress = addresses.get(0).getAdminArea().replaceAll("[省市]$", "");
				}
			} catch (Exception e) {
				// Geocoder failures are only logged, and mAddress stays unchanged.
				e.printStackTrace();
			}
		}
		stopSelf();
	}
}
