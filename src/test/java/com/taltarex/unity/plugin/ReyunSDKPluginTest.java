/*
 * Checks that ReyunSDKPlugin entry points forward their arguments to ReYunTrack and ReYunGame in
 * call order, as recorded by EventLog.Reyun. It also checks that GetDeviceId returns the same
 * non-null value twice.
 */
package com.taltarex.unity.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.reyun.sdk.ReYunGame;
import com.taltarex.unity.UnityPlayerActivity;
import com.tendcloud.tenddata.EventLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReyunSDKPluginTest {
	@Test
	public void entryPointsRecordValuesInOrder() {
		AndroidPlugin.LoadLibrary("main");
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// Cleared after the activity is built, so the expected list begins with the two init
		// calls.
		EventLog.Reyun.Clear();
		ReyunSDKPlugin.InitWithKeyAndChannelId("k", "c");
		ReyunSDKPlugin.GameInitWithKeyAndChannelId("gk", "gc");
		// Posted work from the two inits runs here, before the device id is read.
		shadowOf(Looper.getMainLooper()).idle();
		String id = ReyunSDKPlugin.GetDeviceId();
		assertNotNull(id);
		assertEquals(id, ReyunSDKPlugin.GetDeviceId());
		ReyunSDKPlugin.GameSetLoginWithAccountID("a", 1, "n", "s");
		ReyunSDKPlugin.GameSetRegisterWithAccountID("a", "n", "t", "s");
		ReyunSDKPlugin.SetEvent("e");
		ReyunSDKPlugin.SetLoginSuccessBusiness("acc");
		ReyunSDKPlugin.SetPaymentStart("o", "wx", "CNY", 6.5f);
		ReyunSDKPlugin.SetPayment("o", "wx", "CNY", 6.5f);
		ReyunSDKPlugin.SetRegisterWithAccountID("a");
		ReyunSDKPlugin.ExitSdk();
		// The game-side login and register calls are recorded with Gender.UNKNOWN and "-1" added
		// by the plugin, and ExitSdk records the track exit before the game exit.
		ReYunGame.Gender u = ReYunGame.Gender.UNKNOWN;
		assertEquals(asList(asList("ReYunTrack.initWithKeyAndChannelId", "k", "c"), asList("ReYunGame.initWithKeyAndChannelId", "gk", "gc"),
				asList("ReYunGame.setLoginWithAccountID", "a", 1, "n", "s", u, "-1"),
				asList("ReYunGame.setRegisterWithAccountID", "a", "n", u, "-1", "t", "s"), asList("ReYunTrack.setEvent", "e"),
				asList("ReYunTrack.setLoginSuccessBusiness", "acc"), asList("ReYunTrack.setPaymentStart", "o", "wx", "CNY", 6.5f),
				asList("ReYunTrack.setPayment", "o", "wx", "CNY", 6.5f), asList("ReYunTrack.setRegisterWithAccountID", "a"),
				asList("ReYunTrack.exitSdk"), asList("ReYunGame.exitSdk")), EventLog.Reyun.Events());
	}
}
