/*
 * Gathers the platform calls the Wi-Fi Direct helper needs: permission checks and requests, Wi-Fi
 * state and IPv4 address, a private preferences file for its own strings, and two reflective calls
 * to hidden WifiP2pManager methods. Every method is static and keeps no state of its own. Each
 * preference read and write goes through prefs, so all of them share the one file named by PREFS.
 * The reflective methods catch any exception and only log it, so where the hidden methods are
 * missing they do nothing.
 */
package com.lorberex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permissions, Wi-Fi state, the helper's own preferences and the hidden Wi-Fi Direct calls.
 */
public class Utility {

    private static final String TAG = "Utility";
    private static final String PREFS = "com.lorberex.wifidirect";

    /**
     * True only for PERMISSION_GRANTED; a denied permission, or one never requested, gives false.
     */
    public static boolean checkPermission(String permission, Activity activity) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
     */
    public static void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * True when Wi-Fi is on, which Wi-Fi Direct needs.
     */
    public static boolean getWiFiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static String getWiFiIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // The address is kept little-endian: its lowest byte is the first part.
        return getDottedDecimalIP(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
    }

    /**
     * Masking with 0xFF prints each signed byte as 0 to 255; (byte) 0xC0 is -64 and prints as 192.
     * An empty array gives "".
     */
    public static String getDottedDecimalIP(byte[] ip) {
        StringBuilder dotted = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            if (i > 0) {
                dotted.append('.');
            }
            dotted.append(ip[i] & 0xFF);
        }
        return dotted.toString();
    }

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Null when the key was never saved or after clearPreferences.
        return prefs(context).getString(key, null);
    }

    /**
     * Clears only the helper's own preferences.
     */
    public static void clearPreferences(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Forgets the group, so the next connection negotiates afresh (a hidden call of the
     * platform).
     */
    public static void deletePersistentGroup(WifiP2pGroup group, WifiP2pManager manager, WifiP2pManager.Channel channel) {
        try {
            // Reads the group's network id, which deletePersistentGroup needs. A null group makes
            // invoke throw, and the catch below logs it.
            int netId = (Integer) WifiP2pGroup.class.getMethod("getNetworkId").invoke(group);
            // The null listener means no success or failure callback is delivered.
            WifiP2pManager.class.getMethod("deletePersistentGroup", WifiP2pManager.Channel.class, int.class,
                    WifiP2pManager.ActionListener.class).invoke(manager, channel, netId, null);
        } catch (Exception e) {
            LogUtil.i(TAG, "deletePersistentGroup failed: " + e);
        }
    }

    /**
     * Renames this device as its Wi-Fi Direct peers see it (a hidden call of the platform).
     */
    public static void changeWifiDirectDeviceName(Context context, String name) {
        try {
            WifiP2pManager manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
            // A channel made only for this call. Channel.close exists from API 27 (O_MR1), hence
            // the version check before closing it.
            WifiP2pManager.Channel channel = manager.initialize(context, context.getMainLooper(), null);
            WifiP2pManager.class.getMethod("setDeviceName", WifiP2pManager.Channel.class, String.class,
                    WifiP2pManager.ActionListener.class).invoke(manager, channel, name, null);
            if (channel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                channel.close();
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "changeWifiDirectDeviceName failed: " + e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
