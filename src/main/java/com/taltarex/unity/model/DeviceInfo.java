/*
 * Build and telephony facts that AndroidPlugin.GetDeviceInfo reports.
 */
package com.taltarex.unity.model;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.taltarex.unity.util.Logger;

public class DeviceInfo
{
    public String device;
    public String display;
    public String manufacturer;
    public String model;
    public String product;
    public String sdkVersion;
    /**
     * The API level as an integer, while sdkVersion holds the release name.
     */
    public int sdk;
    public String deviceId;
    public String deviceSoftwareVersion;
    public String lineNumber;
    /**
     * A TelephonyManager.NETWORK_TYPE_* value; it stays 0 when the read below fails.
     */
    public int networkType;
    // "2G", "3G", "4G" or "unknown"
    public String networkClass;
    public String networkOperator;
    public String networkOperatorName;
    public String simOperator;
    public String simOperatorName;
    /**
     * A TelephonyManager.PHONE_TYPE_* value.
     */
    public int phoneType;

    public static DeviceInfo GetDeviceInfo(Context context)
    {
        DeviceInfo info = new DeviceInfo();
        info.device = Build.DEVICE;
        info.display = Build.DISPLAY;
        info.manufacturer = Build.MANUFACTURER;
        info.model = Build.MODEL;
        info.product = Build.PRODUCT;
        info.sdkVersion = Build.VERSION.RELEASE;
        info.sdk = Build.VERSION.SDK_INT;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // These operator reads sit outside the try, so a throw from any of them ends the whole
        // call.
        info.networkOperator = tm.getNetworkOperator();
        info.networkOperatorName = tm.getNetworkOperatorName();
        info.simOperator = tm.getSimOperator();
        info.simOperatorName = tm.getSimOperatorName();
        info.phoneType = tm.getPhoneType();
        // The rest need the phone state permission (the device id a privileged one on newer
        // systems), so a refusal leaves them unset instead of losing the whole info.
        try {
            // Steps run in order, so a refusal part way keeps every field set before it. If
            // getDeviceId throws, the network type, class, software version and line number are
            // already filled, and only deviceId stays null.
            info.networkType = tm.getNetworkType();
            // Derived right after the type, so the class is null whenever the type read failed.
            info.networkClass = GetNetworkClass(info.networkType);
            info.deviceSoftwareVersion = tm.getDeviceSoftwareVersion();
            info.lineNumber = tm.getLine1Number();
            info.deviceId = tm.getDeviceId();
        } catch (Throwable e) {
            // The error is logged and the partly filled info is still returned.
            Logger.Error("DeviceInfo.GetDeviceInfo " + e.toString());
        }
        return info;
    }

    private static String GetNetworkClass(int networkType)
    {
        // Maps a network type to its generation. For example, NETWORK_TYPE_HSPAP gives "3G". Any
        // value not listed, including NETWORK_TYPE_UNKNOWN (the 0 left by a failed read), gives
        // "unknown".
        switch (networkType)
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE as "4G".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            default:
                return "unknown";
        }
    }
}
