/*
 * Static bridge from the game side to the WX open SDK. RegisterWX creates the shared IWXAPI and
 * registers the app id. Login, Pay, SendText, SendImage and SendWebpage each parse a JSON string
 * and send one request through that handle. Every call hops onto the activity's UI thread, so the
 * work happens after the method returns. The static api field is shared by all of them, and until
 * a RegisterWX run has finished it is null, so the other senders quietly do nothing. Parse and
 * send failures are caught and logged, never rethrown.
 */
package com.taltarex.unity.plugin;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.BitmapUtil;
import com.taltarex.unity.util.Logger;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class WXSDKPlugin
{
	/**
	 * Shared SDK handle, written only by the RegisterWX runnable and read by every sender, so its
	 * null check is what enforces calling RegisterWX first.
	 */
	private static IWXAPI api;
	/**
	 * Result of the last registerApp call; it only means something together with a non-null api,
	 * as IsRegistered checks.
	 */
	private static boolean registerResult;
	
	private static String BuildTransaction(String type)
	{
        // Appends the current millis to the type, e.g. "img" at millis 12345 gives "img12345", and
        // a null type yields just the digits. Two calls with the same type in the same millisecond
        // get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	public static IWXAPI GetApi()
	{
		return api;
	}
	
	public static boolean IsRegistered()
	{
		return (null != api) && registerResult;
	}
	
	public static boolean IsWXAppInstalled()
	{
		return (null != api) && api.isWXAppInstalled();
	}
	
	public static void Login(final String param)
	{
		// Null or empty input, or no api yet, is dropped without a log entry or callback.
		if (null == param || "".equals(param) || api == null)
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
					// The cast requires a JSON object; an array or bare value throws
					// ClassCastException, which the catch below logs. Missing keys read as empty
					// strings through optString.
					JSONObject jo = (JSONObject)new JSONTokener(param).nextValue();
					
					String scope = jo.optString("scope");
					String state = jo.optString("state");
					
					SendAuth.Req request = new SendAuth.Req();
					request.scope = scope;
					request.state = state;
					api.sendReq(request);
				}
				catch(Exception e)
				{
					Logger.Error("WXSDKPlugin.Login " + e.getMessage());
				}
			}
		});
	}
	
	public static void Pay(final String param)
	{
		if (null == param || "".equals(param) || api == null)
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
					JSONObject jo = (JSONObject)new JSONTokener(param).nextValue();
					
			        // Each PayReq field is copied from a lowercase JSON key; an absent key becomes
			        // an empty string and is still sent, leaving any checking to the SDK.
			        PayReq request = new PayReq();
			        request.appId = jo.optString("appid");
			        request.partnerId = jo.optString("partnerid");
			        request.prepayId = jo.optString("prepayid");
			        request.packageValue = jo.optString("package");
			        request.nonceStr = jo.optString("noncestr");
			        request.timeStamp = jo.optString("timestamp");
			        request.sign = jo.optString("sign");
			        api.sendReq(request);
				}
				catch(Exception e)
				{
					Logger.Error("WXSDKPlugin.Pay " + e.getMessage());
				}
			}
		});
	}
	
	public static void RegisterWX(final String param)
	{
		// Only the app id is checked, with no api guard, because this call is what creates api.
		if (null == param || "".equals(param))
		{
			return;
		}
		
		YLActivity.GetInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Replaces any earlier api, so calling this again re-registers and all later
				// requests use the new instance.
				api = WXAPIFactory.createWXAPI(YLActivity.GetInstance(), param, true);
		        registerResult = api.registerApp(param);
		        
				// Reports 1 for success and 0 for failure to the native side.
				WXSDKPluginCallback.OnRegister(registerResult ? 1 : 0);
			}
		});
	}
	
	public static void SendImage(final String param)
	{
		if (null == param || "".equals(param) || api == null)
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
					JSONObject jo = (JSONObject)new JSONTokener(param).nextValue();
					
					String path = jo.optString("path");
					// Missing width, height or sceneType read as 0 through optInt and are passed
					// on unchanged.
					int width = jo.optInt("width");
					int height = jo.optInt("height");
					int sceneType = jo.optInt("sceneType");
					Bitmap thumb = BitmapUtil.GetThumbnail(path, width, height, false);
					// When no thumbnail can be produced, nothing is sent and nothing is logged.
					if (null != thumb)
					{
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						// The same bitmap feeds both the PNG thumbData and the image object, so
						// recycle must come only after both have been built from it.
						thumb.compress(Bitmap.CompressFormat.PNG, 100, os);
						
						WXImageObject imgObj = new WXImageObject(thumb);
						thumb.recycle();
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;
						msg.thumbData = os.toByteArray();
						os.close();
				
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = BuildTransaction("img");
						req.message = msg;
						req.scene = sceneType;
						api.sendReq(req);
					}
				}
				catch(Exception e)
				{
					Logger.Error("WXSDKPlugin.SendImage " + e.getMessage());
				}
			}
		});
	}
	
	public static void SendText(final String param)
	{
		if (null == param || "".equals(param) || api == null)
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
					JSONObject jo = (JSONObject)new JSONTokener(param).nextValue();
					
					String text = jo.optString("text");
					int sceneType = jo.optInt("sceneType");
					
					WXTextObject textObj = new WXTextObject();
					textObj.text = text;
					
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					// The text is reused as the message description.
					msg.description = text;
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = BuildTransaction("text");
					req.message = msg;
					req.scene = sceneType;
					api.sendReq(req);
				}
				catch(Exception e)
				{
					Logger.Error("WXSDKPlugin.SendText " + e.getMessage());
				}
			}
		});
	}
	
	public static void SendWebpage(final String param)
	{
		if (null == param || "".equals(param) || api == null)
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
					JSONObject jo = (JSONObject)new JSONTokener(param).nextValue();
					
					String url = jo.optString("url");
					String title = jo.optString("title");
					String desc = jo.optString("desc");
					String thumb = jo.optString("image");
					int sceneType = jo.optInt("sceneType");

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url;
					
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = desc;
					
					// The preview size is fixed at 100 by 100 whatever the input. If the image
					// cannot be loaded, the page is still shared, just without thumbData.
					Bitmap bmp = BitmapUtil.GetThumbnail(thumb, 100, 100, false);
					if (null != bmp)
					{
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
						// Recycled only after compress has written the PNG bytes into os.
						bmp.recycle();
						msg.thumbData = os.toByteArray();
						os.close();
					}
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = BuildTransaction("webpage");
					req.message = msg;
					req.scene = sceneType;
					api.sendReq(req);
				}
				catch(Exception e)
				{
					Logger.Error("WXSDKPlugin.SendWebpage " + e.getMessage());
				}
			}
		});
	}
}
