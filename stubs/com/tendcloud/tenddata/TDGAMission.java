/*
 * Replacement for the TalkingData game-analytics mission tracking (not served here): each call
 * records its event in EventLog.TalkingData.
 */
package com.tendcloud.tenddata;

public class TDGAMission {
	public static void onBegin(String missionId) {
		EventLog.TalkingData.Record("TDGAMission.onBegin", missionId);
	}

	public static void onCompleted(String missionId) {
		EventLog.TalkingData.Record("TDGAMission.onCompleted", missionId);
	}

	public static void onFailed(String missionId, String cause) {
		EventLog.TalkingData.Record("TDGAMission.onFailed", missionId, cause);
	}
}
