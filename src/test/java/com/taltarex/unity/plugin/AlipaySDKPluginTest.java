/*
 * Checks that a payment started with AlipaySDKPlugin.Pay comes back through JNIOnPay with
 * resultStatus "6001", polling the main looper until the callback appears.
 */
package com.taltarex.unity.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipaySDKPluginTest {
	@Test
	public void PayAnswersCancelled() throws Exception {
		AndroidPlugin.LoadLibrary("main");
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Clearing after setup leaves only callbacks caused by Pay in the record.
		NativeLibrary.Clear();
		AlipaySDKPlugin.Pay("app_id=1&biz_content={}");
		Object[] pay = null;
		// Polls up to 500 rounds of 10 ms, about five seconds. If nothing arrives, pay stays null
		// and pay[0] fails the test.
		for (int i = 0; pay == null && i < 500; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			pay = NativeLibrary.Last("AlipaySDKPluginCallback.JNIOnPay");
		}
		assertEquals("6001", new JSONObject((String) pay[0]).getString("resultStatus"));
	}
}
