/*
 * Wraps one private SharedPreferences file, named after the package, behind static getters and
 * setters. initPrefs must run before any other call, because all of them use the stored instance.
 */
package com.belviza.mediaTransfer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's shared preferences; initPrefs must run first (the application does it).
 */
public class Prefs {

    /**
     * Null until initPrefs runs; any get or put before then throws NullPointerException.
     */
    private static SharedPreferences mPrefs;

    public static void initPrefs(Context context) {
        mPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply returns at once and writes to disk in the background; reads through this instance
        // see the new value right away.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
