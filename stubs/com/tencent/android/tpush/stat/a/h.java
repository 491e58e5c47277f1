/*
 * Stand-in for the push SDK's helper that ExternalMidStorage uses to check a permission: whether
 * this app (or its caller) holds it.
 */
package com.tencent.android.tpush.stat.a;

import android.content.Context;
import android.content.pm.PackageManager;

public class h {
	public static boolean a(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
