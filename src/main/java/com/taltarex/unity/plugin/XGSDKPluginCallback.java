/*
 * Relays push results to native methods implemented in the loaded library. Each method returns
 * without effect when AndroidPlugin says the library is not loaded. Otherwise it posts the native
 * call to the UI thread with the captured values unchanged.
 */
package com.taltarex.unity.plugin;

import com.taltarex.unity.YLActivity;

public class XGSDKPluginCallback
{
	private static native void JNIOnDeleteTagResult(int errorCode, String tagName);
	private static native void JNIOnRegisterResult(int errorCode, String token);
	private static native void JNIOnSetTagResult(int errorCode, String tagName);
	private static native void JNIOnUnregisterResult(int errorCode);
	
	public static void OnDeleteTagResult(final int errorCode, final String tagName)
	{
		if (!AndroidPlugin.IsLibraryLoaded())
		{
			return;
		}
		
		// Posting keeps every native call on the UI thread, whichever thread delivered the result,
		// and the call runs after this method returns.
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JNIOnDeleteTagResult(errorCode, tagName);
			}
		});
	}
	
	public static void OnRegisterResult(final int errorCode, final String token)
	{
		if (!AndroidPlugin.IsLibraryLoaded())
		{
			return;
		}
		
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JNIOnRegisterResult(errorCode, token);
			}
		});
	}
	
	public static void OnSetTagResult(final int errorCode, final String tagName)
	{
		if (!AndroidPlugin.IsLibraryLoaded())
		{
			return;
		}
		
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JNIOnSetTagResult(errorCode, tagName);
			}
		});
	}
	
	public static void OnUnregisterResult(final int errorCode)
	{
		if (!AndroidPlugin.IsLibraryLoaded())
		{
			return;
		}
		
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				JNIOnUnregisterResult(errorCode);
			}
		});
	}
}
