/*
 * Replacement for the Baidu location SDK's position result (not served here): time, locType
 * (61 GPS, 161 network, 62 no position), latitude, longitude and radius (accuracy in metres).
 */
package com.baidu.location;

public class BDLocation {
	private final String time;
	private final int locType;
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(String time, int locType, double latitude, double longitude, float radius) {
		this.time = time;
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
