/*
 * Replacement for the Reyun tracking SDK (not served here): each call records its event in
 * EventLog.Reyun; getDeviceId gives the id made once for this device and kept in
 * SharedPreferences, or null before initWithKeyAndChannelId.
 */
package com.reyun.sdk;

import android.content.Context;

import com.tendcloud.tenddata.EventLog;

public class ReYunTrack {
	private static Context context;

	public static void initWithKeyAndChannelId(Context appContext, String appKey, String channelId) {
		context = appContext;
		EventLog.Reyun.Record("ReYunTrack.initWithKeyAndChannelId", appKey, channelId);
	}

	public static void exitSdk() {
		EventLog.Reyun.Record("ReYunTrack.exitSdk");
	}

	public static String getDeviceId() {
		return (context == null) ? null : EventLog.Reyun.DeviceId(context);
	}

	public static void setEvent(String event) {
		EventLog.Reyun.Record("ReYunTrack.setEvent", event);
	}

	public static void setLoginSuccessBusiness(String account) {
		EventLog.Reyun.Record("ReYunTrack.setLoginSuccessBusiness", account);
	}

	public static void setPayment(String orderId, String paymentType, String currencyType, float currencyAmount) {
		EventLog.Reyun.Record("ReYunTrack.setPayment", orderId, paymentType, currencyType, currencyAmount);
	}

	public static void setPaymentStart(String orderId, String paymentType, String currencyType, float currencyAmount) {
		EventLog.Reyun.Record("ReYunTrack.setPaymentStart", orderId, paymentType, currencyType, currencyAmount);
	}

	public static void setRegisterWithAccountID(String accountId) {
		EventLog.Reyun.Record("ReYunTrack.setRegisterWithAccountID", accountId);
	}
}
