/*
 * Replacement for the TalkingData game-analytics SDK entry (not served here): each call records
 * its event in EventLog.TalkingData.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channelId) {
		EventLog.TalkingData.Record("TalkingDataGA.init", appId, channelId);
	}

	public static void onEvent(String eventId) {
		EventLog.TalkingData.Record("TalkingDataGA.onEvent", eventId);
	}

	public static void onEvent(String eventId, Map<String, Object> data) {
		EventLog.TalkingData.Record("TalkingDataGA.onEvent", eventId, data);
	}
}
