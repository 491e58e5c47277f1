/*
 * Replacement for the Baidu location SDK's client (not served here): start requests location
 * updates from Android's LocationManager (GPS provider when openGps is set, else the network
 * provider) on the main looper and hands the provider's latest position to the listeners on the
 * main thread, again every scanSpan milliseconds when scanSpan is 1000 or more (also the update
 * interval), until stop removes the request.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	// Keeps the provider obtaining fixes; each scan reads the latest one
	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			BDLocation location = read();
			for (BDLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			try {
				manager.requestLocationUpdates(provider(), option.scanSpan >= 1000 ? option.scanSpan : 0, 0, updates,
						Looper.getMainLooper());
			} catch (SecurityException e) {
				// no location permission: each scan reports no position
			}
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		manager.removeUpdates(updates);
	}

	private String provider() {
		return option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	private BDLocation read() {
		Location location = null;
		try {
			location = manager.getLastKnownLocation(provider());
		} catch (SecurityException e) {
			// no location permission: reported as no position
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		if (location == null) {
			return new BDLocation(format.format(new Date()), 62, 0, 0, 0);
		}
		return new BDLocation(format.format(new Date(location.getTime())), option.openGps ? 61 : 161,
				location.getLatitude(), location.getLongitude(), location.getAccuracy());
	}
}
