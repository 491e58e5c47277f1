/*
 * Replacement for the TalkingData ad-tracking SDK (not served here): each call records its event
 * in EventLog.TalkingData; getDeviceId gives the id made once for this device and kept in
 * SharedPreferences.
 */
package com.tendcloud.appcpa;

import android.content.Context;

import com.tendcloud.tenddata.EventLog;

public class TalkingDataAppCpa {
	public static String getDeviceId(Context context) {
		return EventLog.TalkingData.DeviceId(context);
	}

	public static void init(Context context, String appId, String channelId) {
		EventLog.TalkingData.Record("TalkingDataAppCpa.init", appId, channelId);
	}

	public static void onCreateRole(String roleName) {
		EventLog.TalkingData.Record("TalkingDataAppCpa.onCreateRole", roleName);
	}

	public static void onLogin(String userId) {
		EventLog.TalkingData.Record("TalkingDataAppCpa.onLogin", userId);
	}

	public static void onPay(String userId, String orderId, int amount, String currency, String payType) {
		EventLog.TalkingData.Record("TalkingDataAppCpa.onPay", userId, orderId, amount, currency, payType);
	}

	public static void onReceiveDeepLink(String link) {
		EventLog.TalkingData.Record("TalkingDataAppCpa.onReceiveDeepLink", link);
	}

	public static void onRegister(String userId) {
		EventLog.TalkingData.Record("TalkingDataAppCpa.onRegister", userId);
	}
}
