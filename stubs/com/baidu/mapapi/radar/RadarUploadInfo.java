/*
 * Replacement for the Baidu radar SDK's upload request (not served here): the user's position and comments.
 */
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarUploadInfo {
	public LatLng pt;
	public String comments;
}
