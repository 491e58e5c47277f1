/*
 * Replacement for the Baidu radar SDK's listener (not served here): answers from RadarSearchManager.
 */
package com.baidu.mapapi.radar;

public interface RadarSearchListener {
	void onGetNearbyInfoList(RadarNearbyResult result, RadarSearchError error);

	void onGetUploadState(RadarSearchError error);

	void onGetClearInfoState(RadarSearchError error);
}
