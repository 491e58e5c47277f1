/*
 * Turns SDK results into calls on native methods implemented in the loaded library. OnRegister and
 * OnWXReq forward plain values, and OnWXResp picks a login, pay or share handler that packs the
 * response into a JSON string. Public entry points return at once when AndroidPlugin reports the
 * library is not loaded, since calling an unbound native method throws UnsatisfiedLinkError.
 * Otherwise they post the native call to the UI thread.
 */
package com.taltarex.unity.plugin;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.taltarex.unity.YLActivity;

import org.json.JSONObject;

public class WXSDKPluginCallback
{
	private static native void JNIOnLogin(String data);
	private static native void JNIOnPay(String data);
	private static native void JNIOnRegister(int result);
	private static native void JNIOnShare(String data);
	private static native void JNIOnWXReq(String data);
	
	/**
	 * The JSON carries errorCode plus the auth response's code, state, lang and country. Any
	 * exception while building or delivering it is swallowed, and the native side then gets no
	 * call.
	 */
	private static void OnLogin(SendAuth.Resp resp)
	{
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("errorCode", resp.errCode);
			jo.put("code", resp.code);
			jo.put("state", resp.state);
			jo.put("lang", resp.lang);
			jo.put("country", resp.country);
			
			JNIOnLogin(jo.toString());
		}
		catch (Exception e)
		{
		}
	}
	
	private static void OnPay(BaseResp resp)
	{
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("errorCode", resp.errCode);
			jo.put("errorMsg", resp.errStr);
			
			JNIOnPay(jo.toString());
		}
		catch (Exception e)
		{
		}
	}
	
	public static void OnRegister(final int result)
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
	    		JNIOnRegister(result);
			}
		});
	}
	
	private static void OnShare(BaseResp resp)
	{
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("errorCode", resp.errCode);
			
			JNIOnShare(jo.toString());
		}
		catch (Exception e)
		{
		}
	}
	
	public static void OnWXReq(final BaseReq req)
	{
		if (null == req || !AndroidPlugin.IsLibraryLoaded())
		{
			return;
		}
		
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					JSONObject jo = new JSONObject();
					jo.put("transaction", req.transaction);
					jo.put("openId", req.openId);
					
					JNIOnWXReq(jo.toString());
				}
				catch(Exception e)
				{
				}
			}
		});
	}
	
	public static void OnWXResp(final BaseResp resp)
	{
		if (null == resp || !AndroidPlugin.IsLibraryLoaded())
		{
			return;
		}
		
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Only a SENDAUTH response is treated as a login and cast to SendAuth.Resp, and
				// PAY_BY_WX goes to OnPay. Every other type, including unknown ones, is reported as
				// a share with just its error code.
				if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
				{
					OnLogin((SendAuth.Resp)resp);
				}
				else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
				{
					OnPay(resp);
				}
				else
				{
					OnShare(resp);
				}
			}
		});
	}
}
