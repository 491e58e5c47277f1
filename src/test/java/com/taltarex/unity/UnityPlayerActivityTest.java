/*
 * Drives the game's launch path under Robolectric and checks what reaches the native side through
 * the NativeLibrary record. It covers the splash handing over to the player activity, deep-link
 * launch info, lifecycle callbacks together with the wake lock, and callbacks being held back
 * until the library counts as loaded. Each test starts with an empty record and the library marked
 * as loaded.
 */
package com.taltarex.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.taltarex.unity.plugin.AndroidPlugin;
import com.taltarex.unity.plugin.AndroidPluginCallback;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	@Before
	public void setUp() {
		// The record is cleared before loading, so calls left over from an earlier test in the
		// same JVM cannot satisfy these assertions.
		NativeLibrary.Clear();
		AndroidPlugin.LoadLibrary("main");
	}

	@Test
	public void splashLeadsToUnityPlayerActivity() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof UnityApplication);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Nothing is started at setup. Advancing the main looper by two seconds lets the splash's
		// delayed start run, after which the splash is expected to be finishing.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
		assertSame(activity, YLActivity.GetInstance());
		assertTrue(shadowOf(activity).getContentView() instanceof com.unity3d.player.UnityPlayer);
	}

	@Test
	public void viewIntentGivesLaunchInfo() throws Exception {
		// The query contains a percent-encoded space. GetAppLaunchInfo is expected to decode it in
		// both "query" and args.name.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mhsyer://room/join?id=7&name=a%20b"));
		ActivityController<UnityPlayerActivity> controller =
				Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
		JSONObject json = new JSONObject(AndroidPlugin.GetAppLaunchInfo());
		assertEquals("mhsyer", json.getString("scheme"));
		assertEquals("room", json.getString("host"));
		assertEquals("/join", json.getString("path"));
		assertEquals("id=7&name=a b", json.getString("query"));
		assertEquals("a b", json.getJSONObject("args").getString("name"));

		// A new intent replaces the launch info. With no query in the URI, the JSON has no "args"
		// key at all.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mhsyer://shop")));
		json = new JSONObject(AndroidPlugin.GetAppLaunchInfo());
		assertEquals("shop", json.getString("host"));
		assertFalse(json.has("args"));
	}

	@Test
	public void lifecycleReachesTheGame() {
		ActivityController<UnityPlayerActivity> controller =
				Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// The first foreground report after setup is expected to carry 0 as its seconds argument.
		assertEquals(0, NativeLibrary.Last("AndroidPluginCallback.JNIOnEnterForeground")[0]);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.pause();
		ShadowLooper.idleMainLooper();
		assertNotNull(NativeLibrary.Last("AndroidPluginCallback.JNIOnEnterBackground"));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.resume();
		ShadowLooper.idleMainLooper();
		// Two foreground calls: one from the initial setup and one from this resume.
		assertEquals(2, NativeLibrary.Calls("AndroidPluginCallback.JNIOnEnterForeground").size());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		assertEquals(KeyEvent.KEYCODE_BACK, NativeLibrary.Last("AndroidPluginCallback.JNIOnKeyUp")[0]);

		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertNotNull(NativeLibrary.Last("AndroidPluginCallback.JNIOnTerminate"));
	}

	@Test
	public void callbacksReachTheLibraryOnlyOnceLoaded() {
		// Clears the loaded flag by reflection. The "early" log then has to leave no record at
		// all, which proves callbacks are dropped while the library is not loaded, not merely
		// delayed.
		ReflectionHelpers.setStaticField(AndroidPlugin.class, "s_Loaded", false);
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		AndroidPluginCallback.OnPrintLog("early");
		ShadowLooper.idleMainLooper();
		assertTrue(NativeLibrary.CALLS.isEmpty());

		AndroidPlugin.LoadLibrary("main");
		assertTrue(AndroidPlugin.IsLibraryLoaded());
		AndroidPluginCallback.OnPrintLog("late");
		ShadowLooper.idleMainLooper();
		assertEquals("late", NativeLibrary.Last("AndroidPluginCallback.JNIOnPrintLog")[0]);
	}
}
