/*
 * Stand-in for the YiJie (SnowFish) channel SDK, a sign-in and billing service that is not
 * served: init succeeds, login signs in a guest made on the device, pay and charge answer
 * unpaid (an order number, then onFailed), exit has no exit screen of its own, and setData and
 * setRoleData keep what they are given.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SFOnlineHelper {
	private static SFOnlineLoginListener loginListener;
	private static final Map<String, String> data = new HashMap<String, String>();
	private static String[] roleData;

	public static void onCreate(Activity activity, SFOnlineInitListener listener) {
		listener.onResponse("success", "stand-in channel ready");
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		if (loginListener != null) {
			String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			SFOnlineUser user = new SFOnlineUser(deviceId, NewId(), "guest", "guest", deviceId, activity.getPackageName());
			loginListener.onLoginSuccess(user, customParams);
		}
	}

	public static void logout(Activity activity, Object customParams) {
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}

	public static void pay(Activity activity, int unitPrice, String itemName, int count, String callbackInfo, String callbackUrl, SFOnlinePayResultListener listener) {
		Unpaid(listener);
	}

	public static void charge(Activity activity, String itemName, int unitPrice, int count, String callbackInfo, String callbackUrl, SFOnlinePayResultListener listener) {
		Unpaid(listener);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		listener.onNoExiterProvide();
	}

	public static void setData(Activity activity, String key, String value) {
		data.put(key, value);
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		roleData = new String[] { roleId, roleName, roleLevel, zoneId, zoneName };
	}

	private static void Unpaid(SFOnlinePayResultListener listener) {
		String oderNo = NewId();
		listener.onOderNo(oderNo);
		listener.onFailed(oderNo);
	}

	private static String NewId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
