/*
 * Wraps Android Wi-Fi Direct so two devices can find each other, form a group and swap
 * status-coded chat messages, with sockets handled by ConnectionHelper and DataSender. start()
 * obtains the manager and channel and builds the intent filters and receiver. onResume() then
 * registers the receivers and starts discovery, and system callbacks turn peers into DeviceDTO
 * lists for the listener. connectDevice asks to join as a client, and onConnectionInfoAvailable
 * picks the socket role. Local broadcasts then carry a request and response handshake that sets
 * selectedDevice, after which messages are sent and dispatched by status code. The flags
 * isRunning, isWDConnected and isConnectionInfoSent and the field selectedDevice are shared by
 * these paths and reset by destroyManger; restart() tears everything down and rediscovers after
 * 2000 ms.
 */
package com.lorberex.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lorberex.db.DBAdapter;
import com.lorberex.listener.IWiFiDirect;
import com.lorberex.listener.IWiFiDirectGlassListener;
import com.lorberex.listener.IWiFiDirectListener;
import com.lorberex.listener.IWiFiDirectPhoneListener;
import com.lorberex.listener.IWiFiDirectTimeOut;
import com.lorberex.model.ChatDTO;
import com.lorberex.model.ChatDTO.Data;
import com.lorberex.model.DeviceDTO;
import com.lorberex.receiver.WiFiDirectBroadcastReceiver;
import com.lorberex.transfer.ConnectionHelper;
import com.lorberex.transfer.DataSender;
import com.lorberex.utils.ConnectionUtils;
import com.lorberex.utils.LogUtil;
import com.lorberex.utils.Utility;
import com.lorberex.utils.WifiDirectConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves at once as the WifiP2pManager peer-list and connection-info callback and as the
 * IWiFiDirect target that WiFiDirectBroadcastReceiver is built with, so system Wi-Fi Direct events
 * and in-process chat broadcasts all land in this one object.
 */
public class WifiDirectHelper implements WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener , IWiFiDirect {

    public static final String TAG                  = WifiDirectHelper.class.getSimpleName();
    private static final String WRITE_PERMISSION    = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Passed to Utility.requestPermission; onRequestPermissionsResult does not compare requestCode
     * against it, so a denied first result for any request finishes the activity.
     */
    private static final int WRITE_PERM_REQ_CODE    = 19;
    /**
     * what-codes for mHandle: KEY_WIFI_DIRECT_ONCREATE leads to restart(), and both searching keys
     * go to the timeout callback, or to restart() when none is set.
     */
    private static final int KEY_WIFI_DIRECT_ONCREATE  = 100;
    private static final int KEY_WIFI_DIRECT_ONDESTORY  = 101;
    private static final int KEY_SEARCHING_TIMEOUT  = 200;
    private static final int KEY_SEARCHING_DEALY  = 201;

    private IntentFilter wifip2pFilter;
    private IntentFilter localFilter;

    private WifiP2pManager wifiP2pManager;
    private Channel wifip2pChannel;

    /**
     * Keeps the local and system receivers registered and unregistered as a pair, so neither is
     * registered twice.
     */
    private boolean receiversRegistered;

    /**
     * Peer that all chat traffic goes to; set by onReceiveRequest or by an accepted response, and
     * cleared by destroyManger, and every send method returns false while it is null.
     */
    private DeviceDTO selectedDevice;
    /**
     * Added by createGroup and removed by removeGroup only when non-null.
     */
    WifiP2pServiceInfo mServiceInfo;
    private WiFiDirectBroadcastReceiver wiFiDirectBroadcastReceiver ;
    /**
     * Set by findPeers and cleared by destroyManger, so a teardown only runs after discovery was
     * started at least once since the last teardown.
     */
    private boolean isRunning = false;
    /**
     * True once this device is in a formed group; while set, findPeers and connectDevice do
     * nothing and a lost connection triggers restart().
     */
    private boolean isWDConnected = false;
    /**
     * Lets a client send its own device data to the group owner at most once per session, however
     * many connection-info reports arrive.
     */
    private boolean isConnectionInfoSent = false;

    private Activity mActivity;
    private Handler mHandle;

    /**
     * Chooses the build branch: with true, a non-empty peer list clears the search timeout and an
     * accepted response finishes the handshake locally; with false, reStartAction listens on the
     * owner port, onResume renames the device, and an accepted response is answered with code 101.
     */
    private boolean mIsPhoneVersion = true;
    private boolean mIsServer = false;
    ProgressDialog loading = null;
    private IWiFiDirectTimeOut mIWiFiDirectTimeOut;
    private IWiFiDirectListener mWiFiDirectListener;
    private IWiFiDirectPhoneListener mIWiFiDirectPhoneListener;
    private IWiFiDirectGlassListener mIWiFiDirectGlassListener;

    /**
     * 1000*60*3 = 180000 ms, a three-minute search window, replaceable through
     * setSearchingTimeoutDelayTime.
     */
    private int DELAYTIME_SEARCHING_TIMEOUT = 1000*60*3;
    /**
     * 1000*3 = 3000 ms wait before the restart that follows a failed connect.
     */
    private int DELAYTIME_RESTART = 1000*3;

    /**
     * Runs reStartAction for any message, whatever its what value; restart() posts here 2000 ms
     * after teardown. The no-argument Handler binds to the constructing thread's Looper, so the
     * helper must be built on a thread that has one.
     */
    Handler delyRestart = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            reStartAction();
        }
    };

    public WifiDirectHelper(Activity activity, IWiFiDirectListener listener) {
        mActivity    = activity;
        mWiFiDirectListener = listener;
        // Timer handler for restart and search-timeout messages; it is the target of
        // removeAllHandler, which leaves delyRestart untouched.
        mHandle = new Handler() {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case KEY_WIFI_DIRECT_ONCREATE:
                        restart();
                        break;
                    case KEY_SEARCHING_TIMEOUT:
                    // Both searching keys share one path: the custom timeout callback wins when
                    // set, otherwise the whole stack restarts.
                    case KEY_SEARCHING_DEALY:
                        if (mIWiFiDirectTimeOut != null)
                        {
                            LogUtil.i(TAG,"searching time out: custom call back");
                            mIWiFiDirectTimeOut.onSearchTimeOut();
                        }
                        else
                        {
                            LogUtil.i(TAG,"searching time out: default restart");
                            restart();
                        }
                        break;
                }
            }
        };
    }

    public void setIsPhoneVersion(boolean mIsPhoneVersion)
    {
        this.mIsPhoneVersion = mIsPhoneVersion;
    }

    public void setIWiFiDirectPhoneListener(IWiFiDirectPhoneListener mIWiFiDirectPhoneListener)
    {
        this.mIWiFiDirectPhoneListener = mIWiFiDirectPhoneListener;
    }

    public void setIWiFiDirectGlassListener(IWiFiDirectGlassListener mIWiFiDirectGlassListener)
    {
        this.mIWiFiDirectGlassListener = mIWiFiDirectGlassListener;
    }

    public void setIWiFiDirectTimeOut(IWiFiDirectTimeOut mIWiFiDirectTimeOut)
    {
        this.mIWiFiDirectTimeOut = mIWiFiDirectTimeOut;
    }

    /**
     * Value in milliseconds; only timeouts scheduled after the call use it, because a timeout
     * already pending is not rescheduled.
     */
    public void setSearchingTimeoutDelayTime(int delayTime)
    {
        DELAYTIME_SEARCHING_TIMEOUT = delayTime;
    }

    /**
     * Runs on every connection info report. The client sends its own data to the group owner only
     * once per session; destroyManger clears isConnectionInfoSent again. The owner listens on
     * ConnectionUtils.sGroupOwnerPort (8998) and the client sends to it.
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info)
    {
        // toast only writes to the log, so this report is never shown on screen.
        toast("onConnectionInfoAvailable = "+ info.toString()+" isConnectionInfoSent = "+isConnectionInfoSent
                +" Port = "+ConnectionUtils.getPort(mActivity));

        // After the group negotiation, we can determine the group owner.
        if (info.groupFormed && !info.isGroupOwner && isConnectionInfoSent == false)
        {
            // A formed group makes the search timeout moot, so it is dropped before marking the
            // connection.
            removeSearchingDeviceTimeOut();
            isWDConnected = true;
            // The client listens on its own port from ConnectionUtils.getPort before sending, so
            // it already accepts connections when its data reaches the owner.
            ConnectionHelper.getInstance().restartConnectionListenerWith(ConnectionUtils.getPort(mActivity));
            // This device is the client: send its data to the group owner.
            String hostAddress = info.groupOwnerAddress.getHostAddress();
            DataSender.sendCurrentDeviceDataWD(mActivity, hostAddress, ConnectionUtils.sGroupOwnerPort, true);
            isConnectionInfoSent = true;
        }

        // Unlike the client branch, this runs on every report with no once-only flag, restarting
        // the owner listener each time; the group-info request only logs the group and its
        // clients.
        if (info.isGroupOwner)
        {
            // The group owner listens for incoming connections.
            ConnectionHelper.getInstance().startConnectionListener(ConnectionUtils.sGroupOwnerPort);
            mIsServer = true;

            wifiP2pManager.requestGroupInfo(wifip2pChannel, new WifiP2pManager.GroupInfoListener() {
                @Override
                public void onGroupInfoAvailable(WifiP2pGroup group) {
                    if (group != null)
                    {
                        LogUtil.i(TAG,"group = "+group.toString());
                        LogUtil.i(TAG,"group.getClientList = "+group.getClientList());
                    }
                    else
                    {
                        LogUtil.i(TAG,"group = null");
                    }
                }
            });
        }
        else
        {
            // Also taken when no group is formed yet, so mIsServer is false until this device is
            // reported as owner.
            mIsServer = false;
        }
    }

    @Override
    public void onDeviceListChange(ArrayList<DeviceDTO> list)
    {
        if (mWiFiDirectListener != null)
            mWiFiDirectListener.onDeviceListChange(list);
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers)
    {
        // An empty list schedules the search timeout if none is pending; a non-empty one clears it
        // only on the phone build. For example, with 3 peers and mIsPhoneVersion false, the timer
        // keeps running.
        if (peers.getDeviceList() != null)
        {
            if (peers.getDeviceList().size() == 0)
                createSearchingDeviceTimeOut();
            else if (peers.getDeviceList().size() > 0)
            {
                if (mIsPhoneVersion)
                    removeSearchingDeviceTimeOut();
            }
        }

        // Out with the old, in with the new.
        ArrayList<DeviceDTO> mDeviceList = new ArrayList<>();
        // Each WifiP2pDevice becomes a DeviceDTO whose ip field holds the Wi-Fi Direct device
        // address, not an IP, and whose port is -1, since no socket details are known yet;
        // connectDevice later feeds getIp back in as config.deviceAddress.
        List<WifiP2pDevice> mPeers = new ArrayList<>();
        mPeers.addAll(peers.getDeviceList());

        for (WifiP2pDevice wifiP2pDevice : mPeers) {
            DeviceDTO device = new DeviceDTO();
            device.setIp(wifiP2pDevice.deviceAddress);
            device.setPlayerName(wifiP2pDevice.deviceName);
            device.setOsVersion(new String());
            device.setPort(-1);
            mDeviceList.add(device);
        }

        // Notify the listener of the new peer list.
        onDeviceListChange(mDeviceList);
    }

    /**
     * Clearing isWifiDirectResumed makes the next onResume take its full path. start must run
     * before onResume, because registerReceiver uses the filters and receiver that fillFilter
     * builds.
     */
    public void start()
    {
        isWifiDirectResumed = false;
        init();
        fillFilter();
    }

    /**
     * When mIsPhoneVersion is false, the helper listens again on the group owner's port, the port
     * clients send their data to. Discovery then restarts.
     */
    public void reStartAction()
    {
        // destroyManger calls ConnectionHelper.onDestory, so the helper is created again here; the
        // saved "myip" value is what sendMessage later stamps as fromIP.
        ConnectionHelper.getInstance().onCreate(mActivity);
        if (Utility.getWiFiState(mActivity))
            Utility.saveString(mActivity, "myip", Utility.getWiFiIPAddress(mActivity));
        if (mIsPhoneVersion == false)
            ConnectionHelper.getInstance().restartConnectionListenerWith(ConnectionUtils.sGroupOwnerPort);
        // destroyManger has already cleared isWDConnected, so this discovery call is not skipped.
        findPeers();
    }

    /**
     * Teardown first, then reStartAction 2000 ms later whether teardown succeeded or not. The
     * listener is only called when destroyManger runs its P2P branch, so with isRunning false or
     * no manager nothing is scheduled.
     */
    public void restart()
    {
        destroyManger(new WifiP2pManager.ActionListener()
        {
            @Override
            public void onSuccess()
            {
                delyRestart.sendEmptyMessageDelayed(0,2000);
            }

            @Override
            public void onFailure(int reason)
            {
                delyRestart.sendEmptyMessageDelayed(0,2000);
            }
        });
    }

    private void init() {
        wifiP2pManager  = (WifiP2pManager) mActivity.getSystemService(Context.WIFI_P2P_SERVICE);
        // The main Looper makes the manager's callbacks run on the main thread, and no channel
        // listener is passed.
        wifip2pChannel  = wifiP2pManager.initialize(mActivity, mActivity.getMainLooper(), null);
        ConnectionHelper.getInstance().onCreate(mActivity);
        checkWritePermission();

    }

    private void fillFilter() {
        // Each filter and the receiver are built only once and reused by later start calls.
        if (localFilter == null) {
            localFilter =   new IntentFilter();
            // These literals must match the actions the senders broadcast, and wifiDirectReceiver
            // switches on the same strings.
            localFilter.addAction("device_list_updated");
            localFilter.addAction("first_device_connected");
            localFilter.addAction("chat_request_received");
            localFilter.addAction("chat_response_received");
            localFilter.addAction("org.drulabs.localdash.chatreceived");
        }

        if (wifip2pFilter == null) {
            wifip2pFilter   =   new IntentFilter();
            wifip2pFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
            wifip2pFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
            wifip2pFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
            wifip2pFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        }

        if (wiFiDirectBroadcastReceiver == null) {
            // Built with the manager, channel and this helper, so it can pass Wi-Fi Direct state
            // changes back through IWiFiDirect.
            wiFiDirectBroadcastReceiver = new WiFiDirectBroadcastReceiver(wifiP2pManager, wifip2pChannel, this);
        }
    }

    private void checkWritePermission() {
        if (!Utility.checkPermission(WRITE_PERMISSION, mActivity)) {
            Utility.requestPermission(WRITE_PERMISSION, WRITE_PERM_REQ_CODE, mActivity);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is checked, and a denial finishes the activity instead of carrying
        // on without write access.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            mActivity.finish();
        }
    }

    protected void registerReceiver() {
        if (mActivity != null)
        {
            // Registration is guarded, but the peer request below runs on every call, so each
            // resume refreshes the list through onPeersAvailable.
            if (!receiversRegistered)
            {
                LocalBroadcastManager.getInstance(mActivity).registerReceiver(wifiDirectReceiver, localFilter);
                mActivity.registerReceiver(wiFiDirectBroadcastReceiver, wifip2pFilter);
                receiversRegistered = true;
            }

            if (wifiP2pManager != null)
            {
                wifiP2pManager.requestPeers(wifip2pChannel, this);
            }
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        }
    }

    protected void unregisterReceiver() {
        if (receiversRegistered) {
            LogUtil.i(TAG,"unregisterReceiver");
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(wifiDirectReceiver);
            mActivity.unregisterReceiver(wiFiDirectBroadcastReceiver);
            receiversRegistered = false;
            // Arms the search timeout if none is pending; onPause clears every mHandle message
            // right after calling this method.
            createSearchingDeviceTimeOut();
        }
    }

    /**
     * isWifiDirectResumed pairs onResume with onPause so each acts once per transition;
     * isDestorying is cleared in the teardown callbacks.
     */
    boolean isWifiDirectResumed;
    boolean isDestorying;
    public void onPause() {
        LogUtil.i(TAG,"onPause");
        // Only a resumed helper unregisters, and clearing all handler messages drops any pending
        // search timeout or delayed restart on mHandle.
        if (isWifiDirectResumed) {
            unregisterReceiver();
            isWifiDirectResumed = false;
            removeAllHandler();
        }
    }

    public void onResume() {
        if (!isWifiDirectResumed) {
            isWifiDirectResumed = true;
            Log.i(TAG,"onResume");
            // With Wi-Fi off, no IP is stored and no discovery starts here, though the receivers
            // are still registered below.
            if (Utility.getWiFiState(mActivity)) {
                String ipAddress = Utility.getWiFiIPAddress(mActivity);
                Utility.saveString(mActivity, "myip", ipAddress);
                if (mIsPhoneVersion == false)
                    WifiDirectConstants.changeDeviceWifiDirectName(mActivity);

                if (IsWDConnected() == false)
                    findPeers();
            }
        }
        // Runs on every onResume, even when already resumed; receiversRegistered stops a double
        // registration.
        registerReceiver();
    }


    public boolean IsWDConnected()
    {
        return isWDConnected;
    }

    public void onDestroy(ActionListener listener)
    {
        LogUtil.i(TAG,"onDestroy");
        // The listener is only called if teardown actually runs, so with isRunning false it never
        // hears back.
        destroyManger(listener);
    }

    private void destroyManger(final ActionListener actionListener)
    {
        // The isRunning gate makes repeat calls do nothing until findPeers sets it again.
        if (isRunning)
        {
            LogUtil.i(TAG,"destroyManger");
            isRunning = false;
            // Cancels mHandle timers only; a restart already posted on delyRestart still fires.
            removeAllHandler();
            ConnectionHelper.getInstance().onDestory();

            if (wifiP2pManager != null && mActivity != null)
            {
                // Wraps the caller's listener so isDestorying is cleared on either outcome before
                // the result is passed on.
                final ActionListener listener = new ActionListener() {
                    @Override
                    public void onSuccess() {
                        isDestorying = false;
                        if (actionListener != null)
                        {
                            actionListener.onSuccess();
                        }
                    }
                    @Override
                    public void onFailure(int i)
                    {
                        isDestorying = false;
                        if (actionListener != null)
                        {
                            actionListener.onFailure(i);
                        }
                    }
                };

                // Preferences and the device database are cleared at once, before the asynchronous
                // Wi-Fi Direct teardown finishes.
                Utility.clearPreferences(mActivity);
                DBAdapter.getInstance(mActivity).clearDatabase();
                // The group is removed whether stopping discovery succeeds or fails, so a failed
                // stop does not leave the group in place.
                wifiP2pManager.stopPeerDiscovery(wifip2pChannel, new ActionListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG,"stopPeerDiscovery onSuccess");
                        removeGroup(listener);
                    }

                    @Override
                    public void onFailure(int reason) {
                        LogUtil.i(TAG,"stopPeerDiscovery onFailure = "+reason);
                        removeGroup(listener);
                    }
                });
            }

            // These resets run right away, not in the callbacks, so the flags are already clear
            // before the group is actually removed.
            selectedDevice = null;
            isWDConnected = false;
            isConnectionInfoSent = false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 21 with RESULT_OK sends the picked URI, and it goes to
        // selectedDevice's ip and port; data must be non-null in that case.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            Uri mediaUri = data.getData();
            DataSender.sendFile(mActivity, selectedDevice.getIp(), selectedDevice.getPort(), mediaUri);
        }
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this process reach
     * it.
     */
    private BroadcastReceiver wifiDirectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG,"WIFI DIRECT: wifiDirectReceiver intent.getAction() = "+intent.getAction()+" port = "+ConnectionUtils.getPort(mActivity));
            int size = 0;
            switch (intent.getAction()) {
                case "device_list_updated":
                    // Reads the list from the database rather than the intent; a null or empty
                    // list is not forwarded, unlike onPeersAvailable, which forwards empty lists.
                    ArrayList<DeviceDTO> deviceList = DBAdapter.getInstance(mActivity).getDeviceList();
                    if (deviceList != null) {
                        size = deviceList.size();
                    }

                    LogUtil.i(TAG,"DEVICE_LIST_CHANGED: peerCount = "+size);
                    if (size > 0) {
                        onDeviceListChange(deviceList);
                    }
                    break;

                case "first_device_connected":
                    toast("Chat FIRST_DEVICE_CONNECTED");
                    // Starts listening on this device's own port, looks up the peer's port by the
                    // IP in the intent, marks the link as connected and opens the handshake with a
                    // chat request.
                    ConnectionHelper.getInstance().restartConnectionListenerWith(ConnectionUtils.getPort(mActivity));
                    String dvcIP = intent.getStringExtra("first_device_ip");
                    DBAdapter dbAdapter = DBAdapter.getInstance(mActivity);
                    int port = dbAdapter.getDevice(dvcIP).getPort();
                    isWDConnected = true;
                    DataSender.sendChatRequest(mActivity, dvcIP, port);
                    break;

                case "chat_request_received":
                    // The request handler always accepts, and the response handler decides what
                    // follows from the accepted flag.
                    onReceiveRequest(intent);
                    break;

                case "chat_response_received":
                    onReceiveResponse(intent);
                    break;

                case "org.drulabs.localdash.chatreceived":
                    onReceiveMessage(intent);
                    break;
            }
        }
    };

    /**
     * Despite the name, this writes to the log and shows no UI.
     */
    private void toast(String txt)
    {
        LogUtil.i(TAG,"WIFI DIRECT: "+txt);
    }

    private void createSearchingDeviceTimeOut()
    {
        // At most one timeout is pending, and repeat calls do not push the deadline back: with
        // 180000 ms, calls at 0 s and 60 s still fire at 180 s.
        if (mHandle.hasMessages(KEY_SEARCHING_TIMEOUT) == false)
        {
            mHandle.sendEmptyMessageDelayed(KEY_SEARCHING_TIMEOUT,DELAYTIME_SEARCHING_TIMEOUT);
        }
    }

    private void removeSearchingDeviceTimeOut()
    {
        removeHandleMessage(KEY_SEARCHING_TIMEOUT);
    }

    private void restartHandler()
    {
        // At most one delayed restart is queued; it fires after 3000 ms as
        // KEY_WIFI_DIRECT_ONCREATE, which calls restart().
        if (mHandle.hasMessages(KEY_WIFI_DIRECT_ONCREATE) == false)
        {
            mHandle.sendEmptyMessageDelayed(KEY_WIFI_DIRECT_ONCREATE,DELAYTIME_RESTART);
        }
    }

    private void removeHandleMessage(int what)
    {
        if (mHandle.hasMessages(what))
        {
            mHandle.removeMessages(what);
        }
    }

    private void removeAllHandler()
    {
        if (mHandle != null)
        {
            // A null token removes every callback and message queued on mHandle.
            mHandle.removeCallbacksAndMessages(null);
        }
    }

    private void createGroup(final ActionListener actionListener)
    {
        // The group is created only after the local service is added, and a failure at either step
        // goes to the caller's onFailure.
        wifiP2pManager.addLocalService(wifip2pChannel, mServiceInfo, new ActionListener() {
            @Override
            public void onFailure(int reason) {
                toast("addLocalService onFailure: reason = "+reason);
                if (actionListener != null)
                {
                    actionListener.onFailure(reason);
                }
            }

            @Override
            public void onSuccess() {
                toast("addLocalService onSuccess");

                wifiP2pManager.createGroup(wifip2pChannel, new ActionListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        toast("createGroup onSuccess");
                        if (actionListener != null)
                        {
                            actionListener.onSuccess();
                        }

                    }

                    @Override
                    public void onFailure(int reason)
                    {
                        toast("createGroup onFailure: reason = "+reason);
                        if (actionListener != null)
                        {
                            actionListener.onFailure(reason);
                        }
                    }
                });
            }
        });
    }

    private void removeGroup(final ActionListener actionListener)
    {
        if (mServiceInfo != null)
        {
            // No listener is passed, so the result of removing the service is not observed.
            wifiP2pManager.removeLocalService(wifip2pChannel, mServiceInfo, null);
        }

        wifiP2pManager.requestGroupInfo(wifip2pChannel, new WifiP2pManager.GroupInfoListener() {
            @Override
            public void onGroupInfoAvailable(final WifiP2pGroup group)
            {
                // With no current group the caller gets onSuccess, so teardown carries on either
                // way; after a removal succeeds, the removed group is also passed to
                // Utility.deletePersistentGroup.
                if (group != null && wifip2pChannel != null)
                {
                    wifiP2pManager.removeGroup(wifip2pChannel, new ActionListener() {
                        @Override
                        public void onSuccess() {
                            Utility.deletePersistentGroup(group, wifiP2pManager, wifip2pChannel);
                            if (actionListener != null)
                            {
                                actionListener.onSuccess();
                            }
                        }

                        @Override
                        public void onFailure(int reason) {
                            if (actionListener != null)
                            {
                                actionListener.onFailure(reason);
                            }
                        }
                    });
                }
                else
                {
                    if (actionListener != null)
                    {
                        actionListener.onSuccess();
                    }
                }
            }
        });
    }

    public void findPeers() {
        // While connected this returns at once and leaves isRunning unchanged.
        if (IsWDConnected() == false)
        {
            // Set even if the manager is null, which arms destroyManger for the next teardown.
            isRunning = true;
            // Indicate to the user that the search process is still on
            toast("Finding peers");
            // Initiate discovery process
            if (wifiP2pManager != null)
            {
                // The timeout is armed before discovery starts and fires after
                // DELAYTIME_SEARCHING_TIMEOUT unless peers appear on the phone build, a connection
                // forms, or a message is received.
                createSearchingDeviceTimeOut();
                // These callbacks only report whether the request was accepted; found peers arrive
                // later through WIFI_P2P_PEERS_CHANGED_ACTION.
                wifiP2pManager.discoverPeers(wifip2pChannel, new ActionListener() {
                    @Override
                    public void onSuccess() {
                        toast("onSuccess: Peer discovery started");
                    }

                    @Override
                    public void onFailure(int reason) {
                        toast("onFailure: Peer discovery failure: "+reason);
                    }
                });
            }
        }
    }

    public void connectDevice(final DeviceDTO deviceDTO) {
        showProgressDialog("connectDevice : "+deviceDTO.getDeviceName());

        if (IsWDConnected()== false)
        {
            toast("connectDevice = " + deviceDTO.getDeviceName() + " isWDConnected = "+isWDConnected);
            final WifiP2pConfig config = new WifiP2pConfig();
            // getIp holds the Wi-Fi Direct device address copied in onPeersAvailable, and PBC uses
            // push-button setup.
            config.deviceAddress = deviceDTO.getIp();
            config.wps.setup = WpsInfo.PBC;

            // Lowest intent: this device prefers not to be the group owner
            config.groupOwnerIntent = 0;
            toast("Connection connectDevice: device = " + deviceDTO.getDeviceName() + " IP = " + deviceDTO.getIp() + " getPort = " + deviceDTO.getPort());
            // The listener hears of the attempt before the connect result, and mWiFiDirectListener
            // is used here without a null check, so it must be set.
            mWiFiDirectListener.onDeviceConnecting(deviceDTO);

            // onSuccess only means the request was sent; the link itself is reported later through
            // onConnectionInfoAvailable. On failure, one full restart is queued 3000 ms later.
            wifiP2pManager.connect(wifip2pChannel, config, new ActionListener() {
                @Override
                public void onSuccess() {
                    toast("Connection onSuccess: device = " + deviceDTO.getDeviceName() + " IP = " + deviceDTO.getIp() + " getPort = " + deviceDTO.getPort());
                }

                @Override
                public void onFailure(int reason) {
                    toast("Connection failed. try again: reason: " + reason);
                    restartHandler();
                }
            });
        }
        else
        {
            toast("aleady connectDevice = " + deviceDTO.getDeviceName() + " isWDConnected = "+isWDConnected);
        }
    }

    @Override
    public void onReceiveRequest(Intent intent) {

        // The requester becomes selectedDevice, so later sends go to it, and the reply always
        // carries true as the accepted flag.
        DeviceDTO chatDevice = (DeviceDTO) intent.getSerializableExtra("chat_requester_or_responder");
        selectedDevice = chatDevice;
        toast("Phone receive Chat request from Glass - destIP = "+chatDevice.getIp()+" destPort = "+chatDevice.getPort());
        DataSender.sendChatResponse(mActivity, chatDevice.getIp(), chatDevice.getPort(), true);
        showProgressDialog("Try to communicate with other device...");
    }



    @Override
    public void onReceiveResponse(Intent intent)
    {
        // The extra key must match the sender's spelling exactly; a missing extra reads as false
        // and is treated as a rejection.
        boolean isChatRequestAccepted = intent.getBooleanExtra("is_chat_request_Accespter", false);
        toast("Glass receive Chat response from phone - isChatRequestAccepted = "+isChatRequestAccepted);

        if(isChatRequestAccepted == false)
        {
            toast("Chat request rejected");
            return;
        }
        else
        {
            selectedDevice = (DeviceDTO) intent.getSerializableExtra("chat_requester_or_responder");

            // The non-phone side sends code 101; the phone receiving it runs case 101 in
            // handlePhoneReceiveMessage and reaches the same onReadyToChat and
            // onFirstConnectionSuccess as the phone branch here.
            if (mIsPhoneVersion == false)
            {
                // Glass reply to Phone - first time ready to communication
                sendFirstConnectSuccessMessage("");
            }
            else
            {
                // Phone first time ready to communication
                onReadyToChat();
                // No null check here, unlike handlePhoneReceiveMessage, so the phone listener must
                // be set on phone builds.
                mIWiFiDirectPhoneListener.onFirstConnectionSuccess();
            }
        }
    }

    public void sendMessage(Data data, int code)
    {
        // Removing first is what resets the timer, since create skips when one is pending: with
        // 180000 ms, a send at 100 s moves the deadline to 280 s.
        removeSearchingDeviceTimeOut();
        createSearchingDeviceTimeOut();

        if (selectedDevice != null &&  data != null)
        {
            ChatDTO chatDTO = new ChatDTO();
            chatDTO.setStatus_code(code);
            chatDTO.setData(data);
            // Stamps this device's listening port and saved "myip" so the receiver can reach it,
            // then marks the message as outgoing.
            chatDTO.setPort(ConnectionUtils.getPort(mActivity));
            chatDTO.setFromIP(Utility.getString(mActivity, "myip"));
            chatDTO.setLocalTimestamp(System.currentTimeMillis());
            chatDTO.setSentBy(selectedDevice.getPlayerName());
            chatDTO.setMyChat(true);

            DataSender.sendChatInfo(mActivity, selectedDevice.getIp(), selectedDevice.getPort(), chatDTO);
            toast("try to Send (IP:"+selectedDevice.getIp() + ", port:"+selectedDevice.getPort()+ ") Message = "+chatDTO.toString());
        }
        else
        {
            toast("sendMessage : selectedDevice = null");
        }
    }

    @Override
    public void onReceiveMessage(Intent intent)
    {
        // Receiving cancels the timeout without rearming it; the next send arms it again.
        removeSearchingDeviceTimeOut();

        ChatDTO chatDTO = (ChatDTO) intent.getSerializableExtra("chat_data_key");
        // Marks the message as incoming before it reaches any listener.
        chatDTO.setMyChat(false);
        toast("ReceiveChatInfo : "+ chatDTO.toString());
        // The global listener sees the message first, and code 103 stops it from reaching the
        // phone and glass handlers.
        if (handleGlobalReceiveMessage(chatDTO))
        {
            handlePhoneReceiveMessage(chatDTO);
            handleGlassReceiveMessage(chatDTO);
        }
    }

    @Override
    public void onReadyToChat() {
        toast("onReadyToChat");
        hideProgressDialog();
    }

    @Override
    public void onDeviceDisconnect()
    {
        toast("onDeviceDisconnect");
        if (mWiFiDirectListener != null)
        {
            // The listener learns whether a link was up, but only a live link leads to restart().
            mWiFiDirectListener.onDeviceDisconnect(isWDConnected);
        }
        cancelProgressDialog();
        if (isWDConnected)
        {
            restart();
        }
    }

    @Override
    public void onConnectionChangedAction(NetworkInfo networkInfo)
    {
        // When WIFI Direct Device Disconnected
        if (isWDConnected)
        {
            // A drop is acted on only when a link was marked up, so network changes before
            // connecting are ignored.
            if (networkInfo.isConnected() == false)
            {
                onDeviceDisconnect();
            }
        }
    }



    /**********************             ChatDTO Handle             **********************/

    private boolean handleGlobalReceiveMessage(ChatDTO mChatInfoDTO)
    {
        // Every message reaches the global listener, including 103. On 103 the peer is told to
        // disconnect and the stack restarts. With no global listener, 103 falls through to the
        // other handlers, which have no case for it.
        if (mWiFiDirectListener != null)
        {
            mWiFiDirectListener.onReceiveMessage(mChatInfoDTO);
            if (mChatInfoDTO.getStatus_code() == 103)
            {
                mWiFiDirectListener.onMessageRequestDisconnectDevice(mChatInfoDTO);
                restart();
                return false;
            }
            else
            {
                return true;
            }
        }
        return true;
    }

    private void handlePhoneReceiveMessage(ChatDTO mChatInfoDTO)
    {
        if (mIWiFiDirectPhoneListener != null)
        {
            // 101 ends the handshake; 100, -100 and -101 are reported and each is answered with
            // code 103, which makes the other side restart through handleGlobalReceiveMessage.
            switch (mChatInfoDTO.getStatus_code())
            {
                case 101:
                    // Phone first time ready to communication
                    onReadyToChat();
                    mIWiFiDirectPhoneListener.onFirstConnectionSuccess();
                    break;
                case 100:
                    mIWiFiDirectPhoneListener.onBlindingSuccessReceive(mChatInfoDTO.getData());
                    sendDisConnectRequestMessage("Finish Binding");
                    break;
                case -100:
                    mIWiFiDirectPhoneListener.onServerConnectErrorReceive(mChatInfoDTO.getData());
                    sendDisConnectRequestMessage("Server Fail");
                    break;
                case -101:
                    mIWiFiDirectPhoneListener.onWifiConnectErrorReceive(mChatInfoDTO.getData());
                    sendDisConnectRequestMessage("Wifi Connection Error");
                    break;
            }
        }
    }

    private void handleGlassReceiveMessage(ChatDTO mChatInfoDTO)
    {
        if (mIWiFiDirectGlassListener != null)
        {
            // Only code 0, sent by sendPhoneMessage, reaches this listener; code 102 from
            // sendCustomMessage is seen only by the global listener.
            if (mChatInfoDTO.getStatus_code() == 0)
            {
                mIWiFiDirectGlassListener.onPhoneMessageReceive(mChatInfoDTO);
            }
        }
    }

    // For Phone
    public boolean sendPhoneMessage(Data data)
    {
        if (selectedDevice != null &&  data != null)
        {
            // Code 0 is the plain phone message that handleGlassReceiveMessage forwards.
            sendMessage(data, 0);
            return true;
        }
        else
        {
            toast("sendPhoneMessage : selectedDevice = null");
            return false;
        }
    }

    // disconnect connection
    private boolean sendDisConnectRequestMessage(String msg)
    {
        if (selectedDevice != null)
        {
        Data data = new Data();
        data.setMsg(msg);
            // Code 103 makes the receiver notify its listener and restart.
            sendMessage(data, 103);
            return true;
        }
        else
        {
            toast("sendDisConnectRequestMessage : selectedDevice = null");
            return false;
        }
    }

    // For Glass
    public boolean sendCustomMessage(Data data)
    {
        if (selectedDevice != null &&  data != null)
        {
            // Code 102 has no case in either build's handler and reaches only the global listener.
            sendMessage(data, 102);
            return true;
        }
        else
        {
            toast("sendCustomMessage : selectedDevice = null");
            return false;
        }
    }

    public boolean sendServerErrorMessage(int server_code,String msg)
    {
        if (selectedDevice != null)
        {
        Data data = new Data();
            data.setMsg(msg);
            data.setCode(server_code);
            // Code -100 carries the server code in data, for onServerConnectErrorReceive on the
            // phone side.
            sendMessage(data, -100);
            return true;
        }
        else
        {
            toast("sendServerErrorMessage : selectedDevice = null");
            return false;
        }
    }

    public boolean sendWifiErrorMessage(String msg)
    {
        if (selectedDevice != null)
        {
        Data data = new Data();
        data.setMsg(msg);
            // Code -101 reaches onWifiConnectErrorReceive on the phone side, which answers with a
            // disconnect request.
            sendMessage(data, -101);
            return true;
        }
        else
        {
            toast("sendWifiErrorMessage sendMessage : selectedDevice = null");
            return false;
        }
    }

    public boolean sendBindingSuccess(String msg)
    {
        if (selectedDevice != null)
        {
            ChatDTO.Data data = new ChatDTO.Data();
            data.setMsg(msg);
            // Code 100 reaches onBlindingSuccessReceive on the phone side, which answers with a
            // disconnect request.
            sendMessage(data, 100);
            return true;
        }
        else
        {
            toast("sendBindingSuccess sendMessage : selectedDevice = null");
            return false;
        }
    }

    // send with Phone app code
    private boolean sendFirstConnectSuccessMessage(String msg)
    {
        if (selectedDevice != null)
        {
            ChatDTO.Data data = new ChatDTO.Data();
            data.setMsg(msg);
            // Code 101 makes the phone side call onReadyToChat and onFirstConnectionSuccess.
            sendMessage(data, 101);
            return true;
        }
        else
        {
            toast("sendFirstConnectSuccessMessage sendMessage : selectedDevice = null");
            return false;
        }
    }

    public void showProgressDialog(String message)
    {
    }

    public  void hideProgressDialog()
    {
        if (loading != null)
        {
            // hide keeps the dialog object for reuse, while cancelProgressDialog drops it and sets
            // loading to null.
            loading.hide();
        }
    }

    public void cancelProgressDialog()
    {
        if (loading != null)
        {
            loading.cancel();
            loading = null;
        }
    }
}
