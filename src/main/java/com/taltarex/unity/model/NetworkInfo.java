/*
 * Snapshot of the network state that AndroidPlugin.GetNetworkInfo reports.
 */
package com.taltarex.unity.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class NetworkInfo
{
    /**
     * Stays false when there is no active network.
     */
    public boolean available;
    // ConnectivityManager.TYPE_* of the active network, -1 when there is none
    public int networkType = -1;
    // Wi-Fi signal level, 0 to 4
    public int rssiLevel;
    // WifiManager.WIFI_STATE_*
    public int wifiState;

    public static NetworkInfo GetNetworkInfo(Context context)
    {
        NetworkInfo info = new NetworkInfo();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // With no active network, available stays false and networkType stays -1.
        if (active != null)
        {
            info.available = active.isAvailable();
            info.networkType = active.getType();
        }
        // The Wi-Fi service is taken from the application context rather than the given one.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        info.wifiState = wm.getWifiState();
        // The level comes from the current connection's RSSI, whatever the Wi-Fi state, so it is
        // read even when Wi-Fi is off or not connected.
        info.rssiLevel = WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
        return info;
    }
}
