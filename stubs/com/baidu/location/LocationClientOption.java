/*
 * Replacement for the Baidu location SDK's options (not served here): LocationClient uses
 * scanSpan and openGps; the other settings are kept only.
 */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		HIGH_ACCURACY, BATTERY_SAVING, DEVICE_SENSORS
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean needAddress;
	boolean openGps;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
