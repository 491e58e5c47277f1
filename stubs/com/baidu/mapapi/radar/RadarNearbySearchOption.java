/*
 * Replacement for the Baidu radar SDK's search request (not served here): centre, radius in
 * metres, page size and page index.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarNearbySearchOption {
	LatLng centerPt;
	int radius;
	int pageCapacity;
	int pageNum;

	public RadarNearbySearchOption centerPt(LatLng centerPt) {
		this.centerPt = centerPt;
		return this;
	}

	public RadarNearbySearchOption radius(int radius) {
		this.radius = radius;
		return this;
	}

	public RadarNearbySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}

	public RadarNearbySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
