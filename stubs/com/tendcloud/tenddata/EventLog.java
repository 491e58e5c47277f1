/*
 * Replacement helper for the TalkingData and Reyun analytics SDKs (not served here): the
 * in-process event log both replacements record into, one log per SDK, each event also written
 * to the Android log; and the device id each SDK makes once and keeps in SharedPreferences.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class EventLog {
	public static final EventLog TalkingData = new EventLog("TalkingData");
	public static final EventLog Reyun = new EventLog("Reyun");

	private final String name;
	private final List<List<Object>> events = new ArrayList<>();

	private EventLog(String name) {
		this.name = name;
	}

	/** Records one event: its name followed by the values it was given. */
	public synchronized void Record(String event, Object... values) {
		List<Object> e = new ArrayList<>();
		e.add(event);
		e.addAll(Arrays.asList(values));
		events.add(e);
		Log.i(name, e.toString());
	}

	public synchronized List<List<Object>> Events() {
		return new ArrayList<>(events);
	}

	public synchronized void Clear() {
		events.clear();
	}

	public synchronized String DeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		String id = prefs.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("deviceId", id).apply();
		}
		return id;
	}
}
