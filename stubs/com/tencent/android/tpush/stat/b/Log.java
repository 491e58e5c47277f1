/*
 * Stand-in for the push SDK's log: b for information, d for errors, to the Android log.
 */
package com.tencent.android.tpush.stat.b;

public class Log {
	private static final String TAG = "TPush";

	public static void b(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void d(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
