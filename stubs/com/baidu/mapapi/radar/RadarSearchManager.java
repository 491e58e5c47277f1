/*
 * Replacement for the Baidu radar SDK's manager and its server (not served here): one in-memory
 * store in the process keeps each user's latest upload; searches find the other users within the
 * radius, nearest first, one page at a time. Listeners are answered at once.
 */
package com.baidu.mapapi.radar;

import android.os.Build;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store is static, so every search in the process sees every upload made through the
 * singleton. Each listener is called on the caller's thread before the request method returns, not
 * later from a server.
 */
public class RadarSearchManager {
	private static final RadarSearchManager instance = new RadarSearchManager();
	private static final Map<String, RadarNearbyInfo> store = new HashMap<>();
	private final List<RadarSearchListener> listeners = new ArrayList<>();
	private String userID;

	public static RadarSearchManager getInstance() {
		return instance;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void addNearbyInfoListener(RadarSearchListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeNearbyInfoListener(RadarSearchListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	public void uploadInfoRequest(RadarUploadInfo info) {
		RadarSearchError error = RadarSearchError.NO_USER_ID;
		if (userID != null && !userID.isEmpty()) {
			RadarNearbyInfo record = new RadarNearbyInfo();
			record.userID = userID;
			record.pt = info.pt;
			record.comments = info.comments;
			record.timeStamp = new Date();
			record.mobileName = Build.MODEL;
			record.mobileOS = "Android " + Build.VERSION.RELEASE;
			store.put(userID, record);
			error = RadarSearchError.NO_ERROR;
		}
		for (RadarSearchListener listener : new ArrayList<>(listeners)) {
			listener.onGetUploadState(error);
		}
	}

	public void nearbyInfoRequest(RadarNearbySearchOption option) {
		List<RadarNearbyInfo> found = new ArrayList<>();
		for (RadarNearbyInfo record : store.values()) {
			int distance = (int) Math.round(DistanceUtil.getDistance(option.centerPt, record.pt));
			if (!record.userID.equals(userID) && distance <= option.radius) {
				RadarNearbyInfo info = new RadarNearbyInfo();
				info.userID = record.userID;
				info.pt = record.pt;
				info.distance = distance;
				info.timeStamp = record.timeStamp;
				info.mobileName = record.mobileName;
				info.mobileOS = record.mobileOS;
				info.comments = record.comments;
				found.add(info);
			}
		}
		found.sort(new Comparator<RadarNearbyInfo>() {
			@Override
			public int compare(RadarNearbyInfo a, RadarNearbyInfo b) {
				return Integer.compare(a.distance, b.distance);
			}
		});
		RadarNearbyResult result = new RadarNearbyResult();
		int size = Math.max(option.pageCapacity, 0);
		int from = Math.min(size * Math.max(option.pageNum, 0), found.size());
		result.infoList = new ArrayList<>(found.subList(from, Math.min(from + size, found.size())));
		result.totalNum = found.size();
		result.pageIndex = option.pageNum;
		result.pageNum = size > 0 ? (found.size() + size - 1) / size : 0;
		for (RadarSearchListener listener : new ArrayList<>(listeners)) {
			listener.onGetNearbyInfoList(result, RadarSearchError.NO_ERROR);
		}
	}

	public void clearUserInfo() {
		RadarSearchError error = RadarSearchError.NO_USER_ID;
		if (userID != null && !userID.isEmpty()) {
			store.remove(userID);
			error = RadarSearchError.NO_ERROR;
		}
		for (RadarSearchListener listener : new ArrayList<>(listeners)) {
			listener.onGetClearInfoState(error);
		}
	}
}
