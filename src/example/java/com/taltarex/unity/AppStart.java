package com.taltarex.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltarex.unity.plugin.AndroidPlugin;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, run under Robolectric (mvn -B -Pstart test): the launcher's splash leads to the game's
 * activity, then the game loads its native library and calls the plugin; what reaches the game's
 * native side is printed by the NativeLibrary stand-in as "native <- ...".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("splash shown");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash ended, starting " + next.getComponent().getClassName());
		Robolectric.buildActivity(UnityPlayerActivity.class, next).setup();

		AndroidPlugin.LoadLibrary("main");
		System.out.println("IsLibraryLoaded: " + AndroidPlugin.IsLibraryLoaded());
		System.out.println("GetUniqueID: " + AndroidPlugin.GetUniqueID());
		System.out.println("GetScreenScale: " + AndroidPlugin.GetScreenScale());
		System.out.println("GetPackageInfo: " + AndroidPlugin.GetPackageInfo());
		AndroidPlugin.SetClipboardText("hello from the game");
		AndroidPlugin.GetClipboardText();
		ShadowLooper.idleMainLooper();
	}
}
