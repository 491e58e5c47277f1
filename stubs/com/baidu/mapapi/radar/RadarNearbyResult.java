/*
 * Replacement for the Baidu radar SDK's search result (not served here): one page of users, the
 * total count, the page index asked for and the number of pages.
 */
package com.baidu.mapapi.radar;

import java.util.List;

public class RadarNearbyResult {
	public int totalNum;
	public int pageIndex;
	public int pageNum;
	public List<RadarNearbyInfo> infoList;
}
