/*
 * Tests the XG push plugin. Register reports a token through JNIOnRegisterResult that is read from
 * a file the plugin keeps under external storage, and tag and unregister calls report their
 * results. Local notifications are scheduled with AlarmManager, shown when the alarm fires and
 * cancelled together. setUp grants external storage write permission and mounts external storage
 * so the token file can be written, then clears recorded calls before loading the library and
 * building the activity.
 */
package com.taltarex.unity.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XGSDKPluginTest {
	private static final String C = "XGSDKPluginCallback.";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NativeLibrary.Clear();
		AndroidPlugin.LoadLibrary("main");
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers, idles so the result arrives, requires result code 0 and returns the token passed
	 * as the second argument.
	 */
	private static String register() {
		XGSDKPlugin.Register();
		idle();
		Object[] args = NativeLibrary.Last(C + "JNIOnRegisterResult");
		assertEquals(0, args[0]);
		return (String) args[1];
	}

	/**
	 * Returns "" for directories and other non-regular paths, so the walk filter below can test
	 * every path; an IO failure is rethrown unchecked because the lambda cannot throw checked
	 * exceptions.
	 */
	private static String read(Path file) {
		try {
			return Files.isRegularFile(file) ? new String(Files.readAllBytes(file)) : "";
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void registerGivesTheMidKeptByExternalMidStorage() throws Exception {
		String token = register();
		assertFalse(token.isEmpty());
		// A second registration yields the same token.
		assertEquals(token, register());

		// The token is the one in ExternalMidStorage's file: changing it there changes the token.
		Path file;
		try (Stream<Path> walk = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
			// Locates the file whose contents end with a comma, the token and a newline; get
			// throws if no such file exists.
			file = walk.filter(f -> read(f).endsWith("," + token + "\n")).findFirst().get();
		}
		Files.write(file, read(file).replace(token, "ABC123").getBytes());
		// After the token in the file is rewritten, Register reports the new value, so the token
		// is read back from the file rather than kept in memory.
		assertEquals("ABC123", register());
	}

	@Test
	public void tagsAndUnregisterSendTheirResults() {
		XGSDKPlugin.SetTag("vip");
		XGSDKPlugin.DeleteTag("old");
		XGSDKPlugin.Unregister();
		// An empty tag and a null tag produce no callback, which is why each result callback is
		// called only once below.
		XGSDKPlugin.SetTag("");
		XGSDKPlugin.DeleteTag(null);
		idle();
		assertArrayEquals(new Object[] {0, "vip"}, NativeLibrary.Last(C + "JNIOnSetTagResult"));
		assertArrayEquals(new Object[] {0, "old"}, NativeLibrary.Last(C + "JNIOnDeleteTagResult"));
		assertArrayEquals(new Object[] {0}, NativeLibrary.Last(C + "JNIOnUnregisterResult"));
		assertEquals(1, NativeLibrary.Calls(C + "JNIOnSetTagResult").size());
		assertEquals(1, NativeLibrary.Calls(C + "JNIOnDeleteTagResult").size());
	}

	@Test
	public void localNotificationIsScheduledShownAndCleared() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		XGSDKPlugin.AddLocalNotification("2027-01-02 08:30:00", "text", 0, "");
		// Only the first call schedules an alarm: the second uses slashes and no seconds, and the
		// third has empty text.
		XGSDKPlugin.AddLocalNotification("2027/01/02 08:30", "text", 0, "");
		XGSDKPlugin.AddLocalNotification("2027-01-02 09:00:00", "", 0, "");
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		// The trigger time equals 08:30 on that date in the default time zone, parsed the same
		// way.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-01-02 08:30").getTime(), alarm.getTriggerAtMs());

		// Firing the alarm's PendingIntent and idling posts one notification, titled with the
		// app_name string and holding the given text.
		alarm.operation.send();
		idle();
		List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(app.getString(app.getResources().getIdentifier("app_name", "string", app.getPackageName())),
				shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("text", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

		XGSDKPlugin.AddLocalNotification("2027-01-03 10:00:00", "later", 0, "");
		// CancelAllLocalNotifications leaves no alarm scheduled, including the one just added.
		XGSDKPlugin.CancelAllLocalNotifications();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
