/*
 * Builds this device's Wi-Fi Direct display name from a fixed prefix and the first four characters
 * of the hardware serial, and holds the shared error codes, intent action, extra keys, message
 * codes and request type strings that other classes use.
 */
package com.lorberex.utils;

import android.content.Context;
import android.os.Build;

public class WifiDirectConstants {

    public static String sDisplayName = "Vader";
    /**
     * Unlike the other members, this is an instance field, so it is reached only through an object
     * of this class.
     */
    int INITIAL_DEFAULT_PORT = 8998;

    public static String getDisplayName(){
        // Build.SERIAL is the platform's hardware serial string, so the name stays the same
        // between launches on one device.
        String id = Build.SERIAL;
        return formatToVaderDisplayName(id);
    }

    public static String formatToVaderDisplayName(String deviceName){
        // The name is the prefix, a hyphen, then the first four characters: "R58M1234" gives
        // "Vader-R58M". substring throws StringIndexOutOfBoundsException when deviceName is
        // shorter than four characters.
        return sDisplayName+"-"+deviceName.substring(0,4);
    }

    public static void changeDeviceWifiDirectName(Context context){
        // Passes the serial-based name from getDisplayName so peers see that name during
        // discovery.
        Utility.changeWifiDirectDeviceName(context, WifiDirectConstants.getDisplayName());
    }

    /**
     * Failures are negative, success is zero, and connection and binding events are positive from
     * 100 to 103.
     */
    public static class ERROR_CODE{
        public static final int WIFI_FAIL = -101;
        public static final int SERVER_FAIL = -100;
        public static final int NO_ERROR = 0;
        public static final int CUSTOM_EVENT = 102;
        public static final int DISCONNECT_EVENT = 103;
        public static final int FINISH_BINDING = 100;
        public static final int FIRST_CONNECTION_SUCCESS = 101;
    }

    /**
     * INTENT ACTION STRINGS
     */
    public static final String ACTION_CHAT_RECEIVED = "org.example.localdash.chatreceived";


    /**
     * KEY STRINGS
     */
    public static final String KEY_MY_IP = "myip";
    /**
     * Keys used to store and look up values such as IPs, names, port and chat data.
     */
    public static final String KEY_WIFI_IP = "wifiip";
    public static final String KEY_FIRST_DEVICE_IP = "first_device_ip";
    public static final String KEY_DEVICE_STATUS = "devicestatus";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_BUDDY_NAME = "buddyname";
    public static final String KEY_PORT_NUMBER = "portnumber";
    public static final String KEY_CHAT_DATA = "chat_data_key";

    public static final String FIRST_DEVICE_CONNECTED = "first_device_connected";

    /**
     * MESSAGE CODES
     */
    public static final int CLIENT_DATA = 3001;
    /**
     * Message codes run from 3001 to 3004 and are kept separate from the chat request codes
     * starting at 3011.
     */
    public static final int CLIENT_LOST = 3002;
    public static final int CLIENT_DATA_WD = 3003;
    public static final int CHAT_DATA = 3004;

    public static final String TYPE_RESPONSE = "response";
    public static final String TYPE_REQUEST = "request";

    /**
     * States of a chat request from one peer to another: sent, then accepted or rejected.
     */
    public static final int CHAT_REQUEST_SENT = 3011;
    public static final int CHAT_REQUEST_ACCEPTED = 3012;
    public static final int CHAT_REQUEST_REJECTED = 3013;
}
