/*
 * Tests YiJieSDKPlugin entry points and the JSON each one sends to the YiJieSDKPluginCallback
 * methods. Login builds a user from ANDROID_ID and the package name with a fresh token each time.
 * Pay and Charge each report an order and then a failure for it, and GetLoginCheckUrl form-encodes
 * its query. JSON that is not an object is ignored. Start loads the library and builds the
 * activity before clearing recorded calls, so only calls made by the test are seen.
 */
package com.taltarex.unity.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YiJieSDKPluginTest {
	static final String C = "YiJieSDKPluginCallback.";

	@Before
	public void Start() {
		AndroidPlugin.LoadLibrary("main");
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		NativeLibrary.Clear();
	}

	static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void InitSucceeds() {
		YiJieSDKPlugin.Init();
		// Init is checked without idling, so the result is available as soon as Init returns.
		assertEquals(YiJieSDKPlugin.CODE_SUCCESS, YiJieSDKPlugin.GetInitResult());
	}

	@Test
	public void LoginThenLogout() throws Exception {
		// This ANDROID_ID becomes both the user id and channelUserId in the login JSON.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		YiJieSDKPlugin.Login();
		YiJieSDKPlugin.Login();
		YiJieSDKPlugin.Logout();
		Idle();
		List<Object[]> logins = NativeLibrary.Calls(C + "JNIOnLogin");
		assertEquals(2, logins.size());
		JSONObject first = new JSONObject((String) logins.get(0)[0]);
		JSONObject user = first.getJSONObject("user");
		assertEquals(1, first.getInt("result"));
		assertEquals("Login", first.getString("params"));
		assertEquals("com.raltelin.mhsyer", user.getString("productCode"));
		assertEquals("a1b2c3d4e5f60718", user.getString("id"));
		assertEquals("a1b2c3d4e5f60718", user.getString("channelUserId"));
		// Two logins from the same device get different tokens.
		assertNotEquals(user.getString("token"), new JSONObject((String) logins.get(1)[0]).getJSONObject("user").getString("token"));
		assertEquals("LoginOut", NativeLibrary.Last(C + "JNIOnLogout")[0]);
	}

	@Test
	public void PayAndChargeAnswerUnpaid() throws Exception {
		String item = "{\"itemName\":\"gem\",\"unitPrice\":600,\"count\":1}";
		// Pay and Charge each produce two JNIOnPay calls: result 2 carrying a param, then result 0
		// with the same param, giving the pairs at indexes 0-1 and 2-3.
		YiJieSDKPlugin.Pay(item);
		YiJieSDKPlugin.Charge(item);
		Idle();
		List<Object[]> pays = NativeLibrary.Calls(C + "JNIOnPay");
		assertEquals(4, pays.size());
		for (int i = 0; i < 4; i += 2) {
			JSONObject order = new JSONObject((String) pays.get(i)[0]);
			JSONObject failed = new JSONObject((String) pays.get(i + 1)[0]);
			assertEquals(2, order.getInt("result"));
			assertEquals(0, failed.getInt("result"));
			assertEquals(order.getString("param"), failed.getString("param"));
		}
	}

	@Test
	public void ExitHasNoExiter() {
		YiJieSDKPlugin.Exit();
		Idle();
		// Exit reports 2 as its first argument.
		assertEquals(2, NativeLibrary.Last(C + "JNIOnExit")[0]);
	}

	@Test
	public void LoginCheckUrlEncodesValues() {
		// productCode, channelId, channelUserId and token map to app, sdk, uin and sess. Space
		// becomes +, & becomes %26, = becomes %3D and / becomes %2F, as in form encoding.
		assertEquals("https://example.com/check?app=p+1&sdk=c%261&uin=u%3D1&sess=t%2F1",
				YiJieSDKPlugin.GetLoginCheckUrl("{\"url\":\"https://example.com/check\",\"productCode\":\"p 1\","
						+ "\"channelId\":\"c&1\",\"channelUserId\":\"u=1\",\"token\":\"t/1\"}"));
	}

	@Test
	public void JsonThatIsNotAnObjectSendsNothing() {
		// An array returns null, and array, number, string and empty-array inputs to the other
		// entry points send no JNIOnPay.
		assertNull(YiJieSDKPlugin.GetLoginCheckUrl("[1]"));
		YiJieSDKPlugin.Pay("[1]");
		YiJieSDKPlugin.Charge("7");
		YiJieSDKPlugin.SetData("\"key\"");
		YiJieSDKPlugin.SetRoleData("[]");
		Idle();
		assertTrue(NativeLibrary.Calls(C + "JNIOnPay").isEmpty());
	}
}
