/*
 * Test stand-in for the game's native library: Robolectric shadows that receive every JNIOn*
 * native of the six callback classes and record each call, under "Class.JNIOnX", with its
 * arguments (robolectric.properties lists the shadows; instrumentedPackages makes
 * System.loadLibrary a no-op in com.taltarex.unity.plugin).
 */
package com.taltarex.unity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeLibrary {
	public static final List<Object[]> CALLS = new ArrayList<>();

	/**
	 * Empties the record. AndroidPluginTest and AlipaySDKPluginTest call this after building the
	 * activity, so the lifecycle callbacks fired during setup drop out and only calls caused by
	 * the test remain.
	 */
	public static synchronized void Clear() {
		CALLS.clear();
	}

	/** The arguments of every recorded call of name ("AndroidPluginCallback.JNIOnKeyUp"), oldest first. */
	public static synchronized List<Object[]> Calls(String name) {
		// Each match is copied into a new array without its name, so a recorded
		// ["AndroidPluginCallback.JNIOnKeyUp", 4] comes back as [4]. The argument objects
		// themselves are shared, not copied.
		List<Object[]> found = new ArrayList<>();
		for (Object[] call : CALLS) {
			// The match is on the exact full string, so name must carry the class prefix as well
			// as the JNIOn method name.
			if (call[0].equals(name)) {
				found.add(Arrays.copyOfRange(call, 1, call.length));
			}
		}
		return found;
	}

	/** The arguments of the latest call of name, or null when there was none. */
	public static Object[] Last(String name) {
		// Works on the snapshot that Calls returns. The null for "no call" means callers that
		// index straight into the result, as in Last(...)[0], expect the call to have happened.
		List<Object[]> found = Calls(name);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	static synchronized void Record(String name, Object... args) {
		// Stores the name in slot 0 and the arguments in slots 1 onward. A call with no arguments
		// is stored as a one-element array, so Calls returns an empty array for it rather than
		// null.
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		CALLS.add(call);
		// deepToString prints the contents of array arguments, such as the String[] given to
		// JNIOnSelectImage, and not their identity.
		System.out.println("native <- " + name + Arrays.deepToString(args));
	}

	@Implements(className = "com.taltarex.unity.plugin.AndroidPluginCallback", isInAndroidSdk = false)
	public static class Android {
		static final String C = "AndroidPluginCallback.";
		@Implementation protected static void JNIOnCropImage(String path) { Record(C + "JNIOnCropImage", path); }
		@Implementation protected static void JNIOnEditDialogClick(float x, float y) { Record(C + "JNIOnEditDialogClick", x, y); }
		@Implementation protected static void JNIOnEditDialogHide() { Record(C + "JNIOnEditDialogHide"); }
		@Implementation protected static void JNIOnEditDialogShow() { Record(C + "JNIOnEditDialogShow"); }
		@Implementation protected static void JNIOnEnterBackground() { Record(C + "JNIOnEnterBackground"); }
		@Implementation protected static void JNIOnEnterForeground(int seconds) { Record(C + "JNIOnEnterForeground", seconds); }
		@Implementation protected static void JNIOnGetClipboardText(String text) { Record(C + "JNIOnGetClipboardText", text); }
		@Implementation protected static void JNIOnGetKeyboardHeight(int height) { Record(C + "JNIOnGetKeyboardHeight", height); }
		@Implementation protected static void JNIOnInputReturn() { Record(C + "JNIOnInputReturn"); }
		@Implementation protected static void JNIOnInputTextChanged(String text) { Record(C + "JNIOnInputTextChanged", text); }
		@Implementation protected static void JNIOnKeyUp(int keyCode) { Record(C + "JNIOnKeyUp", keyCode); }
		@Implementation protected static void JNIOnNetworkChanged() { Record(C + "JNIOnNetworkChanged"); }
		@Implementation protected static void JNIOnPhotograph(String path) { Record(C + "JNIOnPhotograph", path); }
		@Implementation protected static void JNIOnPrintLog(String msg) { Record(C + "JNIOnPrintLog", msg); }
		@Implementation protected static void JNIOnScanQRCode(String content) { Record(C + "JNIOnScanQRCode", content); }
		/**
		 * The cast to Object makes the whole String[] one argument instead of spreading it as
		 * varargs. As a result, MainActivityTest reads args[0] as a String[], and a null array
		 * becomes a single null argument.
		 */
		@Implementation protected static void JNIOnSelectImage(String[] paths) { Record(C + "JNIOnSelectImage", (Object) paths); }
		@Implementation protected static void JNIOnTerminate() { Record(C + "JNIOnTerminate"); }
	}

	/**
	 * Each shadow below follows the same pattern for one more callback class: it records
	 * "Class.JNIOnX" with the call's arguments in order.
	 */
	@Implements(className = "com.taltarex.unity.plugin.AlipaySDKPluginCallback", isInAndroidSdk = false)
	public static class Alipay {
		@Implementation protected static void JNIOnPay(String msg) { Record("AlipaySDKPluginCallback.JNIOnPay", msg); }
	}

	@Implements(className = "com.taltarex.unity.plugin.BaiduLBSSDKPluginCallback", isInAndroidSdk = false)
	public static class BaiduLBS {
		static final String C = "BaiduLBSSDKPluginCallback.";
		@Implementation protected static void JNIOnLocateReceive(String param) { Record(C + "JNIOnLocateReceive", param); }
		@Implementation protected static void JNIOnRadarSearch(String param) { Record(C + "JNIOnRadarSearch", param); }
		@Implementation protected static void JNIOnRadarUpload(int param) { Record(C + "JNIOnRadarUpload", param); }
	}

	@Implements(className = "com.taltarex.unity.plugin.WXSDKPluginCallback", isInAndroidSdk = false)
	public static class WX {
		static final String C = "WXSDKPluginCallback.";
		@Implementation protected static void JNIOnLogin(String data) { Record(C + "JNIOnLogin", data); }
		@Implementation protected static void JNIOnPay(String data) { Record(C + "JNIOnPay", data); }
		@Implementation protected static void JNIOnRegister(int result) { Record(C + "JNIOnRegister", result); }
		@Implementation protected static void JNIOnShare(String data) { Record(C + "JNIOnShare", data); }
		@Implementation protected static void JNIOnWXReq(String data) { Record(C + "JNIOnWXReq", data); }
	}

	@Implements(className = "com.taltarex.unity.plugin.XGSDKPluginCallback", isInAndroidSdk = false)
	public static class XG {
		static final String C = "XGSDKPluginCallback.";
		@Implementation protected static void JNIOnDeleteTagResult(int errorCode, String tagName) { Record(C + "JNIOnDeleteTagResult", errorCode, tagName); }
		@Implementation protected static void JNIOnRegisterResult(int errorCode, String token) { Record(C + "JNIOnRegisterResult", errorCode, token); }
		@Implementation protected static void JNIOnSetTagResult(int errorCode, String tagName) { Record(C + "JNIOnSetTagResult", errorCode, tagName); }
		@Implementation protected static void JNIOnUnregisterResult(int errorCode) { Record(C + "JNIOnUnregisterResult", errorCode); }
	}

	@Implements(className = "com.taltarex.unity.plugin.YiJieSDKPluginCallback", isInAndroidSdk = false)
	public static class YiJie {
		static final String C = "YiJieSDKPluginCallback.";
		@Implementation protected static void JNIOnExit(int result) { Record(C + "JNIOnExit", result); }
		@Implementation protected static void JNIOnLogin(String param) { Record(C + "JNIOnLogin", param); }
		@Implementation protected static void JNIOnLogout(String param) { Record(C + "JNIOnLogout", param); }
		@Implementation protected static void JNIOnPay(String param) { Record(C + "JNIOnPay", param); }
	}
}
