/*
 * Sends error, warning and debug messages to the Android log under one fixed tag.
 */
package com.taltarex.unity.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "YL_SDK";

	public static void Error(String s) {
		Log.e(TAG, s);
	}
    
	public static void Warn(String s) {
		Log.w(TAG, s);
	}

	public static void Log(String s) {
		Log.d(TAG, s);
	}
}
