/*
 * Receives Wi-Fi P2P system broadcasts and forwards the relevant ones to WifiDirectHelper, which
 * serves as both the peer-list listener and the connection-info listener. A peer change triggers
 * an asynchronous peer request. A connection change logs the group owner address, requests
 * connection info when connected, and passes the NetworkInfo to the helper. The manager, channel
 * and helper are all supplied at construction. P2P state, this-device and discovery changes are
 * only logged or read.
 */
package com.lorberex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.lorberex.helper.WifiDirectHelper;
import com.lorberex.utils.LogUtil;
import com.lorberex.utils.Utility;

/**
 * A BroadcastReceiver that notifies of important wifi p2p events.
 */
public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
    /**
     * Shares the helper's log tag so receiver and helper output can be filtered together.
     */
    private static final String TAG = WifiDirectHelper.TAG;
    private WifiDirectHelper wifiDirectHelper;
    private WifiP2pManager manager;
    private WifiP2pManager.Channel channel;

    /**
     * The manager and channel must belong to the same P2P session. A null manager makes the peer
     * and connection branches skip their requests.
     */
    public WiFiDirectBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, WifiDirectHelper wifiDirectHelper) {
        super();
        this.manager = manager;
        this.channel = channel;
        this.wifiDirectHelper = wifiDirectHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        LogUtil.i(TAG,"onReceive action = "+action);

        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Log whether Wifi P2P mode is enabled or not
            int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
            // A missing extra yields -1, which is logged without the enabled label.
            if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                LogUtil.i(TAG, "P2P state changed : " + state+" (WIFI_P2P_STATE_ENABLED)");
            } else {
                LogUtil.i(TAG, "P2P state changed : " + state);
            }
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // Request available peers from the wifi p2p manager. This is an
            // asynchronous call and the helper is notified with a
            // callback on PeerListListener.onPeersAvailable()
            if (manager != null) {
                // The helper is passed as the listener, so the peer list arrives later in its
                // callback rather than here.
                manager.requestPeers(channel, wifiDirectHelper);
                LogUtil.i(TAG, "P2P peers changed - requestPeers");
            }else{
                LogUtil.i(TAG, "P2P peers changed - manager = null");
            }
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // Respond to new connection or disconnections
            if (manager == null) {
                // Without a manager no connection info can be requested, so the helper is not told
                // about the change either.
                return;
            }

            NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            WifiP2pInfo wifiP2pInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);

            if (wifiP2pInfo != null && wifiP2pInfo.groupOwnerAddress != null) {
                // Converts the group owner's raw address bytes to dotted text, which is used only
                // for logging.
                String goAddress = Utility.getDottedDecimalIP(wifiP2pInfo.groupOwnerAddress.getAddress());
                boolean isGroupOwner = wifiP2pInfo.isGroupOwner;
                LogUtil.i(TAG," onReceive WIFI_P2P_CONNECTION_CHANGED_ACTION " + "goAddress = " + goAddress + " isGroupOwner = " + isGroupOwner);
            }

            if (networkInfo != null && networkInfo.isConnected()) {
                LogUtil.i(TAG," onReceive WIFI_P2P_CONNECTION_CHANGED_ACTION connected");
                // we are connected with the other device, request
                // connection
                // info to find group owner IP
                manager.requestConnectionInfo(channel, wifiDirectHelper);
            } else {
                LogUtil.i(TAG,"onReceive WIFI_P2P_CONNECTION_CHANGED_ACTION disconnect");
            }

            // The helper is notified on both connect and disconnect, after any connection-info
            // request has been issued. A broadcast without NetworkInfo is not passed on.
            if (networkInfo != null) {
                wifiDirectHelper.onConnectionChangedAction(networkInfo);
            }
        } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            LogUtil.i(TAG, "onReceive WIFI_P2P_THIS_DEVICE_CHANGED_ACTION");
        }else if(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(intent.getAction())){
            intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, 10000);
        }
    }
}
