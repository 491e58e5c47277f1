/*
 * Stand-in for the push SDK's manager, whose push server cannot be had. registerPush gives the
 * device its MID as token (kept by ExternalMidStorage, made and stored there on first use);
 * registerPush, unregisterPush, setTag and deleteTag answer success by a broadcast to the app's own
 * push receiver (an XGPushBaseReceiver registered for ACTION). Local notifications are alarms
 * that broadcast to the same receiver when due, which shows them.
 */
package com.tencent.android.tpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.android.tpush.stat.b.ExternalMidStorage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.UUID;

public class XGPushManager {
	static final String ACTION = "com.tencent.android.tpush.action.RESULT";
	static final String TYPE = "type", VALUE = "value", TITLE = "title", ID = "id";
	static final String REGISTER = "register", UNREGISTER = "unregister", SET_TAG = "setTag",
			DELETE_TAG = "deleteTag", LOCAL = "local";
	private static final String PREFS = "tpush_local", COUNT = "count";
	private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

	public static void registerPush(Context context) {
		ExternalMidStorage storage = new ExternalMidStorage(context, 0);
		String mid = storage.read();
		if (mid == null) {
			mid = UUID.randomUUID().toString().replace("-", "");
			storage.write(mid);
		}
		context.sendBroadcast(answer(context, REGISTER, mid));
	}

	public static void unregisterPush(Context context) {
		context.sendBroadcast(answer(context, UNREGISTER, null));
	}

	public static void setTag(Context context, String tag) {
		context.sendBroadcast(answer(context, SET_TAG, tag));
	}

	public static void deleteTag(Context context, String tag) {
		context.sendBroadcast(answer(context, DELETE_TAG, tag));
	}

	/** Schedules msg for its date (yyyyMMdd), hour and minute in the default time zone. */
	public static void addLocalNotification(Context context, XGLocalMessage msg) {
		long due;
		try {
			due = new SimpleDateFormat("yyyyMMddHHmm").parse(msg.date + msg.hour + msg.min).getTime();
		} catch (ParseException e) {
			android.util.Log.e("XGPushManager", "addLocalNotification " + e);
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int id = prefs.getInt(COUNT, 0);
		prefs.edit().putInt(COUNT, id + 1).apply();
		Intent intent = answer(context, LOCAL, msg.content).putExtra(TITLE, msg.title).putExtra(ID, id);
		alarms(context).set(AlarmManager.RTC_WAKEUP, due, PendingIntent.getBroadcast(context, id, intent, FLAGS));
	}

	/** Cancels every local notification scheduled so far. */
	public static void clearLocalNotifications(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (int id = prefs.getInt(COUNT, 0) - 1; id >= 0; id--) {
			alarms(context).cancel(PendingIntent.getBroadcast(context, id, answer(context, LOCAL, null), FLAGS));
		}
		prefs.edit().remove(COUNT).apply();
	}

	private static Intent answer(Context context, String type, String value) {
		return new Intent(ACTION).setPackage(context.getPackageName()).putExtra(TYPE, type).putExtra(VALUE, value);
	}

	private static AlarmManager alarms(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
