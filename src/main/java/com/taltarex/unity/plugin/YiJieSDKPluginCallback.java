/*
 * Forwards SDK results to native code. Each method posts a JNI call to the UI thread of the
 * YLActivity instance. If AndroidPlugin reports the native library as not loaded, the event is
 * dropped, not queued.
 */
package com.taltarex.unity.plugin;

import com.taltarex.unity.YLActivity;

public class YiJieSDKPluginCallback 
{
	public static void OnExit(final int result)
	{	
		// Even when called from the UI thread, the JNI call is posted, so it runs after the
		// current SDK callback returns.
		if (AndroidPlugin.IsLibraryLoaded()) {
			YLActivity.GetInstance().runOnUiThread(new Runnable() {
				public void run() {
					JNIOnExit(result);
				}});
		}
	}
	
	public static void OnLogin(final String param)
	{
		if (AndroidPlugin.IsLibraryLoaded()) {
			YLActivity.GetInstance().runOnUiThread(new Runnable() {
				public void run() {
					JNIOnLogin(param);
				}});
		}
	}
	
	public static void OnLogout(final String param)
	{
		if (AndroidPlugin.IsLibraryLoaded()) {
			YLActivity.GetInstance().runOnUiThread(new Runnable() {
				public void run() {
					JNIOnLogout(param);
				}});
		}
	}
	
	public static void OnPay(final String param)
	{
		if (AndroidPlugin.IsLibraryLoaded()) {
			YLActivity.GetInstance().runOnUiThread(new Runnable() {
				public void run() {
					JNIOnPay(param);
				}});
		}
	}
	
	private static native void JNIOnExit(int result);
	
	private static native void JNIOnLogin(String param);
	
	private static native void JNIOnLogout(String param);
	
	private static native void JNIOnPay(String param);
}
