/*
 * Forwards an Alipay result JSON string to native code through JNIOnPay on the UI thread, but only
 * once AndroidPlugin reports that the native library is loaded.
 */
package com.taltarex.unity.plugin;

import com.taltarex.unity.YLActivity;

@SuppressWarnings("unused")
public class AlipaySDKPluginCallback
{
    private static native void JNIOnPay(String msg);


    //region 各个接口的回调
    public static void OnPay(final String msg)
    {
        if (AndroidPlugin.IsLibraryLoaded())
        {
            YLActivity.GetInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JNIOnPay(msg);
                }
            });
        }
    }
}
