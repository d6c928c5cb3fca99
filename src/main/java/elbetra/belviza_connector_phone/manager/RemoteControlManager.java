/*
 * Routes commands and state queries to whichever of the Bluetooth and TCP links is connected. All
 * methods except isAresFeature are static and synchronized on the class, so those calls from
 * different threads run one at a time.
 */
package elbetra.belviza_connector_phone.manager;

import android.text.TextUtils;

public class RemoteControlManager {

    public static int STATE_CONNECTED_BLUETOOTH = 11;
    public static int STATE_CONNECTED_TCP = 12;
    public static int STATE_DISCONNECT = 13;

    // State 3 of the bluetooth and TCP managers means "connected"
    public synchronized static void sendMessage(String msg, String device_id) {
        if(MadBluetoothManager.getInstance().getCurrentState() == 3) {
            MadBluetoothManager.getInstance().sendMessage(msg, device_id);
        }
        // The message goes over both links when both are connected, not just one.
        if(TCPSocketManager.getInstance().getCurrentState() == 3) {
            TCPSocketManager.getInstance().sendMessage(msg, device_id);
        }
    }

    public synchronized static void sendAresMessage(String msg, String device_id) {
        if(MadBluetoothManager.getInstance().getCurrentState() == 3) {
            MadBluetoothManager.getInstance().sendAresMessage(msg, device_id);
        }
        if(TCPSocketManager.getInstance().getCurrentState() == 3) {
            TCPSocketManager.getInstance().sendAresMessage(msg, device_id);
        }
    }

    /**
     * Bluetooth wins when both links are connected; the returned codes are this class's 11, 12 and
     * 13, not the managers' own states.
     */
    public synchronized static int getCurrentState() {
        if(MadBluetoothManager.getInstance().getCurrentState() == 3) {
            return STATE_CONNECTED_BLUETOOTH;
        }
        else if(TCPSocketManager.getInstance().getCurrentState() == 3) {
            return STATE_CONNECTED_TCP;
        }
        return STATE_DISCONNECT;
    }

    /**
     * Gives an empty string when neither link is connected, so isAresFeature is then false.
     */
    public synchronized static String getCurrentGlass() {
        if(MadBluetoothManager.getInstance().getCurrentState() == 3) {
            return MadBluetoothManager.getInstance().getCurrentGlassModel();
        }
        else if(TCPSocketManager.getInstance().getCurrentState() == 3) {
            return TCPSocketManager.getInstance().getCurrentGlassModel();
        }
        return "";
    }

    /**
     * Stops both links whatever their current state.
     */
    public synchronized static void disconnectAll() {
        MadBluetoothManager.getInstance().stop();
        TCPSocketManager.getInstance().stop();
    }

    public static boolean isAresFeature() {
        return TextUtils.equals(getCurrentGlass(), "ARES");
    }

}
