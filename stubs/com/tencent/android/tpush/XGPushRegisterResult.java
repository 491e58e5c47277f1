/*
 * Stand-in for the push SDK's registration result, which is not served here: it carries the
 * token that XGPushManager.registerPush gave the device.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private final String token;

	XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
