/*
 * Tests the WeChat plugin. Requests made before registration are dropped without logging, and
 * RegisterWX reports through JNIOnRegister. Parsed Login, Pay and Send requests reach
 * IWXAPI.sendReq, responses reach native callbacks chosen by type, and both entry activities
 * finish on an intent they don't handle. setUp resets the plugin's private static api field to
 * null by reflection so each test starts unregistered. Register swaps that field for a proxy that
 * records each sendReq request in sent and forwards every call to the real api.
 */
package com.taltarex.unity.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.raltelin.mhsyer.wxapi.WXEntryActivity;
import com.raltelin.mhsyer.wxapi.WXPayEntryActivity;
import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;
import com.taltarex.unity.util.BitmapUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXSDKPluginTest {
	private UnityPlayerActivity activity;
	/**
	 * Requests captured by the proxy, in the order the plugin sent them.
	 */
	private final List<BaseReq> sent = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		AndroidPlugin.LoadLibrary("main");
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// The field is static, so it is set with a null target; this discards any api left by an
		// earlier test.
		Api().set(null, null);
		NativeLibrary.Clear();
	}

	private static Field Api() throws Exception {
		Field f = WXSDKPlugin.class.getDeclaredField("api");
		f.setAccessible(true);
		return f;
	}

	/**
	 * True when any log under the YL_SDK tag starts with "WXSDKPlugin", which is how the plugin's
	 * failures show up here.
	 */
	private static boolean Errors() {
		return ShadowLog.getLogsForTag("YL_SDK").stream().anyMatch(l -> l.msg.startsWith("WXSDKPlugin"));
	}

	private static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Calls all five request entry points and then idles once, so posted work has run before
	 * anything is asserted.
	 */
	private void SendAll(String login, String pay, String text, String image, String page) {
		WXSDKPlugin.Login(login);
		WXSDKPlugin.Pay(pay);
		WXSDKPlugin.SendText(text);
		WXSDKPlugin.SendImage(image);
		WXSDKPlugin.SendWebpage(page);
		Idle();
	}

	private void Register() throws Exception {
		WXSDKPlugin.RegisterWX("wx0123456789abcdef");
		Idle();
		// Read only after the idle, so the proxy wraps the api that registration created.
		IWXAPI real = WXSDKPlugin.GetApi();
		Api().set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (p, m, a) -> {
			if (m.getName().equals("sendReq")) {
				sent.add((BaseReq) a[0]);
			}
			// Every method, sendReq included, is forwarded by reflection to the real api, so
			// plugin behaviour is unchanged apart from the recording.
			return m.invoke(real, a);
		}));
	}

	@Test
	public void registerReportsResultAndNoApp() throws Exception {
		SendAll("{\"scope\":\"s\"}", "{\"prepayid\":\"p\"}", "{\"text\":\"t\"}", "{}", "{\"url\":\"u\"}");
		// Valid requests made before registration leave the api null and log no error.
		assertNull(WXSDKPlugin.GetApi());
		assertFalse(Errors());
		WXSDKPlugin.RegisterWX("");
		Idle();
		// An empty app id makes no JNIOnRegister call at all.
		assertNull(NativeLibrary.Last("WXSDKPluginCallback.JNIOnRegister"));

		WXSDKPlugin.RegisterWX("wx0123456789abcdef");
		Idle();
		assertArrayEquals(new Object[] {0}, NativeLibrary.Last("WXSDKPluginCallback.JNIOnRegister"));
		// Registration reports 0, yet IsRegistered and IsWXAppInstalled both stay false, as the
		// test name says, with no WeChat app.
		assertFalse(WXSDKPlugin.IsRegistered());
		assertFalse(WXSDKPlugin.IsWXAppInstalled());
	}

	@Test
	public void requestsParseAndReachSdk() throws Exception {
		Register();
		File img = new File(activity.getCacheDir(), "made.png");
		// The image is written first so the image and webpage requests have a file to read.
		assertTrue(BitmapUtil.SaveBitmap(img.getPath(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), true));
		SendAll("", null, "", null, "");
		// Empty and null inputs send nothing, even with a registered api.
		assertTrue(sent.isEmpty());

		SendAll("{\"scope\":\"snsapi_userinfo\",\"state\":\"st\"}", "{\"appid\":\"wx1\",\"prepayid\":\"pp\",\"sign\":\"sg\"}",
				"{\"text\":\"hello\",\"sceneType\":1}", "{\"path\":\"" + img + "\",\"width\":20,\"height\":15,\"sceneType\":2}",
				"{\"url\":\"https://example.com\",\"title\":\"T\",\"image\":\"" + img + "\"}");
		// One request per entry point, in call order: auth, pay, text, image, webpage.
		assertEquals(5, sent.size());
		assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
		PayReq pay = (PayReq) sent.get(1);
		assertEquals("wx1/pp/sg", pay.appId + "/" + pay.prepayId + "/" + pay.sign);
		SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(2);
		assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);
		// sceneType in the JSON becomes the request's scene.
		assertEquals(1, text.scene);
		SendMessageToWX.Req image = (SendMessageToWX.Req) sent.get(3);
		assertTrue(image.message.mediaObject instanceof WXImageObject);
		// The image request carries a thumbnail made from the file.
		assertTrue(image.message.thumbData.length > 0);
		SendMessageToWX.Req page = (SendMessageToWX.Req) sent.get(4);
		assertEquals("https://example.com", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertNotNull(page.message.thumbData);
		assertFalse(Errors());

		WXSDKPlugin.Login("[1]");
		Idle();
		assertEquals(5, sent.size());
		// A JSON array for Login sends no request and logs an error.
		assertTrue(Errors());
	}

	@Test
	public void responsesReachNativeByType() {
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "c1";
		auth.state = "st";
		PayResp pay = new PayResp();
		pay.errCode = -2;
		pay.errStr = "cancel";
		SendMessageToWX.Resp share = new SendMessageToWX.Resp();
		share.errCode = -1;
		WXSDKPluginCallback.OnWXResp(auth);
		WXSDKPluginCallback.OnWXResp(pay);
		WXSDKPluginCallback.OnWXResp(share);
		Idle();
		// Each response type goes to its own callback. The auth JSON has errorCode 0 with code and
		// state, pay adds errorMsg, and share has only errorCode because its errStr was never set.
		assertEquals("{\"errorCode\":0,\"code\":\"c1\",\"state\":\"st\"}", NativeLibrary.Last("WXSDKPluginCallback.JNIOnLogin")[0]);
		assertEquals("{\"errorCode\":-2,\"errorMsg\":\"cancel\"}", NativeLibrary.Last("WXSDKPluginCallback.JNIOnPay")[0]);
		assertEquals("{\"errorCode\":-1}", NativeLibrary.Last("WXSDKPluginCallback.JNIOnShare")[0]);
	}

	@Test
	public void entryActivitiesFinishOnUnhandledIntent() throws Exception {
		// An empty Intent finishes the activity both before and after registration.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
		Register();
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get().isFinishing());
	}
}
