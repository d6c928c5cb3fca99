/*
 * Debug logging helper that sends messages to the Android info log under one shared tag.
 */
package com.lorberex.utils;

import android.util.Log;

public class LogUtil {

    private static final boolean isDebug = true;

    private static final String TAG = "LogUtil";

    /**
     * The caller's tag goes into the message text, so every line shares the tag "LogUtil" and
     * stays filterable; nothing is written once isDebug is false.
     */
    public static void i(String classTAG, String msg) {
        if (isDebug) {
            Log.i(TAG, "TAG: "+classTAG + " : " + msg);
        }
    }
}
