// Stands in for com.baidu.location.LocationClient (Baidu location SDK): the location device. start() reports to
// each registered listener the city set in System property "share.location.city" as a network fix; with no
// setting it reports nothing.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		String city = System.getProperty("share.location.city");
		if (city == null || city.isEmpty())
			return;
		BDLocation fix = new BDLocation(BDLocation.TypeNetWorkLocation, city);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(fix);
	}

	public void stop() {
	}
}
