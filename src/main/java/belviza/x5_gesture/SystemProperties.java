package belviza.x5_gesture;

import android.util.Log;

/**
 * Access to the hidden android.os.SystemProperties. Where the platform refuses (no permission to
 * write, or no such class) set does nothing and get returns the default.
 */
public class SystemProperties {

    private static final String TAG = "SystemProperties";

    public static void set(String key, String value) {
        try {
            Class.forName("android.os.SystemProperties")
                    .getMethod("set", String.class, String.class)
                    .invoke(null, key, value);
        } catch (Exception e) {
            Log.e(TAG, "set " + key + " failed", e);
        }
    }

    public static String get(String key, String def) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, key, def);
        } catch (Exception e) {
            Log.e(TAG, "get " + key + " failed", e);
            return def;
        }
    }
}
