/*
 * Activity that makes itself reachable through a static instance, turns VIEW intents into a JSON
 * launch string, and passes lifecycle, key-up and activity-result events on to AndroidPlugin and
 * AndroidPluginCallback. While resumed it holds a bright-screen wake lock and keeps receivers
 * registered. Pausing releases both and records the time, so the next resume can report how many
 * seconds were spent in the background. Ten minutes after the latest full-brightness request the
 * bright lock is swapped for a dim one, and raising the system brightness setting brings full
 * brightness back.
 */
package com.taltarex.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltarex.unity.plugin.AndroidPlugin;
import com.taltarex.unity.plugin.AndroidPluginCallback;
import com.taltarex.unity.receiver.ReceiverManager;
import com.taltarex.unity.util.Logger;
import com.taltarex.unity.view.ViewManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class YLActivity extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to that same activity,
	 * so it is null before the first create and after the last destroy.
	 */
	protected static YLActivity instance;

	/**
	 * 获取Context
	 *
	 * @return 返回当前Activity的Context
	 */
	public static YLActivity GetInstance() {
		return instance;
	}

	private String launchInfo;
	private ViewManager viewManager;

	// 屏幕常亮
	private long enterBgTime;
	private PowerManager mPowerMgr;
	private WakeLock mDimWakeLock;
	private WakeLock mFullWakeLock;
	private Timer mWakeTimer;
	private ContentObserver mBrightnessObserver;

	/**
	 * 获取资源id
	 *
	 * @param name 获要取的资源名称
	 * @param type 资源类型
	 * @return 返回id，找不到则返回0
	 */
	public static int GetIdentifier(final String name, final String type) {
		// Returns 0 when no activity exists yet or an argument is null; otherwise the name is
		// looked up in this app's own package, which also gives 0 when nothing matches.
		if (YLActivity.GetInstance() == null || name == null || type == null)
			return 0;

		return YLActivity.GetInstance().getResources()
				.getIdentifier(name, type, YLActivity.GetInstance().getPackageName());
	}

	public String GetLaunchInfo() {
		return launchInfo;
	}

	public ViewManager GetViewManager() {
		return viewManager;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result, whatever its request code, is passed on to AndroidPlugin after the
		// framework has handled it.
		AndroidPlugin.SetActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before the view manager and plugin setup, so anything they reach through
		// GetInstance already sees this activity.
		instance = this;
	    viewManager = new ViewManager(this);
		AndroidPlugin.SetAssetManager(getAssets());

		// A null result keeps the earlier launch info instead of clearing it; the same rule
		// applies in onNewIntent.
		String launchInfo = GetLaunchInfo(getIntent());
		if (launchInfo != null) {
			this.launchInfo = launchInfo;
		}
	}

	@Override
	protected void onDestroy() {
		AndroidPluginCallback.OnTerminate();
		super.onDestroy();

		// A newer activity may already have replaced the static instance, so it is cleared only
		// while it still refers to this one.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 按下键盘
		AndroidPluginCallback.OnKeyUp(keyCode);
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this intent rather than the one that first
		// started the activity.
		setIntent(intent);

		// 获取外部调用信息
		String launchInfo = GetLaunchInfo(intent);
		if (launchInfo != null) {
			this.launchInfo = launchInfo;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		ReleaseWakeLock();

		ReceiverManager.UnregisterReceivers(this);
		// Activity即将停止
		AndroidPluginCallback.OnEnterBackground();
		// Recorded so that onResume can report how long the app was in the background.
		enterBgTime = System.currentTimeMillis();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RequestFullBrightness();
		ReceiverManager.RegisterReceivers(this);

		// Zero means no pause has been recorded, so 0 seconds is reported. For example, a pause at
		// 1000000 ms followed by a resume at 1065500 ms reports 65, because integer division drops
		// the remainder. The field is then reset to 0.
		if (enterBgTime == 0) {
			AndroidPluginCallback.OnEnterForeground(0);
		} else {
			AndroidPluginCallback
					.OnEnterForeground((int) ((System.currentTimeMillis() - enterBgTime) / 1000));
			enterBgTime = 0;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/*
	 * 取得外部调用信息
	 */
	private String GetLaunchInfo(Intent intent) {
		if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri data = intent.getData();
			if (data == null) {
				return null;
			}

			try {
				JSONObject json = new JSONObject();
				if (data.getScheme() != null) {
					json.put("scheme", data.getScheme());
				}
				if (data.getHost() != null) {
					json.put("host", data.getHost());
				}
				if (data.getPath() != null) {
					json.put("path", data.getPath());
				}
				if (data.getQuery() != null) {
					json.put("query", data.getQuery());

					JSONObject argsJson = new JSONObject();
					// getQueryParameter returns the first value for a key, so a repeated key keeps
					// only its first value in args.
					for (String key : data.getQueryParameterNames()) {
						argsJson.put(key, data.getQueryParameter(key));
					}

					json.put("args", argsJson);
				}

				return json.toString();
			} catch (Exception e) {
				// Any failure while building the JSON yields null, which the callers treat as no
				// new launch info.
				Logger.Error("GetLaunchInfo Fail: " + e.getMessage());
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

	/**
	 * 释放屏幕常亮
	 */
	private synchronized void ReleaseWakeLock() {
		// Undoes everything RequestFullBrightness sets up. Each field is nulled so a later request
		// rebuilds it and a second release does nothing.
		if (mDimWakeLock != null) {
			mDimWakeLock.release();
			mDimWakeLock = null;
		}
		if (mFullWakeLock != null) {
			mFullWakeLock.release();
			mFullWakeLock = null;
		}
		if (mWakeTimer != null) {
			mWakeTimer.cancel();
			mWakeTimer = null;
		}
		if (mBrightnessObserver != null) {
			this.getContentResolver().unregisterContentObserver(mBrightnessObserver);
			mBrightnessObserver = null;
		}
	}

	/**
	 * Swaps the bright lock for a dim one. It is called from the timer thread, which is why it
	 * locks the same monitor as the main-thread calls.
	 */
	private synchronized void RequestDimBrightness() {
		if (mPowerMgr == null) {
			mPowerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		}

		try {
			if (mFullWakeLock != null) {
				mFullWakeLock.release();
				mFullWakeLock = null;
			}

			if (mDimWakeLock == null) {
				// 保持屏幕常亮（允许变暗）
				mDimWakeLock = mPowerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "UnityPlayerActivity");
				mDimWakeLock.acquire();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 亮屏
	 */
	private synchronized void RequestFullBrightness() {
		if (mPowerMgr == null) {
			mPowerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		}

		try {
			if (mDimWakeLock != null) {
				mDimWakeLock.release();
				mDimWakeLock = null;
			}

			if (mFullWakeLock == null) {
				// 让屏幕变亮
				mFullWakeLock = mPowerMgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "UnityPlayerActivity");
				mFullWakeLock.acquire();
			}
		} catch (Exception e) {
		}

		// Each call restarts the countdown: the old timer is cancelled and replaced, so the switch
		// to dim comes 600000 ms (10 minutes) after the latest call.
		if (mWakeTimer != null) {
			mWakeTimer.cancel();
		}
		final Timer wakeTimer = mWakeTimer = new Timer();
		// 10分钟后转为暗屏常亮
		wakeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A task whose timer was cancelled after it started does nothing.
				synchronized (YLActivity.this) {
					if (mWakeTimer == wakeTimer) {
						RequestDimBrightness();
					}
				}
			}
		}, 600000);

		if (mBrightnessObserver == null) {
			// Created at most once per resume. The Handler binds to the calling thread's looper,
			// which is the main thread when this runs from onResume.
			mBrightnessObserver = new ContentObserver(new Handler()) {
				@Override
				public void onChange(boolean selfChange) {
					// The system brightness runs 0 to 255 and defaults to 255 when unset. A value
					// such as 200 (above 128) restores the bright lock and restarts the 10-minute
					// timer, while a value such as 100 changes nothing.
					int brightness = Settings.System.getInt(YLActivity.this.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, 255);
					if (brightness > 128) {
						RequestFullBrightness();
					}
				}
			};
			// Watches the brightness setting together with its descendant URIs; ReleaseWakeLock
			// unregisters it on pause.
			this.getContentResolver().registerContentObserver(
					Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true,
					mBrightnessObserver);
		}
	}
}
