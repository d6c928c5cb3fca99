/*
 * Holds the device port in a static field and saves it to, or loads it from, the "Setting" shared
 * preferences under the key "DevicePort".
 */
package elbetra.belviza_connector_phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;

public class TCPState implements Serializable {
    public static final int DEFAULT_PORT = 1991;
    public static final int STATE_NOT_CONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    /**
     * Shared by all callers; it starts at 1991 and changes only by direct assignment or by
     * loadConnectionState.
     */
    public static int devicePort = DEFAULT_PORT;

    public static void saveConnectionState(Context context) throws IOException {
        SharedPreferences pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("DevicePort", devicePort);
        // commit writes synchronously, so the port is stored by the time this method returns.
        editor.commit();
    }

    public static void loadConnectionState(Context context) throws IOException {
        SharedPreferences pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Falls back to 1991 when no port has been saved.
        devicePort = pref.getInt("DevicePort", DEFAULT_PORT);
    }
}
