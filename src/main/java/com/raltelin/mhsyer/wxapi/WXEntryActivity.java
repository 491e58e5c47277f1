/*
 * WeChat hands its requests and responses to this activity of the app's package. The intent goes
 * to the shared IWXAPI; requests and responses go on to WXSDKPluginCallback, and the activity
 * finishes, as it does at once when the SDK does not handle the intent.
 */
package com.raltelin.mhsyer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.taltarex.unity.plugin.WXSDKPlugin;
import com.taltarex.unity.plugin.WXSDKPluginCallback;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		HandleIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		HandleIntent(intent);
	}
	
	private void HandleIntent(Intent intent)
	{
		IWXAPI api = WXSDKPlugin.GetApi();
		if (null == api || !api.handleIntent(intent, this))
		{
			finish();
		}
	}
	
	@Override
	public void onReq(BaseReq req)
	{
		WXSDKPluginCallback.OnWXReq(req);
		finish();
	}
	
	@Override
	public void onResp(BaseResp resp)
	{
		WXSDKPluginCallback.OnWXResp(resp);
		finish();
	}
}
