/*
 * Shadows Android's Geocoder under Robolectric. isPresent always reports a geocoder.
 * getFromLocation answers any coordinates with one address that carries those coordinates and the
 * shared adminArea, or with an empty list while adminArea is null.
 */
package com.mivovik;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder: every Geocoder answers with the place the host set (Host.place). */
@Implements(Geocoder.class)
public class HostGeocoder {
	static String adminArea;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> list = new ArrayList<Address>();
		// maxResults is ignored, so at most one address ever comes back.
		if (adminArea != null) {
			Address address = new Address(Locale.CHINA);
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			address.setAdminArea(adminArea);
			list.add(address);
		}
		return list;
	}
}
