/*
 * Robolectric tests of the Baidu location plugin's static entry points. They cover distance
 * between two points given as JSON, readings taken through the shadowed LocationManager, and a
 * radar upload, search and clear cycle. Each test clears the NativeLibrary record, loads "main"
 * through AndroidPlugin and builds a UnityPlayerActivity. It then drives the plugin and parses the
 * JSON that reached callbacks under the "BaiduLBSSDKPluginCallback." prefix. Results posted to the
 * main looper only arrive after ShadowLooper idles it, so every call is followed by an idle before
 * anything is asserted.
 */
package com.taltarex.unity.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaiduLBSSDKPluginTest {
	/**
	 * Joined with a callback method name to form the key that NativeLibrary.Last and
	 * NativeLibrary.Calls look up.
	 */
	static final String C = "BaiduLBSSDKPluginCallback.";
	UnityPlayerActivity activity;

	@Before
	public void setUp() {
		// Cleared before the library load and activity setup, in that order, so this test's
		// lookups start from an emptied record.
		NativeLibrary.Clear();
		AndroidPlugin.LoadLibrary("main");
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	@Test
	public void distanceBetweenTwoPoints() {
		// Beijing to Shanghai along the great circle
		assertEquals(1067312, BaiduLBSSDKPlugin.GetDistance("{\"srcLatitude\":39.9042,\"srcLongitude\":116.4074,"
				+ "\"dstLatitude\":31.2304,\"dstLongitude\":121.4737}"), 1);
		// Exact -1 with zero tolerance both for text that is not JSON and for JSON that is an
		// array rather than an object.
		assertEquals(-1, BaiduLBSSDKPlugin.GetDistance("not json"), 0);
		assertEquals(-1, BaiduLBSSDKPlugin.GetDistance("[1, 2]"), 0);
	}

	/**
	 * The fix is stamped with the current time so it is as fresh as the moment it is simulated;
	 * accuracy is what the plugin later reports as radius.
	 */
	static Location At(String provider, double latitude, double longitude, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * Parses the first argument of the most recent call to the named callback; if that callback
	 * was never called, Last gives null and indexing it throws.
	 */
	static JSONObject LastJson(String name) throws Exception {
		return new JSONObject((String) NativeLibrary.Last(C + name)[0]);
	}

	@Test
	public void locationReachesTheGame() throws Exception {
		// Both location permissions are granted before LocateStart, since the plugin requests
		// updates from the location service.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager lm = shadowOf((LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
		// The network fix is simulated before starting, so the first reading after LocateStart
		// carries these coordinates.
		lm.simulateLocation(At(LocationManager.NETWORK_PROVIDER, 39.9042, 116.4074, 35));
		// GPS is off, so only the network provider is used; scanSpan 1000 asks for a reading every
		// 1000 ms.
		BaiduLBSSDKPlugin.LocateInit("{\"locationMode\":0,\"coorType\":\"bd09ll\",\"scanSpan\":1000,\"openGps\":false}");
		BaiduLBSSDKPlugin.LocateStart();
		ShadowLooper.idleMainLooper();
		assertEquals(1, lm.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
		JSONObject jo = LastJson("JNIOnLocateReceive");
		// A network fix is reported as locType 161, and radius carries the 35 m accuracy set in
		// At.
		assertEquals(161, jo.getInt("locType"));
		assertEquals(39.9042, jo.getDouble("latitude"), 1e-9);
		assertEquals(116.4074, jo.getDouble("longitude"), 1e-9);
		assertEquals(35, jo.getDouble("radius"), 1e-6);
		assertTrue(jo.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// scanSpan repeats the reading with the device's new position, until LocateStop
		lm.simulateLocation(At(LocationManager.NETWORK_PROVIDER, 31.2304, 121.4737, 20));
		// Advancing the looper by exactly one scanSpan produces the next reading, which already
		// holds the Shanghai position.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(31.2304, LastJson("JNIOnLocateReceive").getDouble("latitude"), 1e-9);
		BaiduLBSSDKPlugin.LocateStop();
		ShadowLooper.idleMainLooper();
		assertTrue(lm.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		// The callback count is taken after stop and must not grow over the next 3 seconds, so no
		// repeat is left scheduled.
		int count = NativeLibrary.Calls(C + "JNIOnLocateReceive").size();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(count, NativeLibrary.Calls(C + "JNIOnLocateReceive").size());

		// openGps reads the GPS provider; no GPS position yet gives locType 62
		BaiduLBSSDKPlugin.LocateInit("{\"scanSpan\":0,\"openGps\":true}");
		BaiduLBSSDKPlugin.LocateStart();
		ShadowLooper.idleMainLooper();
		assertEquals(1, lm.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		assertEquals(62, LastJson("JNIOnLocateReceive").getInt("locType"));
		// The GPS fix arrives after the first reading, so the plugin is stopped and started again
		// to take a fresh one instead of waiting for a repeat.
		lm.simulateLocation(At(LocationManager.GPS_PROVIDER, 39.91, 116.4, 5));
		BaiduLBSSDKPlugin.LocateStop();
		BaiduLBSSDKPlugin.LocateStart();
		ShadowLooper.idleMainLooper();
		jo = LastJson("JNIOnLocateReceive");
		// A GPS fix is reported as locType 61.
		assertEquals(61, jo.getInt("locType"));
		assertEquals(39.91, jo.getDouble("latitude"), 1e-9);
		BaiduLBSSDKPlugin.LocateStop();
		ShadowLooper.idleMainLooper();
		assertTrue(lm.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	/**
	 * RadarInit switches the current radar user before the upload, and the user name is also sent
	 * as the comments; the idle delivers JNIOnRadarUpload.
	 */
	static void Upload(String user, double latitude, double longitude) {
		BaiduLBSSDKPlugin.RadarInit(user);
		BaiduLBSSDKPlugin.RadarUpload("{\"latitude\":" + latitude + ",\"longitude\":" + longitude + ",\"comments\":\"" + user + "\"}");
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Searches 5000 m around 39.91, 116.4, first page of up to 10 entries, as the user most
	 * recently set by RadarInit.
	 */
	static JSONObject Search() throws Exception {
		BaiduLBSSDKPlugin.RadarSearch("{\"latitude\":39.91,\"longitude\":116.4,\"radius\":5000,\"pageCapacity\":10,\"pageNum\":0}");
		ShadowLooper.idleMainLooper();
		return LastJson("JNIOnRadarSearch");
	}

	@Test
	public void radarUploadSearchAndClear() throws Exception {
		Upload("alice", 39.9, 116.4);
		assertEquals(0, NativeLibrary.Last(C + "JNIOnRadarUpload")[0]);
		Upload("carol", 31.2304, 121.4737);
		Upload("bob", 39.91, 116.4);
		// One JNIOnRadarUpload per upload, the first reporting 0.
		assertEquals(3, NativeLibrary.Calls(C + "JNIOnRadarUpload").size());

		JSONObject jo = Search();
		assertEquals(0, jo.getInt("errorCode"));
		// Only alice is found. Carol in Shanghai is far outside 5000 m, and bob is not listed even
		// though he sits exactly at the centre, because he is the searching user after the last
		// Upload.
		assertEquals(1, jo.getInt("totalNum"));
		JSONArray list = jo.getJSONArray("infoList");
		assertEquals(1, list.length());
		JSONObject alice = list.getJSONObject(0);
		assertEquals("alice", alice.getString("userID"));
		assertEquals("alice", alice.getString("comments"));
		assertEquals(39.9, alice.getDouble("latitude"), 1e-9);
		// alice is 0.01 degrees of latitude south of the centre, about 111195 m per degree times
		// 0.01, which gives 1112 m.
		assertEquals(1112, alice.getInt("distance"));

		// RadarClear as alice removes her record; bob then finds nobody
		BaiduLBSSDKPlugin.RadarInit("alice");
		BaiduLBSSDKPlugin.RadarClear();
		BaiduLBSSDKPlugin.RadarInit("bob");
		jo = Search();
		assertEquals(0, jo.getInt("totalNum"));
		// An empty result reports totalNum 0 and leaves out infoList altogether rather than
		// sending an empty array.
		assertFalse(jo.has("infoList"));
	}
}
