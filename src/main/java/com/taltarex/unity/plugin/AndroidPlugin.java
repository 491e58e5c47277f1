/*
 * Static bridge that a Unity-side caller invokes to reach Android features through the running
 * YLActivity: vibration, clipboard, the text edit dialog, picking, cropping and photographing
 * images, QR scanning and creation, and package, device, network, memory and traffic figures.
 * Methods that open another activity call startActivityForResult with one of four request codes,
 * and the host activity must forward its results to SetActivityResult, which routes them by code
 * and reports back through AndroidPluginCallback. Photograph leaves its options in the static
 * s_PhotographParam, which SetActivityResult reads and clears when the camera returns, so only one
 * capture can be pending at a time. Most getters return JSON text, and most methods catch
 * Throwable, log it and return null, false, 0 or -1 instead of throwing.
 */
package com.taltarex.unity.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.taltarex.unity.YLActivity;
import com.taltarex.unity.imagecrop.Crop;
import com.taltarex.unity.imageloader.MainActivity;
import com.taltarex.unity.model.DeviceInfo;
import com.taltarex.unity.model.DeviceState;
import com.taltarex.unity.model.NetworkInfo;
import com.taltarex.unity.util.BitmapUtil;
import com.taltarex.unity.util.Logger;
import com.taltarex.unity.util.ParamValidator;
import com.taltarex.unity.util.QRCodeUtil;
import com.taltarex.unity.view.UnityEditTextStyle;
import com.taltarex.unity.zxing.ActivityCapture;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AndroidPlugin {
    /**
     * Request codes tie each launched activity to its branch in SetActivityResult, so they must
     * stay distinct from each other and from any other codes the host activity uses.
     */
    private static final int RC_SELECT_IMAGE = 1;
    private static final int RC_SCAN_QRCODE = 2;
    private static final int RC_CROP_IMAGE = 3;
    private static final int RC_CAPTURE_IMAGE = 4;

    private static AssetManager s_AssetManager = null;
    private static boolean s_Loaded = false;

    /**
     * Cache for GetUniqueID; it stays null until a computation succeeds, so a failed attempt is
     * retried on the next call.
     */
    private static String s_UniqueID = null;
    /**
     * Reused buffers that GetMemoryInfo fills in place on every call, shared by all calls rather
     * than allocated per call.
     */
    private static ActivityManager.MemoryInfo s_ActiveMem = new ActivityManager.MemoryInfo();
    private static Debug.MemoryInfo s_DebugMem = new Debug.MemoryInfo();
    /**
     * Options for the pending camera capture: set by Photograph just before the camera starts,
     * read and then set back to null by the capture branch of SetActivityResult.
     */
    private static PhotographParam s_PhotographParam = null;

    /**
     * Posts to the UI thread and vibrates for a fixed 500 ms; the call returns before the
     * vibration happens, and failures are only logged.
     */
    static public void Vibrate() {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Vibrator vibrator = (Vibrator) YLActivity.GetInstance()
                            .getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                } catch (Throwable e) {
                    Logger.Error("AndroidPlugin.Vibrate " + e.toString());
                }
            }
        });
    }

    /**
     * The game calls this at its start; until it succeeds, every callback class drops its events.
     */
    public static void LoadLibrary(String name) {
        try {
            System.loadLibrary(name);
            s_Loaded = true;
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.LoadLibrary " + e.toString());
        }
    }

    public static boolean IsLibraryLoaded() {
        return s_Loaded;
    }

    /**
     * color is text such as "#FF0000" or "#80FF0000"; the bar is painted on the UI thread, and
     * text that is not a colour is logged.
     */
    public static void SetStatusBarColor(final String color) {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int value = Color.parseColor(color);
                    Window window = YLActivity.GetInstance().getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(value);
                } catch (Throwable e) {
                    Logger.Error("AndroidPlugin.SetStatusBarColor " + e.toString());
                }
            }
        });
    }

    /**
     * Shows or hides the status bar through the window's fullscreen flag, on the UI thread.
     */
    public static void SetStatusBarVisible(final boolean visible) {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    if (visible)
                        YLActivity.GetInstance().getWindow().clearFlags(flag);
                    else
                        YLActivity.GetInstance().getWindow().addFlags(flag);
                } catch (Throwable e) {
                    Logger.Error("AndroidPlugin.SetStatusBarVisible " + e.toString());
                }
            }
        });
    }

    /**
     * Must be called from the host activity's result handler; it branches on the request code, and
     * codes it does not know are ignored without any callback.
     */
    public static void SetActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its chosen paths in the "Files" extra; an empty array is
                // reported exactly like a cancel, as null.
                String[] paths = data.getStringArrayExtra("Files");
                if (paths.length == 0) {
                    AndroidPluginCallback.OnSelectImage(null);
                } else {
                    AndroidPluginCallback.OnSelectImage(paths);
                }
            } else {
                AndroidPluginCallback.OnSelectImage(null);
            }
        } else if (requestCode == RC_SCAN_QRCODE) {
            // Only a RESULT_OK scan sends a callback; a cancelled scan reports nothing to
            // OnScanQRCode.
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("result");
                if (result != null) {
                    AndroidPluginCallback.OnScanQRCode(result);
                } else {
                    AndroidPluginCallback.OnScanQRCode(null);
                }
            }
        } else if (requestCode == RC_CROP_IMAGE) {
            try {
                JSONObject json = new JSONObject();
                // result is 1 only for RESULT_OK; a cancel and the 404 error case both give 0.
                json.put("result", (resultCode == Activity.RESULT_OK ? 1 : 0));
                // 404 is the crop activity's error result code
                if (resultCode == 404) {
                    // The crop activity passes its failure as a serializable Throwable; only its
                    // message is forwarded, and without the extra the JSON carries just result 0.
                    Object value = data.getSerializableExtra("error");
                    if (value != null) {
                        Throwable error = (Throwable)value;
                        json.put("error", error.getMessage());
                    }
                }
                AndroidPluginCallback.OnCropImage(json.toString());
            } catch (Exception error) {
                Logger.Error("SetActivityResult cropImage " + error.getMessage());
            }
        } else if (requestCode == RC_CAPTURE_IMAGE) {
            // error records the first failure found; it stays null only on full success, which
            // gives {"result":true}, while any failure gives {"result":false,"msg":reason}.
            try {
                JSONObject json = new JSONObject();
                String error = null;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        // With no EXTRA_OUTPUT on the capture intent, the camera returns a small
                        // Bitmap in the "data" extra, and that is the image handled here.
                        Bitmap bitmap = (Bitmap)data.getExtras().get("data");
                        if (bitmap != null) {
                            if (s_PhotographParam == null) {
                                error = "photographParam is null ";
                            } else {
                                // Scaling happens only when both sizes are positive; for example
                                // width 200 with height 0 saves the camera bitmap unscaled.
                                if (s_PhotographParam.width > 0 && s_PhotographParam.height > 0) {
                                    Bitmap temp = BitmapUtil.GetThumbnail(bitmap, s_PhotographParam.width, s_PhotographParam.height, s_PhotographParam.crop);
                                    // The original is recycled once the thumbnail exists; if
                                    // GetThumbnail returned null, bitmap becomes null and the "get
                                    // thumbnail fail" message is reported.
                                    bitmap.recycle();
                                    bitmap = temp;
                                }
                                if (bitmap != null) {
                                    boolean saved = BitmapUtil.SaveBitmap(s_PhotographParam.savePath, bitmap);
                                    bitmap.recycle();
                                    if (!saved) {
                                        error = "save bitmap fail";
                                    }
                                } else {
                                    error = "get thumbnail fail";
                                }
                            }
                        } else {
                            error = "bitmap is null";
                        }
                    } else {
                        error = "data is null";
                    }
                } else {
                    error = "resultCode=" + resultCode;
                }
                // Cleared before reporting whatever the outcome, so a later result cannot reuse
                // the options of an earlier capture.
                s_PhotographParam = null;
                if (error == null) {
                    json.put("result", true);
                } else {
                    json.put("result", false);
                    json.put("msg", error);
                }
                // Exactly one OnPhotograph callback goes out per capture result unless building
                // the JSON throws.
                AndroidPluginCallback.OnPhotograph(json.toString());
            } catch (Exception error) {
                Logger.Error("SetActivityResult photograph " + error.getMessage());
            }
        }
    }

    public static void SetAssetManager(AssetManager assetManager) {
        s_AssetManager = assetManager;
    }

    /**
     * The three edit dialog methods only delegate to the activity's view manager and log any
     * failure, so callers never see an exception.
     */
    public static void ShowEditDialog(String text, UnityEditTextStyle style) {
        try {
            YLActivity.GetInstance().GetViewManager().ShowEditDialog(text, style);
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.ShowEditDialog " + e.toString());
        }
    }
    public static void HideEditDialog() {
        try {
            YLActivity.GetInstance().GetViewManager().HideEditDialog();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.HideEditDialog " + e.toString());
        }
    }
    public static void SetEditText(String text) {
        try {
            YLActivity.GetInstance().GetViewManager().SetEditText(text);
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.SetEditText " + e.toString());
        }
    }
    /**
     * Gives the caller a default style object to fill in and pass to ShowEditDialog.
     */
    public static UnityEditTextStyle NewEditTextStyle() {
        return new UnityEditTextStyle();
    }

    /**
     * Finishes the host activity.
     */
    public static void Quit() {
        YLActivity.GetInstance().finish();
    }

    /**
     * Opens the image picker, limited to maxNum selections; the chosen paths arrive later through
     * SetActivityResult and OnSelectImage.
     */
    public static void SelectImage(int maxNum) {
        try {
            Intent intent = new Intent(YLActivity.GetInstance(), MainActivity.class);
            intent.putExtra("maxSelection", maxNum);
            YLActivity.GetInstance().startActivityForResult(intent, RC_SELECT_IMAGE);
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.SelectImage " + e.toString());
        }
    }

    // Upper-case MD5 hex of several device identifiers, cached after the first call
    public static String GetUniqueID() {
        try {
            if (s_UniqueID != null) {
                return s_UniqueID;
            }

            // Twelve digits, each the length of one build field modulo 10; a seven-character MODEL
            // gives 7 and a twelve-character HOST gives 2, so the ID changes whenever any of these
            // lengths changes.
            String buildDigits = String.format("%d%d%d%d%d%d%d%d%d%d%d%d",
                    (Build.BOARD.length() % 10),
                    (Build.BRAND.length() % 10),
                    (Build.DEVICE.length() % 10),
                    (Build.DISPLAY.length() % 10),
                    (Build.HOST.length() % 10),
                    (Build.ID.length() % 10),
                    (Build.MANUFACTURER.length() % 10),
                    (Build.MODEL.length() % 10),
                    (Build.PRODUCT.length() % 10),
                    (Build.TAGS.length() % 10),
                    (Build.TYPE.length() % 10),
                    (Build.USER.length() % 10)
            );

            TelephonyManager tm = (TelephonyManager) YLActivity.GetInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // The device id may be null; null parts are skipped below, so the hashed text is
            // whichever of the identifiers are present, in a fixed order.
            String deviceId = tm.getDeviceId();

            String androidId = Settings.Secure.getString(YLActivity.GetInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            WifiManager wm = (WifiManager) YLActivity.GetInstance().getSystemService(Context.WIFI_SERVICE);
            String wifiMac = wm.getConnectionInfo().getMacAddress();
            // Any exception in gathering these values, for example from a missing permission,
            // falls to the catch below, which returns null and leaves the cache empty. A device
            // without Bluetooth has no adapter, and its address is skipped like the others.
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            String bluetoothAddress = ba != null ? ba.getAddress() : null;

            // Concatenation order is device id, build digits, Android ID, Wi-Fi MAC, then
            // Bluetooth address; changing the order changes the resulting ID.
            String serial = "";
            if (deviceId != null) {
                serial += deviceId;
            }
            if (buildDigits != null) {
                serial += buildDigits;
            }
            if (androidId != null) {
                serial += androidId;
            }
            if (wifiMac != null) {
                serial += wifiMac;
            }
            if (bluetoothAddress != null) {
                serial += bluetoothAddress;
            }

            MessageDigest mdigest = MessageDigest.getInstance("MD5");
            mdigest.update(serial.getBytes(), 0, serial.length());
            byte[] md5Data = mdigest.digest();
            String hex = new String();
            // Hex-encodes the 16 digest bytes into 32 characters; a byte of 0x0A is padded to
            // "0a", and toUpperCase later turns it into "0A".
            for (int i = 0; i < md5Data.length; i++) {
                int b = (0xFF & md5Data[i]);
                if (b <= 0xF)
                    hex += "0";
                hex += Integer.toHexString(b);
            }
            s_UniqueID = hex.toUpperCase();

            return s_UniqueID;
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetUniqueID " + e.toString());
        }
        return null;
    }

    /**
     * Null or empty URLs are ignored; otherwise the system picks a viewer for the URI, and when
     * none exists the exception is logged.
     */
    public static void OpenUrl(String url) {
        try {
            if (url != null && !"".equals(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                YLActivity.GetInstance().startActivity(intent);
            }
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.OpenUrl " + e.toString());
        }
    }

    /**
     * Halves the density when it is at least 2 and otherwise returns 1: density 3.0 gives 1.5, 2.0
     * gives 1, 1.5 gives 1, so the result never falls below 1.
     */
    public static float GetScreenScale() {
        try {
            DisplayMetrics metric = YLActivity.GetInstance().getResources().getDisplayMetrics();
            if (metric != null && metric.density >= 2)
                return metric.density / 2;
            else
                return 1;
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetScreenScale " + e.toString());
        }
        return 1;
    }
    /**
     * Returns 0 when the view manager cannot be reached.
     */
    public static int GetKeyboardHeight() {
        try {
            return YLActivity.GetInstance().GetViewManager().GetKeyboardHeight();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetKeyboardHeight " + e.toString());
        }
        return 0;
    }

    // Starts a short recording to find out whether the microphone is actually usable
    private static boolean IsMicrophoneAvailable() {
        AudioRecord recorder = null;
        try {
            int sampleRate = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            // Smallest buffer the platform accepts for 44100 Hz mono 16-bit PCM, enough for this
            // start-and-stop probe.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);
            recorder.startRecording();
            // The state is read immediately after startRecording; if recording could not start it
            // stays STOPPED and the probe reports false.
            int recording_state = recorder.getRecordingState();
            // Released before the state is checked, so the microphone is never left held by this
            // probe.
            recorder.release();
            if (recording_state != AudioRecord.RECORDSTATE_STOPPED)
                return true;
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.IsMicrophoneAvailable " + e.toString());
            if (recorder != null)
                recorder.release();
        }
        return false;
    }
    /**
     * Returns true only for a granted permission; RECORD_AUDIO must also pass a live microphone
     * probe, and null or empty names are false.
     */
    public static boolean CheckPermission(String permission) {
        try {
            if (permission == null || "".equals(permission))
                return false;

            int permissionState = ActivityCompat.checkSelfPermission(YLActivity.GetInstance(), permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED)
                return false;
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                return IsMicrophoneAvailable();
            }

            return true;
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.CheckPermission " + e.toString());
        }
        return false;
    }

    /**
     * Null text is ignored; the copy runs later on the UI thread with the label "CopyText", so the
     * clipboard is not yet updated when this method returns.
     */
    public static void SetClipboardText(final String text) {
        if (text == null)
            return;

        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager cmb = (ClipboardManager)YLActivity.GetInstance()
                            .getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("CopyText", text);
                    cmb.setPrimaryClip(clipData);
                } catch (Throwable e) {
                    Logger.Error("AndroidPlugin.SetClipboardText " + e.toString());
                }
            }
        });
    }
    /**
     * Returns nothing directly: the text arrives later through OnGetClipboardText, as null when
     * the clipboard is empty or holds no text; if an exception is thrown no callback is made.
     */
    public static void GetClipboardText() {
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClipboardManager cmb = (ClipboardManager)YLActivity.GetInstance()
                            .getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData clipData = cmb.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null) {
                            CharSequence itemText = item.getText();
                            String text = itemText != null ? itemText.toString() : null;
                            AndroidPluginCallback.OnGetClipboardText(text);
                            return;
                        }
                    }
                    AndroidPluginCallback.OnGetClipboardText(null);
                } catch (Throwable e) {
                    Logger.Error("AndroidPlugin.GetClipboardText " + e.toString());
                }
            }
        });
    }
    /**
     * JSON of this app's own package; "signatures" is an array of JSON strings made by
     * ParseSignature, with null entries for certificates that fail to parse.
     */
    public static String GetPackageInfo() {
        try {
            PackageInfo packInfo = GetCurrentPackageInfo();
            if (packInfo != null) {
                JSONObject json = new JSONObject();
                json.put("packageName", packInfo.packageName);
                if (packInfo.applicationInfo != null) {
                    json.put("processName", packInfo.applicationInfo.processName);
                }
                // Install and update times are milliseconds since the epoch.
                json.put("firstInstallTime", packInfo.firstInstallTime);
                json.put("lastUpdateTime", packInfo.lastUpdateTime);
                json.put("versionCode", packInfo.versionCode);
                json.put("versionName", packInfo.versionName);
                if (packInfo.signatures != null && packInfo.signatures.length != 0) {
                    JSONArray jsonSignatures = new JSONArray();
                    for (int i = 0 ; i < packInfo.signatures.length; ++i) {
                        String jsonItem = ParseSignature(packInfo.signatures[i]);
                        jsonSignatures.put(jsonItem);
                    }
                    json.put("signatures", jsonSignatures);
                }
                return json.toString();
            }
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetPackageInfo " + e.toString());
        }
        return null;
    }
    /**
     * Absolute path of the app's private files directory, or null if it cannot be read.
     */
    public static String GetInternalStoragePath() {
        String path = null;
        try {
            File filesDir = YLActivity.GetInstance().getFilesDir();
            path = filesDir.getAbsolutePath();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetInternalStoragePath " + e.toString());
        }
        return path;
    }
    // Reads the comment of an entry inside the app's own APK
    public static String GetZipEntryComment(String name) {
        String comment = null;
        // A null or empty entry name returns null without opening the archive.
        if (name == null || "".equals(name))
            return comment;

        // sourceDir is the path of the installed APK, opened here as an ordinary zip file and
        // always closed in the finally block.
        String sourceDir = YLActivity.GetInstance().getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            ZipEntry zipEntry = zipFile.getEntry(name);
            if (zipEntry != null) {
                comment = zipEntry.getComment();
            }
        } catch (IOException error) {
            Logger.Error("AndroidPlugin.GetChannel " + error.getMessage());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException error) {
                    Logger.Error("AndroidPlugin.GetChannel " + error.getMessage());
                }
            }
        }
        return comment;
    }
    /**
     * Returns the manifest meta-data value as text through String.valueOf, so an integer 5 becomes
     * "5"; a missing key gives null, and when the app has no meta-data at all, metaData is null
     * and the resulting exception also leads to null.
     */
    public static String GetAppMetaData(String key) {
        try {
            Context context = YLActivity.GetInstance();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.containsKey(key)) {
                Object data = info.metaData.get(key);
                if (data != null) {
                    return String.valueOf(data);
                }
            }
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetAppMetaData " + e.toString());
        }
        return null;
    }
    /**
     * JSON array of the process names the ActivityManager reports for this caller; null when that
     * list is empty.
     */
    public static String GetProcessNames() {
        try {
            ActivityManager am = (ActivityManager) YLActivity.GetInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (infos == null || infos.size() == 0)
                return null;
            JSONArray json = new JSONArray();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                json.put(info.processName);
            }
            return json.toString();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetProcessNames" + e.toString());
        }
        return null;
    }
    /**
     * JSON array with one object per installed package, in the same shape GetPackageInfo builds
     * for this app alone; null when the list is empty.
     */
    public static String GetAllPackageInfos() {
        try {
            PackageManager pm = YLActivity.GetInstance().getPackageManager();
            List<PackageInfo> infos = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES |
                    PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES |
                    PackageManager.GET_PROVIDERS | PackageManager.GET_INSTRUMENTATION |
                    PackageManager.GET_SIGNATURES | PackageManager.GET_GIDS |
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_UNINSTALLED_PACKAGES |
                    PackageManager.GET_CONFIGURATIONS);
            if (infos == null || infos.size() == 0)
                return null;
            JSONArray json = new JSONArray();
            for (int i = 0; i < infos.size(); ++i) {
                PackageInfo info = infos.get(i);
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("packageName", info.packageName);
                if (info.applicationInfo != null) {
                    jsonItem.put("processName", info.applicationInfo.processName);
                }
                jsonItem.put("firstInstallTime", info.firstInstallTime);
                jsonItem.put("lastUpdateTime", info.lastUpdateTime);
                jsonItem.put("versionCode", info.versionCode);
                jsonItem.put("versionName", info.versionName);
                if (info.signatures != null && info.signatures.length != 0) {
                    JSONArray jsonSignatures = new JSONArray();
                    for (int j = 0 ; j < info.signatures.length; ++j) {
                        String jsonItem2 = ParseSignature(info.signatures[j]);
                        jsonSignatures.put(jsonItem2);
                    }
                    jsonItem.put("signatures", jsonSignatures);
                }
                json.put(jsonItem);
            }
            return json.toString();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetAllPackageInfos " + e.toString());
        }
        return null;
    }

    /**
     * Opens the QR scanner; the decoded text arrives through SetActivityResult and OnScanQRCode.
     */
    public static void ScanQRCode() {
        try {
            Intent intent = new Intent(YLActivity.GetInstance(), ActivityCapture.class);
            YLActivity.GetInstance().startActivityForResult(intent, RC_SCAN_QRCODE);
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.ScanQRCode " + e.toString());
        }
    }
    /**
     * param is a JSON object with savePath, text and an optional imagePath passed to the QR
     * builder; it returns true only once the image has been saved.
     */
    public static boolean CreateQRCode(String param) {
        boolean ret = false;
        try {
            // If param is not a JSON object the cast throws, and the catch makes the method return
            // false.
            JSONObject json = (JSONObject)new JSONTokener(param).nextValue();
            String path = json.optString("savePath", "");
            String text = json.optString("text", "");
            String iconPath = json.optString("imagePath", "");
            if (ParamValidator.IsParamInvalid(path) ||
                ParamValidator.IsParamInvalid(text)) {
                return false;
            }

            Bitmap bitmap = QRCodeUtil.CreateQRImage(text, iconPath);
            if (bitmap == null)
                return false;
            // Saved with hasAlpha false.
            ret = BitmapUtil.SaveBitmap(path, bitmap, false);
            bitmap.recycle();
        } catch (Throwable e) {
            Logger.Error("CreateQRCode " + e.toString());
        }
        return ret;
    }

    /**
     * param is JSON with savePath plus optional width, height and crop; an empty param or invalid
     * savePath ends without any OnPhotograph callback, and a second call before the first result
     * arrives overwrites the pending options.
     */
    public static void Photograph(final String param) {
        if (param == null || "".equals(param))
            return;
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = (JSONObject)new JSONTokener(param).nextValue();
                    String path = json.optString("savePath", null);
                    if (ParamValidator.IsParamInvalid(path)) {
                        Logger.Error("Photograph savePath can't be empty");
                        return;
                    }

                    // The options are stored before the camera starts so they are in place when
                    // SetActivityResult receives the photo.
                    s_PhotographParam = new PhotographParam();
                    s_PhotographParam.savePath = path;
                    s_PhotographParam.width = json.optInt("width", 0);
                    s_PhotographParam.height = json.optInt("height", 0);
                    s_PhotographParam.crop = json.optBoolean("crop", false);

                    // No EXTRA_OUTPUT is set, so the camera returns its bitmap in the "data" extra
                    // that SetActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    YLActivity.GetInstance().startActivityForResult(intent, RC_CAPTURE_IMAGE);
                } catch (Throwable e) {
                    Logger.Error("AndroidPlugin.Photograph " + e.toString());
                }
            }
        });
    }
    /**
     * param is JSON with sourcePath, savePath, isPng and maxWidth and maxHeight, which default to
     * 512; work runs on the UI thread and the result comes back through OnCropImage.
     */
    public static void CropImage(final String param) {
        if (param == null || "".equals(param))
            return;
        YLActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = (JSONObject)new JSONTokener(param).nextValue();
                    // optString without a default gives an empty string for a missing key, which
                    // then goes through the checks below.
                    String src = json.optString("sourcePath");
                    String dest = json.optString("savePath");
                    boolean isPng = json.optBoolean("isPng", false);
                    int width = json.optInt("maxWidth", 512);
                    int height = json.optInt("maxHeight", 512);

                    if (ParamValidator.IsParamInvalid(src)) {
                        Logger.Error("CropImage sourcePath can't be empty");
                        return;
                    }
                    if (ParamValidator.IsParamInvalid(dest)) {
                        Logger.Error("CropImage savePath can't be empty");
                        return;
                    }

                    // Starts a square crop of the source file whose output goes to savePath,
                    // capped at the given size, and tagged with RC_CROP_IMAGE so SetActivityResult
                    // can route the result.
                    Crop.of(Uri.fromFile(new File(src)), Uri.fromFile(new File(dest)))
                            .asSquare()
                            .asPng(isPng)
                            .withMaxSize(width, height)
                            .start(YLActivity.GetInstance(), RC_CROP_IMAGE);
                } catch (Throwable e) {
                    Logger.Error("CropImage " + e.toString());
                }
            }
        });
    }
    /**
     * Synchronous, unlike CropImage: it needs both paths and positive width and height, scales the
     * source image, and returns whether the save succeeded.
     */
    public static boolean SaveThumbnail(String param) {
        try {
            JSONObject json = (JSONObject)new JSONTokener(param).nextValue();
            String src = json.optString("sourcePath", "");
            String dest = json.optString("savePath", "");
            int width = json.optInt("width", 0);
            int height = json.optInt("height", 0);
            boolean crop = json.optBoolean("crop", false);
            boolean hasAlpha = json.optBoolean("alpha", false);
            boolean circle = json.optBoolean("circle", false);

            if (ParamValidator.IsParamInvalid(src) ||
                ParamValidator.IsParamInvalid(dest) ||
                width <= 0 ||
                height <= 0) {
                return false;
            }

            // crop and circle are passed to the thumbnail builder, and alpha decides only how the
            // result is saved.
            Bitmap bitmap = BitmapUtil.GetThumbnail(src, width, height, crop, circle);
            if (bitmap == null)
                return false;
            boolean saved = BitmapUtil.SaveBitmap(dest, bitmap, hasAlpha);
            bitmap.recycle();
            return saved;
        } catch (Throwable e) {
            Logger.Error("SaveThumbnail " + e.toString());
        }
        return false;
    }
    /**
     * Adds an existing file to the media store and then broadcasts a media scan for it so gallery
     * apps see it; a null, empty or missing path does nothing.
     */
    public static void SaveImageToPhotoAlbum(String path) {
        try {
            if (path == null || "".equals(path))
                return;

            File file = new File(path);
            if (file.exists()) {
                MediaStore.Images.Media.insertImage(YLActivity.GetInstance().getContentResolver(), file.getAbsolutePath(),
                        file.getName(), null);
                YLActivity.GetInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath())));
            }
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.SaveImageToPhotoAlbum " + e.toString());
        }
    }
    /**
     * JSON of availability, network type, RSSI level and Wi-Fi state, or null when the model
     * returns nothing or an exception occurs.
     */
    public static String GetNetworkInfo() {
        try {
            NetworkInfo info = NetworkInfo.GetNetworkInfo(YLActivity.GetInstance());
            if (info != null) {
                JSONObject json = new JSONObject();
                json.put("available", info.available);
                json.put("networkType", info.networkType);
                json.put("rssiLevel", info.rssiLevel);
                json.put("wifiState", info.wifiState);
                return json.toString();
            }
        } catch (Throwable e) {
            Logger.Error("GetNetworkInfo " + e.toString());
        }
        return null;
    }
    /**
     * Copies the DeviceInfo fields one to one into JSON; null when the model returns nothing or an
     * exception occurs.
     */
    public static String GetDeviceInfo() {
        try {
            DeviceInfo info = DeviceInfo.GetDeviceInfo(YLActivity.GetInstance());
            if (info != null) {
                JSONObject json = new JSONObject();
                json.put("device", info.device);
                json.put("display", info.display);
                json.put("manufacturer", info.manufacturer);
                json.put("model", info.model);
                json.put("product", info.product);
                json.put("sdkVersion", info.sdkVersion);
                json.put("sdk", info.sdk);
                json.put("deviceId", info.deviceId);
                json.put("deviceSoftwareVersion", info.deviceSoftwareVersion);
                json.put("lineNumber", info.lineNumber);
                json.put("networkType", info.networkType);
                json.put("networkClass", info.networkClass);
                json.put("networkOperator", info.networkOperator);
                json.put("networkOperatorName", info.networkOperatorName);
                json.put("simOperator", info.simOperator);
                json.put("simOperatorName", info.simOperatorName);
                json.put("phoneType", info.phoneType);
                return json.toString();
            }
        } catch (Throwable e) {
            Logger.Error("GetDeviceInfo " + e.toString());
        }
        return null;
    }
    /**
     * Only the battery level is reported.
     */
    public static String GetDeviceState() {
        try {
            DeviceState state = DeviceState.GetCurrentState();
            JSONObject json = new JSONObject();
            json.put("batteryLevel", state.batteryLevel);
            return json.toString();
        } catch (Throwable e) {
            Logger.Error("GetDeviceState " + e.toString());
        }
        return null;
    }
    /**
     * totalMem and availMem are bytes divided by 1024 twice, so 3221225472 bytes gives 3072 MB;
     * totalMem is read only when SDK_INT exceeds 16, and 0 is written otherwise.
     */
    public static String GetMemoryInfo() {
        try {
            ActivityManager am = (ActivityManager)YLActivity.GetInstance().getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(s_ActiveMem);
            Debug.getMemoryInfo(s_DebugMem);
            JSONObject json = new JSONObject();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                json.put("totalMem", s_ActiveMem.totalMem / 1024 / 1024);
            else
                json.put("totalMem", 0);
            json.put("availMem", s_ActiveMem.availMem / 1024 / 1024);
            // The Debug.MemoryInfo fields are in kilobytes, so one division by 1024 gives
            // megabytes; a sum of 204800 KB gives 200. PSS already holds the dirty pages.
            long usedMem = (s_DebugMem.dalvikPss +
                    s_DebugMem.nativePss) / 1024;
            json.put("usedMem", usedMem);
            return json.toString();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetMemoryInfo " + e.toString());
        }
        return null;
    }
    /**
     * Passes through whatever launch info the activity holds.
     */
    public static String GetAppLaunchInfo() {
        return YLActivity.GetInstance().GetLaunchInfo();
    }

    /**
     * Loads this app's PackageInfo with many flags; GET_SIGNATURES is what fills the signatures
     * read by GetPackageInfo, and null is returned on failure, which callers check.
     */
    private static PackageInfo GetCurrentPackageInfo() {
        try {
            Context context = YLActivity.GetInstance();
            PackageManager manager = context.getPackageManager();
            return manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES |
                    PackageManager.GET_RECEIVERS |
                    PackageManager.GET_SERVICES |
                    PackageManager.GET_PROVIDERS |
                    PackageManager.GET_INSTRUMENTATION |
                    PackageManager.GET_SIGNATURES |
                    PackageManager.GET_GIDS |
                    PackageManager.GET_PERMISSIONS |
                    PackageManager.GET_UNINSTALLED_PACKAGES |
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetCurrentPackageInfo " + e.toString());
        }
        return null;
    }
    /**
     * Decodes the signature bytes as an X.509 certificate and returns its main fields as JSON
     * text, with NotBefore and NotAfter in epoch milliseconds; null input or a parse failure gives
     * null.
     */
    private static String ParseSignature(Signature signature) {
        if (signature == null) {
            return null;
        }
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate x509Cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            JSONObject json = new JSONObject();
            json.put("SigAlgName", x509Cert.getSigAlgName());
            json.put("SigAlgOID", x509Cert.getSigAlgOID());
            json.put("SerialNumber", x509Cert.getSerialNumber());
            json.put("Version", x509Cert.getVersion());
            json.put("Issuer", x509Cert.getIssuerDN().toString());
            json.put("Subject", x509Cert.getSubjectDN().toString());
            json.put("NotBefore", x509Cert.getNotBefore().getTime());
            json.put("NotAfter", x509Cert.getNotAfter().getTime());

            return json.toString();
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.ParseSignature " + e.toString());
        }
        return null;
    }

    /**
     * Bytes sent under this app's uid as counted by TrafficStats; -1 when the package info cannot
     * be read.
     */
    public static long GetTransmitByteNum() {
        try {
            PackageInfo packageInfo = GetCurrentPackageInfo();
            if (packageInfo != null) {
                return TrafficStats.getUidTxBytes(packageInfo.applicationInfo.uid);
            }
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetTransmitByteNum " + e.toString());
        }
        return -1;
    }
    /**
     * Bytes received under this app's uid as counted by TrafficStats; -1 when the package info
     * cannot be read.
     */
    public static long GetReceiveByteNum() {
        try {
            PackageInfo packageInfo = GetCurrentPackageInfo();
            if (packageInfo != null) {
                return TrafficStats.getUidRxBytes(packageInfo.applicationInfo.uid);
            }
        } catch (Throwable e) {
            Logger.Error("AndroidPlugin.GetReceiveByteNum " + e.toString());
        }
        return -1;
    }

    /**
     * Holder for one pending capture; a width or height of 0 means the photo is saved without
     * scaling, and crop is passed on to the thumbnail builder.
     */
    private static class PhotographParam {
        public String savePath;
        public int width;
        public int height;
        public boolean crop;

        public PhotographParam() {
            this.savePath = null;
            this.width = 0;
            this.height = 0;
            this.crop = false;
        }
    }
}
