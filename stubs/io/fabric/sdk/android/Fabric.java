/*
 * Stand-in for the Fabric crash-reporting SDK: with() starts no kit; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
