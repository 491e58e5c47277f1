/*
 * Bridges string-based calls from native game code to SFOnlineHelper and sends its results back.
 * Each public entry point except Init, GetInitResult and GetLoginCheckUrl posts its work to the UI
 * thread of the YLActivity instance, reads fields from a JSON object string, and forwards them to
 * the SDK. SDK listener callbacks rebuild their results as JSON strings and hand them to
 * YiJieSDKPluginCallback. Listeners are built once and kept in static fields. Init's outcome is
 * stored in initResult, which callers poll through GetInitResult.
 */
package com.taltarex.unity.plugin;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.taltarex.unity.YLActivity;
import com.taltarex.unity.util.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.json.JSONTokener;

public class YiJieSDKPlugin 
{
	/**
	 * These two codes apply only to initResult; pay and login JSON use their own "result"
	 * numbering.
	 */
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILED = 1;
	
	// 初始化回调
	private static int initResult = -1;
	
	// 登录、支付、退出回调
	private static SFOnlineLoginListener loginListener;
	/**
	 * Charge and Pay share this listener, and whichever runs first creates it, so both send
	 * identical OnPay JSON.
	 */
	private static SFOnlinePayResultListener payListener;
	private static SFOnlineExitListener exitListener;
	
	/**
	 * Expects a JSON object with itemName, unitPrice, count, callbackInfo and callbackUrl. Missing
	 * keys become "" or 0 through optString and optInt. Returns at once; the outcome arrives later
	 * through OnPay.
	 */
	public static void Charge(final String param)
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		// The lazy creation runs inside a UI-thread Runnable, as it does in Pay, so the posted
		// runnables run one at a time and only one listener is built.
		if (payListener == null) {
			payListener = new SFOnlinePayResultListener() {
				@Override
				public void onFailed(String oderNo) {
					try {
		        		JSONObject jsonObject = new JSONObject();
		        		// A result of 0 marks failure. For example, order "A1" is sent as
		        		// {"result":0,"param":"A1"}; a null order number leaves out "param".
		        		jsonObject.put("result", 0);
		        		if (oderNo != null) {
		                	jsonObject.put("param", oderNo);
		        		}
		                YiJieSDKPluginCallback.OnPay(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onFailed " + e.getMessage());
		        	}
				}

				@Override
				public void onOderNo(String oderNo) {
					try {
		        		JSONObject jsonObject = new JSONObject();
		        		// A result of 2 reports an order number rather than a final outcome.
		        		jsonObject.put("result", 2);
		        		if (oderNo != null) {
		                	jsonObject.put("param", oderNo);
		        		}
		                YiJieSDKPluginCallback.OnPay(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onOderNo " + e.getMessage());
		        	}
				}

				@Override
				public void onSuccess(String oderNo) {
					try {
		        		JSONObject jsonObject = new JSONObject();
		        		// A result of 1 marks success.
		        		jsonObject.put("result", 1);
		        		if (oderNo != null) {
		                	jsonObject.put("param", oderNo);
		        		}
		                YiJieSDKPluginCallback.OnPay(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onSuccess " + e.getMessage());
		        	}
				}
			};
		}
		
		try {
			// 解析参数
        	JSONObject jsonObject = (JSONObject)new JSONTokener(param).nextValue();
        	String itemName = jsonObject.optString("itemName");
        	int unitPrice = jsonObject.optInt("unitPrice");
        	int count = jsonObject.optInt("count");
        	String callbackInfo = jsonObject.optString("callbackInfo");
        	String callbackUrl = jsonObject.optString("callbackUrl");
        
	        // 通过逸界计费
	        SFOnlineHelper.charge(YLActivity.GetInstance(), itemName, unitPrice, count, callbackInfo, callbackUrl, payListener);
        }
		catch (Exception e) {
    		Logger.Error("YiJieSDKPlugin.Charge " + e.getMessage());
    	}
	}});
	}
	
	/**
	 * Reports exit through OnExit: 2 when the SDK has no exit handler, and 1 or 0 from the
	 * isMiguExit flag.
	 */
	public static void Exit()
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		if (exitListener == null) {
			exitListener = new SFOnlineExitListener() {
	            @Override
	            public void onNoExiterProvide() {
	            	YiJieSDKPluginCallback.OnExit(2);
	            }

	            @Override
	            public void onSDKExit(boolean isMiguExit) {
					YiJieSDKPluginCallback.OnExit(isMiguExit ? 1 : 0);
	            }
	        };
		}
		
        // The exit listener is reused on every call after the first.
        SFOnlineHelper.exit(YLActivity.GetInstance(), exitListener);
	}});
	}
	
	/**
	 * Returns -1 before Init's response arrives, and CODE_SUCCESS or CODE_FAILED after it.
	 */
	public static int GetInitResult()
	{
		return initResult;
	}
	
	/**
	 * Runs synchronously on the caller's thread and returns the built URL, or null if parsing or
	 * encoding throws.
	 */
	public static String GetLoginCheckUrl(String param)
	{
		try {
			// 解析参数
        	JSONObject jsonObject = (JSONObject)new JSONTokener(param).nextValue();
        	String url = jsonObject.optString("url");
        	String productCode = jsonObject.optString("productCode");
        	String channelId = jsonObject.optString("channelId");
        	String channelUserId = jsonObject.optString("channelUserId");
        	String token = jsonObject.optString("token");
        	
        	// Only the four values are URL-encoded; url is prepended as given. For example, url
        	// "/check" with productCode "p 1" gives "/check?app=p+1&sdk=...", because URLEncoder
        	// turns a space into '+'.
        	return url + "?app=" + URLEncoder.encode(productCode, "utf-8")
        			+ "&sdk=" + URLEncoder.encode(channelId, "utf-8")
        			+ "&uin=" + URLEncoder.encode(channelUserId, "utf-8")
        			+ "&sess=" + URLEncoder.encode(token, "utf-8");
		}
		catch (Exception e) {
    		Logger.Error("YiJieSDKPlugin.GetLoginCheckParam " + e.getMessage());
    	}
		
		return null;
	}
	
	/**
	 * Unlike the other entry points, Init calls the SDK directly on the caller's thread instead of
	 * posting to the UI thread.
	 */
	public static void Init()
	{
		SFOnlineHelper.onCreate(YLActivity.GetInstance(), new SFOnlineInitListener() {
            @Override
            public void onResponse(String status, String message) {
                // Any status other than "success", compared without case, sets CODE_FAILED.
                if (status.equalsIgnoreCase("success")) 
                {
                	initResult = CODE_SUCCESS;
                }
                else
                {
                	initResult = CODE_FAILED;
                	if (message != null) {
                		Logger.Error("SFOnlineHelper.Init fail " + message);
                	}
                }
            }
        }); 
	}
	
	/**
	 * Builds the login listener on the first call only, then starts a login every time.
	 */
	public static void Login()
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		// setLoginListener sits inside this check, so the listener is registered with the SDK only
		// once.
		if (loginListener == null) {
			loginListener = new SFOnlineLoginListener() {                
	            @Override
	            public void onLoginFailed(String status, Object object) {
	            	try {
		        		JSONObject jsonObject = new JSONObject();
		        		jsonObject.put("result", 0);
		        		if (status != null) {
		                	jsonObject.put("reason", status);
		        		}
		        		if (object != null) {
		                	// "params" carries the SDK's extra object as its toString text.
		                	jsonObject.put("params", object.toString());
		        		}
		                YiJieSDKPluginCallback.OnLogin(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onLoginFailed " + e.getMessage());
		        	}
	            }

	            @Override
	            public void onLoginSuccess(SFOnlineUser userInfo, Object object) {
	            	try {
		        		JSONObject jsonObject = new JSONObject();
		        		jsonObject.put("result", 1);
		        		// A null userInfo leaves out "user", so the JSON has only "result" and, if
		        		// present, "params".
		        		if (userInfo != null) {
		        			JSONObject userInfoJObject = new JSONObject();
		        			userInfoJObject.put("id", userInfo.getId());
		        			userInfoJObject.put("token", userInfo.getToken());
		        			userInfoJObject.put("userName", userInfo.getUserName());
		        			userInfoJObject.put("channelId", userInfo.getChannelId());
		        			userInfoJObject.put("channelUserId", userInfo.getChannelUserId());
		        			userInfoJObject.put("productCode", userInfo.getProductCode());
		                	jsonObject.put("user", userInfoJObject);
		        		}
		        		if (object != null) {
		                	jsonObject.put("params", object.toString());
		        		}
		                YiJieSDKPluginCallback.OnLogin(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onLoginSuccess " + e.getMessage());
		        	}
	            }

	            @Override
	            public void onLogout(Object object) {
	            	// A null object is passed on as null rather than as the text "null".
	            	if (object == null) {
	            		YiJieSDKPluginCallback.OnLogout(null);
	            	} else {
	            		YiJieSDKPluginCallback.OnLogout(object.toString());
	            	}
	            }
			};
			
			SFOnlineHelper.setLoginListener(YLActivity.GetInstance(), loginListener);
		}
		
    	// Called on every Login, even when the listener already exists.
    	SFOnlineHelper.login(YLActivity.GetInstance(), "Login");
	}});
	}
	
	/**
	 * The only logout handler here is onLogout in loginListener, which exists only after Login has
	 * run.
	 */
	public static void Logout()
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		SFOnlineHelper.logout(YLActivity.GetInstance(), "LoginOut");
	}});
	}
	
	/**
	 * Reads the same keys as Charge but calls SFOnlineHelper.pay, which takes unitPrice before
	 * itemName.
	 */
	public static void Pay(final String param)
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		// This shares the listener with Charge; see the payListener field.
		if (payListener == null) {
			payListener = new SFOnlinePayResultListener() {
				@Override
				public void onFailed(String oderNo) {
					try {
		        		JSONObject jsonObject = new JSONObject();
		        		jsonObject.put("result", 0);
		        		if (oderNo != null) {
		                	jsonObject.put("param", oderNo);
		        		}
		                YiJieSDKPluginCallback.OnPay(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onFailed " + e.getMessage());
		        	}
				}

				@Override
				public void onOderNo(String oderNo) {
					try {
		        		JSONObject jsonObject = new JSONObject();
		        		jsonObject.put("result", 2);
		        		if (oderNo != null) {
		                	jsonObject.put("param", oderNo);
		        		}
		                YiJieSDKPluginCallback.OnPay(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onOderNo " + e.getMessage());
		        	}
				}

				@Override
				public void onSuccess(String oderNo) {
					try {
		        		JSONObject jsonObject = new JSONObject();
		        		jsonObject.put("result", 1);
		        		if (oderNo != null) {
		                	jsonObject.put("param", oderNo);
		        		}
		                YiJieSDKPluginCallback.OnPay(jsonObject.toString());
		        	}
					catch (Exception e) {
		        		Logger.Error("YiJieSDKPlugin.onSuccess " + e.getMessage());
		        	}
				}
			};
		}
		
		// Parse or cast failures are logged, and no OnPay callback follows.
		try {
			// 解析参数
        	JSONObject jsonObject = (JSONObject)new JSONTokener(param).nextValue();
        	int unitPrice = jsonObject.optInt("unitPrice");
        	String itemName = jsonObject.optString("itemName");
        	int count = jsonObject.optInt("count");
        	String callbackInfo = jsonObject.optString("callbackInfo");
        	String callbackUrl = jsonObject.optString("callbackUrl");
        	
	        // 通过逸界支付
	        SFOnlineHelper.pay(YLActivity.GetInstance(), unitPrice, itemName, count, callbackInfo, callbackUrl, payListener);
        }
        catch (Exception e) {
    		Logger.Error("YiJieSDKPlugin.Pay " + e.getMessage());
    	}
	}});
	}
	
	/**
	 * Expects {"key":...,"value":...}; a missing key or value is sent as "".
	 */
	public static void SetData(final String param)
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		try {
			// 解析参数
        	JSONObject jsonObject = (JSONObject)new JSONTokener(param).nextValue();
        	String key = jsonObject.optString("key");
        	String value = jsonObject.optString("value");
			
	        SFOnlineHelper.setData(YLActivity.GetInstance(), key, value);
		}
		catch (Exception e) {
    		Logger.Error("YiJieSDKPlugin.SetData " + e.getMessage());
    	}
	}});
	}
	
	/**
	 * Every field is read as a string, so a numeric roleLevel such as 5 is passed on as "5".
	 */
	public static void SetRoleData(final String param)
	{
		YLActivity.GetInstance().runOnUiThread(new Runnable() {
			public void run() {
		try {
			// 解析参数
        	JSONObject jsonObject = (JSONObject)new JSONTokener(param).nextValue();
        	String roleId = jsonObject.optString("roleId");
        	String roleName = jsonObject.optString("roleName");
        	String roleLevel = jsonObject.optString("roleLevel");
        	String zoneId = jsonObject.optString("zoneId");
        	String zoneName = jsonObject.optString("zoneName");
			
	        // Missing fields reach the SDK as empty strings, not null.
	        SFOnlineHelper.setRoleData(YLActivity.GetInstance(), roleId, roleName, roleLevel, zoneId, zoneName);
		}
		catch (Exception e) {
    		Logger.Error("YiJieSDKPlugin.SetRoleData " + e.getMessage());
    	}
	}});
	}
	
}
