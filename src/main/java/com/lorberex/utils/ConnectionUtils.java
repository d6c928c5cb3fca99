package com.lorberex.utils;

import android.content.Context;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The ports of the Wi-Fi Direct link. Both are settings (8998 by default on each device), so two
 * ends can run on one machine.
 */
public class ConnectionUtils {

    /**
     * The port this device listens on for its peer's messages; sent to the peer in this
     * device's data. 0 picks a free port on first use and keeps it.
     */
    public static int sPort = 8998;

    /**
     * The port the group owner listens on for the client's first data.
     */
    public static int sGroupOwnerPort = 8998;

    public static synchronized int getPort(Context context) {
        if (sPort == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                sPort = socket.getLocalPort();
            } catch (IOException e) {
                LogUtil.i("ConnectionUtils", "no free port: " + e);
            }
        }
        return sPort;
    }
}
