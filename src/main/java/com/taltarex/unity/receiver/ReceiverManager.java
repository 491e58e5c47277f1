/*
 * Registers, while the activity is in front, a connectivity receiver that tells the game about
 * network changes and a battery receiver that keeps DeviceState's battery level in percent.
 */
package com.taltarex.unity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.taltarex.unity.model.DeviceState;
import com.taltarex.unity.plugin.AndroidPluginCallback;
import com.taltarex.unity.util.Logger;

public class ReceiverManager {

	// Set on each resume and cleared on the pause that follows
	private static BroadcastReceiver s_NetworkReceiver = null;
	private static BroadcastReceiver s_BatteryReceiver = null;

	public static void RegisterReceivers(Context context) {
		try {
			s_NetworkReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					AndroidPluginCallback.OnNetworkChanged();
				}
			};
			context.registerReceiver(s_NetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			s_BatteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
					if (scale > 0)
						DeviceState.GetCurrentState().batteryLevel = level * 100 / scale;
				}
			};
			context.registerReceiver(s_BatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		} catch (Throwable e) {
			Logger.Error("ReceiverManager.RegisterReceivers " + e.toString());
		}
	}

	public static void UnregisterReceivers(Context context) {
		try {
			if (s_NetworkReceiver != null) {
				context.unregisterReceiver(s_NetworkReceiver);
				s_NetworkReceiver = null;
			}
			if (s_BatteryReceiver != null) {
				context.unregisterReceiver(s_BatteryReceiver);
				s_BatteryReceiver = null;
			}
		} catch (Throwable e) {
			Logger.Error("ReceiverManager.UnregisterReceivers " + e.toString());
		}
	}
}
