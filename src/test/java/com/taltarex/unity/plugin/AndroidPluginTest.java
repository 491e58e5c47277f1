/*
 * Exercises AndroidPlugin's static entry points against a live UnityPlayerActivity. Each test
 * builds the activity with the library loaded, then clears the record so that only callbacks
 * caused by the test are seen. Calls whose work is posted to the main thread need idle() before
 * asserting. Answers come either as return values or as JNIOn callbacks read through Last. The
 * tests cover broadcasts, vibration, the edit dialog, ids, intents, images and files, device
 * figures, the status bar, and rejection of bad JSON input.
 */
package com.taltarex.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.InputType;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltarex.unity.NativeLibrary;
import com.taltarex.unity.UnityPlayerActivity;
import com.taltarex.unity.view.UnityEditTextDialog;
import com.taltarex.unity.view.UnityEditTextStyle;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<UnityPlayerActivity> controller;
	private UnityPlayerActivity activity;

	@Before
	public void setUp() {
		AndroidPlugin.LoadLibrary("main");
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		activity = controller.get();
		// Cleared after setup so the lifecycle callbacks from building the activity are not
		// counted.
		NativeLibrary.Clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String Last(String name) {
		Object[] args = NativeLibrary.Last("AndroidPluginCallback.JNIOn" + name);
		// Gives null when the callback never happened, "" for a call with no arguments, and
		// otherwise the first argument as text; for example, JNIOnGetKeyboardHeight(600) becomes
		// "600".
		return args == null ? null : args.length == 0 ? "" : String.valueOf(args[0]);
	}

	@Test
	public void networkChangeAndBatteryReachGameWhileResumed() throws Exception {
		activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
		idle();
		assertEquals("", Last("NetworkChanged"));
		assertEquals(90, new JSONObject(AndroidPlugin.GetDeviceState()).getInt("batteryLevel"));

		controller.pause();
		// After pause, the record is cleared so the earlier NetworkChanged cannot count. A new
		// connectivity broadcast must then leave nothing.
		NativeLibrary.Clear();
		activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle();
		assertNull(Last("NetworkChanged"));
	}

	@Test
	public void vibrateRunsHalfASecond() {
		AndroidPlugin.Vibrate();
		idle();
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
	}

	private static <T extends View> T Find(View view, Class<T> type) {
		// Depth-first search in child order that returns the first view of the type, or null when
		// there is none.
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = Find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void editDialogShowsTypesReturnsHidesAndMeasuresKeyboard() {
		UnityEditTextStyle style = AndroidPlugin.NewEditTextStyle();
		// left, top, width and height are expected to become the margins and size of the edit
		// text's parent box.
		style.left = 10; style.top = 20; style.width = 300; style.height = 80; style.clearable = true;
		AndroidPlugin.ShowEditDialog("abc", style);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("", Last("EditDialogShow"));
		EditText edit = Find(dialog.getWindow().getDecorView(), EditText.class);
		RelativeLayout.MarginLayoutParams box = (RelativeLayout.MarginLayoutParams) ((View) edit.getParent()).getLayoutParams();
		assertEquals(10, box.leftMargin); assertEquals(20, box.topMargin);
		assertEquals(300, box.width); assertEquals(80, box.height);
		ImageButton clear = Find(dialog.getWindow().getDecorView(), ImageButton.class);
		assertEquals(View.VISIBLE, clear.getVisibility());
		assertTrue(clear.getDrawable().getCurrent() instanceof BitmapDrawable);

		// the soft keyboard covers the lower 600 px of the dialog's window
		View root = dialog.getWindow().getDecorView();
		// Lays the decor view out taller than its measured height and fires a global layout, from
		// which the plugin is expected to derive and report the 600.
		root.layout(0, 0, root.getWidth(), root.getHeight() + 600);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		idle();
		assertEquals(600, AndroidPlugin.GetKeyboardHeight());
		assertEquals("600", Last("GetKeyboardHeight"));

		AndroidPlugin.SetEditText("hello");
		idle();
		assertEquals("hello", Last("InputTextChanged"));
		// Done closes the dialog, reports InputReturn, and brings the hide count to one.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("", Last("InputReturn"));
		assertEquals(1, NativeLibrary.Calls("AndroidPluginCallback.JNIOnEditDialogHide").size());

		style.passable = true;
		// The test keeps the dialog and EditText found after the first show, so it expects later
		// ShowEditDialog calls to reuse them.
		AndroidPlugin.ShowEditDialog("x", style);
		idle();
		((View) edit.getParent().getParent()).performClick();
		idle();
		assertNotNull(NativeLibrary.Last("AndroidPluginCallback.JNIOnEditDialogClick"));
		assertFalse(dialog.isShowing());

		style.inputMode = UnityEditTextDialog.INPUT_MODE_NUM;
		AndroidPlugin.ShowEditDialog("y", style);
		idle();
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType() & InputType.TYPE_MASK_CLASS);
		AndroidPlugin.HideEditDialog();
		idle();
		assertFalse(dialog.isShowing());
		// Three hides: Done, the passable click, and HideEditDialog.
		assertEquals(3, NativeLibrary.Calls("AndroidPluginCallback.JNIOnEditDialogHide").size());
	}

	@Test
	public void quitFinishesActivity() {
		AndroidPlugin.Quit();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uniqueIdIsCachedUpperHexEvenWithoutBluetooth() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		String id = AndroidPlugin.GetUniqueID();
		// Expects 32 upper-case hex characters without Bluetooth, and the same value from a second
		// call.
		assertTrue(id, id.matches("[0-9A-F]{32}"));
		assertEquals(id, AndroidPlugin.GetUniqueID());
	}

	@Test
	public void openUrlStartsView() {
		AndroidPlugin.OpenUrl("https://example.com/a?b=1");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/a?b=1", intent.getDataString());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void screenScaleIsHalfDensity() {
		// xxhdpi has a density of 3, so half of it is 1.5.
		assertEquals(1.5f, AndroidPlugin.GetScreenScale(), 0.001f);
	}

	@Test
	public void permissionCheck() {
		// Robolectric grants no runtime permissions until grantPermissions is called.
		assertFalse(AndroidPlugin.CheckPermission(Manifest.permission.CAMERA));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		assertTrue(AndroidPlugin.CheckPermission(Manifest.permission.CAMERA));
		assertTrue(AndroidPlugin.CheckPermission(Manifest.permission.RECORD_AUDIO));
	}

	@Test
	public void clipboardRoundTrip() {
		AndroidPlugin.SetClipboardText("copied");
		// GetClipboardText answers through the JNIOnGetClipboardText callback and not through a
		// return value.
		AndroidPlugin.GetClipboardText();
		idle();
		assertEquals("copied", Last("GetClipboardText"));
	}

	@Test
	public void packageAndAppFacts() throws Exception {
		assertEquals("com.raltelin.mhsyer", new JSONObject(AndroidPlugin.GetPackageInfo()).getString("packageName"));
		assertTrue(AndroidPlugin.GetAllPackageInfos().contains("\"com.raltelin.mhsyer\""));
		assertTrue(AndroidPlugin.GetProcessNames().contains("com.raltelin.mhsyer"));
		assertEquals(activity.getFilesDir().getAbsolutePath(), AndroidPlugin.GetInternalStoragePath());
		// as a manifest <meta-data android:name="CHANNEL" android:value="5"/> gives
		android.os.Bundle meta = new android.os.Bundle();
		meta.putInt("CHANNEL", 5);
		// The metadata value is stored as an int 5 and is expected back as the string "5".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
		assertEquals("5", AndroidPlugin.GetAppMetaData("CHANNEL"));
		File apk = tmp.newFile("app.apk");
		// Builds a one-entry zip whose entry comment is "store-7", then points sourceDir at it so
		// GetZipEntryComment reads this file, and restores sourceDir afterwards.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			ZipEntry entry = new ZipEntry("META-INF/channel");
			entry.setComment("store-7");
			zip.putNextEntry(entry);
		}
		String sourceDir = activity.getApplicationInfo().sourceDir;
		activity.getApplicationInfo().sourceDir = apk.getPath();
		assertEquals("store-7", AndroidPlugin.GetZipEntryComment("META-INF/channel"));
		activity.getApplicationInfo().sourceDir = sourceDir;
	}

	@Test
	public void photographSavesScaledCameraResult() throws Exception {
		File out = new File(tmp.getRoot(), "photo.jpg");
		// Asks for a 20 by 20 cropped save of the camera shot.
		AndroidPlugin.Photograph("{\"savePath\":\"" + out + "\",\"width\":20,\"height\":20,\"crop\":true}");
		idle();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap shot = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		// Answers the camera request as a thumbnail-style result: an 80 by 40 bitmap in the "data"
		// extra. The plugin is expected to crop and scale it to 20 by 20 and report
		// {"result":true}.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		idle();
		assertEquals("{\"result\":true}", Last("Photograph"));
		Bitmap saved = BitmapFactory.decodeFile(out.getPath());
		assertEquals(20, saved.getWidth()); assertEquals(20, saved.getHeight());
	}

	private File MadeImage() throws Exception {
		File src = tmp.newFile("src.png");
		// A 100 by 50 red PNG. SaveThumbnail is expected to turn it into 30 by 30.
		Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(src)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return src;
	}

	@Test
	public void saveThumbnailScalesMadeImage() throws Exception {
		File dest = new File(tmp.getRoot(), "thumb.png");
		assertTrue(AndroidPlugin.SaveThumbnail("{\"sourcePath\":\"" + MadeImage() + "\",\"savePath\":\"" + dest
				+ "\",\"width\":30,\"height\":30,\"crop\":true,\"circle\":true,\"alpha\":true}"));
		Bitmap saved = BitmapFactory.decodeFile(dest.getPath());
		assertEquals(30, saved.getWidth());
		assertEquals(30, saved.getHeight());
	}

	/** Robolectric's legacy ImageDecoder shadow lacks SDK 35's file descriptor nCreate, which insertImage uses. */
	@Implements(ImageDecoder.class)
	public static class FileImageDecoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) throws IOException {
			// Wraps the descriptor in a stream and delegates to the stream form of nCreate from
			// ShadowImageDecoder, with a 4096-byte buffer.
			return nCreate(new FileInputStream(fd), new byte[4096], animated, src);
		}
	}

	@Test
	@Config(shadows = FileImageDecoder.class)
	public void saveToAlbumInsertsAndScans() throws Exception {
		File src = MadeImage();
		AndroidPlugin.SaveImageToPhotoAlbum(src.getPath());
		assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + src.getAbsolutePath(), scan.getDataString());
	}

	@Test
	public void deviceFigures() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// An LTE network type is expected to be reported as "4G".
		shadowOf((TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		JSONObject device = new JSONObject(AndroidPlugin.GetDeviceInfo());
		assertEquals(android.os.Build.MODEL, device.getString("model"));
		assertEquals("4G", device.getString("networkClass"));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// The test expects TYPE_MOBILE from the shadow's default active network. With no active
		// network, the type is -1 and available is false.
		assertEquals(ConnectivityManager.TYPE_MOBILE, new JSONObject(AndroidPlugin.GetNetworkInfo()).getInt("networkType"));
		shadowOf(cm).setActiveNetworkInfo(null);
		JSONObject network = new JSONObject(AndroidPlugin.GetNetworkInfo());
		assertEquals(-1, network.getInt("networkType"));
		assertFalse(network.getBoolean("available"));
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 3 GiB and 1 GiB are expected to come back as 3072 and 1024, so the figures are in MiB.
		memory.totalMem = 3L << 30;
		memory.availMem = 1L << 30;
		shadowOf((ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		JSONObject mem = new JSONObject(AndroidPlugin.GetMemoryInfo());
		assertEquals(3072, mem.getLong("totalMem"));
		assertEquals(1024, mem.getLong("availMem"));
	}

	@Test
	public void statusBarColourAndVisibility() {
		AndroidPlugin.SetStatusBarColor("#FF0000");
		idle();
		assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
		// An unparseable colour leaves the status bar at the previous red.
		AndroidPlugin.SetStatusBarColor("not a colour");
		idle();
		assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
		AndroidPlugin.SetStatusBarVisible(true);
		idle();
		// Showing the status bar clears FLAG_FULLSCREEN, and hiding it sets the flag.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AndroidPlugin.SetStatusBarVisible(false);
		idle();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void rejectsEmptyPathsAndNonObjectJson() throws Exception {
		String src = MadeImage().getPath();
		String dest = new File(tmp.getRoot(), "d.png").getPath();
		// Each call here has an empty path, an empty text, or JSON that is not an object. None may
		// write dest, and neither Photograph nor CropImage may start an activity.
		assertFalse(AndroidPlugin.SaveThumbnail("{\"sourcePath\":\"\",\"savePath\":\"" + dest + "\",\"width\":9,\"height\":9}"));
		assertFalse(AndroidPlugin.SaveThumbnail("{\"sourcePath\":\"" + src + "\",\"savePath\":\"\",\"width\":9,\"height\":9}"));
		assertFalse(AndroidPlugin.SaveThumbnail("[\"" + src + "\"]"));
		assertFalse(AndroidPlugin.CreateQRCode("{\"savePath\":\"" + dest + "\",\"text\":\"\"}"));
		assertFalse(AndroidPlugin.CreateQRCode("\"text\""));
		assertFalse(new File(dest).exists());
		AndroidPlugin.Photograph("{\"savePath\":\"\"}");
		AndroidPlugin.Photograph("[1]");
		AndroidPlugin.CropImage("{\"sourcePath\":\"\",\"savePath\":\"" + dest + "\"}");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
