/*
 * Replacement for the Baidu location SDK's listener (not served here): receives each position
 * LocationClient reads.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onConnectHotSpotMessage(String mac, int wifiStatus);
}
