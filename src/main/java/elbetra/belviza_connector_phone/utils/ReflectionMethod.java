/*
 * Reads and toggles the Wi-Fi hotspot through WifiManager methods looked up by name at run time.
 * Each method catches reflection failures and falls back to false or null instead of throwing.
 */
package elbetra.belviza_connector_phone.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class ReflectionMethod {

    public static boolean isApOn(Context context) {
        WifiManager wifimanager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        try {
            // getDeclaredMethod only searches the runtime class itself; any failure, including a
            // missing method, reports the hotspot as off.
            Method method = wifimanager.getClass()
                    .getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifimanager);
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Flips the hotspot: if it is on, Wi-Fi is switched off first, then setWifiApEnabled is called
     * with a null configuration and the opposite of the current state. It returns true once the
     * call returns, whatever state results.
     */
    public static boolean configApState(Context context) {
        WifiManager wifimanager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration wificonfiguration = null;
        try {
            if (isApOn(context)) {
                wifimanager.setWifiEnabled(false);
            }

            Method method = wifimanager.getClass().getMethod(
                    "setWifiApEnabled", WifiConfiguration.class,
                    boolean.class);
            method.invoke(wifimanager, wificonfiguration, !isApOn(context));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the stored hotspot configuration, or null when the lookup or the call fails.
     */
    public static WifiConfiguration getAPConfiguration(Context context) {
        WifiConfiguration wificonfiguration = null;
        WifiManager wifimanager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = wifimanager.getClass().getMethod(
                    "getWifiApConfiguration");
            wificonfiguration = (WifiConfiguration) method.invoke(wifimanager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wificonfiguration;
    }
}
