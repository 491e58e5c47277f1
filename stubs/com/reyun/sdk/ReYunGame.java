/*
 * Replacement for the Reyun game-analytics SDK (not served here): each call records its event,
 * with its values in the order given, in EventLog.Reyun.
 */
package com.reyun.sdk;

import android.content.Context;

import com.tendcloud.tenddata.EventLog;

public class ReYunGame {
	public enum Gender { UNKNOWN, MALE, FEMALE }

	public static void initWithKeyAndChannelId(Context appContext, String appKey, String channelId) {
		EventLog.Reyun.Record("ReYunGame.initWithKeyAndChannelId", appKey, channelId);
	}

	public static void exitSdk() {
		EventLog.Reyun.Record("ReYunGame.exitSdk");
	}

	public static void setLoginWithAccountID(String accountId, int accountType, String accountName, String serverId,
			Gender gender, String age) {
		EventLog.Reyun.Record("ReYunGame.setLoginWithAccountID", accountId, accountType, accountName, serverId, gender, age);
	}

	public static void setRegisterWithAccountID(String accountId, String accountName, Gender gender, String age,
			String accountType, String serverId) {
		EventLog.Reyun.Record("ReYunGame.setRegisterWithAccountID", accountId, accountName, gender, age, accountType, serverId);
	}
}
