/*
 * Keeps one WifiDirectHelper per fragment, creating it in start() with this fragment as its
 * listener and passing the fragment's pause, resume, permission-result, activity-result and
 * destroy events on to it. Each forwarding method checks the helper for null, so nothing reaches
 * it until start() has run. The helper's callbacks arrive here through IWiFiDirectListener and are
 * only logged, leaving subclasses to override them. Subclasses can also narrow discovered devices
 * to those whose player name contains the configured display name.
 */
package elbetra.belviza_connector_phone.a100.fragment.wifidirect;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorberex.helper.WifiDirectHelper;
import com.lorberex.listener.IWiFiDirectListener;
import com.lorberex.model.ChatDTO;
import com.lorberex.model.DeviceDTO;
import com.lorberex.utils.LogUtil;
import com.lorberex.utils.WifiDirectConstants;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.fragment.BaseNavFragment;

public abstract class BaseWifiDirectPhoneFragment extends BaseNavFragment implements IWiFiDirectListener {

    public static final String TAG = "BaseWifiDirectPhoneFragment";

    /**
     * Always true; handed to the helper in start() before the helper is started.
     */
    private final boolean isPhoneVersion = true;

    /**
     * Null until start() runs; package-private so subclasses in this package call the helper
     * directly.
     */
    WifiDirectHelper mWifiDirectHelper;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void start() {
        LogUtil.i(TAG,"init");
        // Makes start() idempotent: a second call keeps the existing helper and does not restart
        // it or register this listener again.
        if (mWifiDirectHelper == null) {
            mWifiDirectHelper = new WifiDirectHelper(getActivity(), this);
            mWifiDirectHelper.setIsPhoneVersion(isPhoneVersion);
            mWifiDirectHelper.start();
        }
    }

    /**
     * Searching restarts through the helper's onResume, the same call the fragment's own onResume
     * makes.
     */
    public void startSearching() {
        LogUtil.i(TAG, "startSearching");
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.onResume();
        }
    }

    /**
     * The listener may be null, as onDestroy passes; the call is skipped entirely when start()
     * never ran.
     */
    public void stopSearching(WifiP2pManager.ActionListener listener) {
        LogUtil.i(TAG, "stopSearching");
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.onDestroy(listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        // Searching is stopped before the progress dialog is cancelled; both steps do nothing if
        // no helper was ever created.
        stopSearching(null);
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.cancelProgressDialog();
        }
    }

    /**
     * Returns a new list holding, in their original order, only the devices whose player name
     * contains WifiDirectConstants.sDisplayName; the input list is not changed. For example, three
     * devices of which one name contains the display name give a one-element list, and an empty
     * input gives an empty list.
     */
    public ArrayList<DeviceDTO> fillterDeviceDTO(ArrayList<DeviceDTO> deviceDTOs) {
        ArrayList<DeviceDTO> fillterList = new ArrayList<>();
        for (int i = 0; i < deviceDTOs.size(); i++) {
            DeviceDTO dto = deviceDTOs.get(i);
            if (dto.getPlayerName().contains(WifiDirectConstants.sDisplayName)) {
                fillterList.add(dto);
            }
        }
        return fillterList;
    }

    /**
     * Logging only; subclasses override these callbacks to react to messages and disconnects.
     */
    @Override
    public void onReceiveMessage(ChatDTO data) {
        LogUtil.i(TAG, "onReceiveMessage = " + data.toString());
    }

    @Override
    public void onMessageRequestDisconnectDevice(ChatDTO data) {
        LogUtil.i(TAG, "onMessageRequestDisconnectDevice = " + data.toString());
    }

    @Override
    public void onDeviceDisconnect(boolean isRestart) {
        LogUtil.i(TAG, "onDeviceDisconnect isRestart = " + isRestart);
    }
}
