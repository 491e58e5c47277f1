/*
 * Wraps XGPushManager for the game. Static methods register or unregister the device, set and
 * delete tags, and schedule or clear local notifications, all against the YLActivity instance. The
 * same class is also the push receiver. Its result overrides log the outcome and pass the error
 * code and the tag or token to XGSDKPluginCallback, which relays them to native code. Register
 * must run before a token can arrive. Click, show and text-message events are ignored.
 */
package com.taltarex.unity.plugin;

import android.content.Context;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XGSDKPlugin extends XGPushBaseReceiver
{
	public static final String LogTag = "TPushReceiver";
	
	private static boolean isRegistered = false;
	
	public static void AddLocalNotification(String datetime, String content, int accessId, String secretKey)
	{
		// A null or empty date or content schedules nothing.
		if (null == datetime || datetime.equals("") || null == content || content.equals(""))
		{
			return;
		}
		
		Date time = null;
		try
		{
			// The text must match yyyy-MM-dd HH:mm:ss and is read in the default time zone. A
			// parse failure is logged and the notification is dropped.
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime);
		}
		catch (ParseException e)
		{
			Logger.Error("AddLocalNotification " + e.getLocalizedMessage());
			return;
		}
		
		Logger.Log("信鸽推送 本地通知");
		XGLocalMessage msg = new XGLocalMessage();
		// The title is always the app_name string resource, never supplied by the caller.
		msg.setTitle(YLActivity.GetInstance().getResources().getString(
				YLActivity.GetIdentifier("app_name", "string")));
		msg.setContent(content);
		// The parsed time is split back into a yyyyMMdd date, an HH hour and an mm minute. Seconds
		// are dropped, so the notification is set to its minute.
		msg.setDate(new SimpleDateFormat("yyyyMMdd").format(time));
		msg.setHour(new SimpleDateFormat("HH").format(time));
		msg.setMin(new SimpleDateFormat("mm").format(time));
		XGPushManager.addLocalNotification(YLActivity.GetInstance(), msg);
	}
	
	public static void CancelAllLocalNotifications()
	{
		Logger.Log("信鸽推送 清理所有本地通知");
		XGPushManager.clearLocalNotifications(YLActivity.GetInstance());
	}
	
	public static void DeleteTag(String tag)
	{
		if (null == tag || tag.isEmpty())
		{
			return;
		}
		
		Logger.Log("信鸽推送 删除标签 " + tag);
		XGPushManager.deleteTag(YLActivity.GetInstance(), tag);
	}
	
	public static void Register()
	{
		Logger.Log("信鸽推送 注册");
		XGPushManager.registerPush(YLActivity.GetInstance());
	}

	public static void SetTag(String tag)
	{
		if (null == tag || tag.isEmpty())
		{
			return;
		}
		
		Logger.Log("信鸽推送 设置标签 " + tag);
		XGPushManager.setTag(YLActivity.GetInstance(), tag);
	}
	
	public static void Unregister()
	{
		Logger.Log("信鸽推送 注销");
		XGPushManager.unregisterPush(YLActivity.GetInstance());
	}
	
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName)
	{
		if (null == context)
		{
			return;
		}
		
		// 删除标签结果
		if (errorCode == 0)
		{
			Logger.Log("信鸽推送 删除标签成功 " + tagName);
		}
		else
		{
			Logger.Log("信鸽推送 删除标签失败 "  + tagName);
		}
		
		// Forwarded for both outcomes; the receiver of the callback tells them apart by errorCode,
		// with 0 meaning success.
		XGSDKPluginCallback.OnDeleteTagResult(errorCode, tagName);
	}
	
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult result)
	{}
	
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result)
	{}
	
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result)
	{
		// A null result drops the event entirely, so even a failure code is not reported.
		if (context == null || result == null)
		{
			return;
		}
		
		// 设备注册结果
		if (errorCode == 0)
		{
			// Only on success does the real token reach the callback; on failure the callback gets
			// the nonzero code with an empty token.
			Logger.Log("信鸽推送 注册成功 ");
			isRegistered = true;
			
			XGSDKPluginCallback.OnRegisterResult(0, result.getToken());
		}
		else
		{
			
			Logger.Log("信鸽推送 注册失败" + errorCode);
			XGSDKPluginCallback.OnRegisterResult(errorCode, "");
		}
	}
	
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName)
	{
		if (context == null)
		{
			return;
		}
		
		// 设置标签结果
		if (errorCode == 0)
		{
			Logger.Log("信鸽推送 设置标签成功" + tagName);
		}
		else
		{
			Logger.Log("信鸽推送 设置标签失败 " + tagName + " " + errorCode);
		}
		
		XGSDKPluginCallback.OnSetTagResult(errorCode, tagName);
	}
	
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message)
	{}
	
	@Override
	public void onUnregisterResult(Context context, int errorCode)
	{
		if (context == null)
		{
			return;
		}
		
		// 注销结果
		if (errorCode == 0)
		{
			Logger.Log("信鸽推送 注销成功");
		}
		else
		{
			Logger.Log("信鸽推送 注销失败" + errorCode);
		}
		
		XGSDKPluginCallback.OnUnregisterResult(errorCode);
	}
}
