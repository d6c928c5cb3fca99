package elbetra.belviza_connector_phone.shadow;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import com.lorberex.utils.ConnectionUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.net.InetAddress;
import java.util.ArrayList;

import glasses.WifiDirectGlasses;

/**
 * The Wi-Fi Direct radio for tests, over Robolectric's WifiP2pManager shadow (which lacks
 * discovery): discovery finds the peers a test adds; connecting to one forms a group with that
 * peer as owner on this machine (the loopback address) and tells the app by the P2P connection
 * broadcast, as dropGroup() does for the end of the group. Callbacks come later on the main
 * looper.
 */
@Implements(WifiP2pManager.class)
public class ShadowWifiP2pRadio extends ShadowWifiP2pManager {

    private static final ArrayList<WifiP2pDevice> peers = new ArrayList<>();
    private static WifiP2pInfo group;

    public static void addPeer(String name, String address) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        peers.add(device);
    }

    /**
     * Puts the glasses' stand-in in range: a peer with the glasses' name that owns the group on
     * 127.0.0.1 and the stand-in's port, while the app listens on a free port.
     */
    public static void addGlasses(WifiDirectGlasses glasses) {
        ConnectionUtils.sGroupOwnerPort = glasses.port();
        ConnectionUtils.sPort = 0;
        addPeer(glasses.displayName(), "02:00:00:00:00:01");
    }

    /** The group owner leaves: the app hears that the P2P connection is gone. */
    public static void dropGroup() {
        group = null;
        broadcast(false);
    }

    @Resetter
    public static void resetRadio() {
        peers.clear();
        group = null;
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        succeed(listener);
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, final WifiP2pManager.PeerListListener listener) {
        final WifiP2pDeviceList list = new WifiP2pDeviceList(new ArrayList<>(peers));
        post(() -> listener.onPeersAvailable(list));
    }

    @Implementation
    @Override
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        super.connect(channel, config, listener);
        for (WifiP2pDevice peer : peers) {
            if (peer.deviceAddress.equals(config.deviceAddress)) {
                group = new WifiP2pInfo();
                group.groupFormed = true;
                group.groupOwnerAddress = InetAddress.getLoopbackAddress();
                broadcast(true);
            }
        }
    }

    @Implementation
    @Override
    protected void requestConnectionInfo(WifiP2pManager.Channel channel, final WifiP2pManager.ConnectionInfoListener listener) {
        final WifiP2pInfo info = group != null ? new WifiP2pInfo(group) : new WifiP2pInfo();
        post(() -> listener.onConnectionInfoAvailable(info));
    }

    private static void broadcast(boolean connected) {
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, connected);
        Intent intent = new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intent.putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, networkInfo);
        intent.putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, group != null ? new WifiP2pInfo(group) : new WifiP2pInfo());
        post(() -> RuntimeEnvironment.getApplication().sendBroadcast(intent));
    }

    private static void succeed(WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            post(listener::onSuccess);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
