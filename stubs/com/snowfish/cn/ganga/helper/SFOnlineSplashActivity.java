/*
 * Stand-in for the YiJie (SnowFish) channel SDK's splash screen, which is not served: it shows a
 * full-screen view in getBackgroundColor() and calls onSplashStop() after a short delay.
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class SFOnlineSplashActivity extends Activity {
	private static final long SPLASH_MILLIS = 1500;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_MILLIS);
	}
}
