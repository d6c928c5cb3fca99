/*
 * Stand-in for the Fabric crash-reporting SDK: with() records the kits the app starts; nothing is
 * sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    public static void with(Context context, Object... startedKits) {
        kits.addAll(Arrays.asList(startedKits));
    }
}
