/*
 * Replacement for the Baidu radar SDK's user record (not served here): one user found near the
 * search centre, distance in metres.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

import java.util.Date;

public class RadarNearbyInfo {
	public String userID;
	public LatLng pt;
	public int distance;
	public Date timeStamp;
	public String mobileName;
	public String mobileOS;
	public String comments;
}
