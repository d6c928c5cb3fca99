/*
 * Drives phone-side pairing over Wi-Fi Direct. start() creates the helper, requests a server
 * ticket through the view model behind a loading dialog, and registers listeners for connection,
 * error and timeout events. Filtered device lists fill a ConnectionDialog while nothing is in
 * progress, and a tap connects to a single device. Once both the first connection and the ticket
 * data exist, whichever comes second, the ticket is sent to the glass. After a bind success, the
 * next disconnect starts ticket-status checking, and a successful check replaces the back stack
 * with the pairing success screen. Three flags track progress; start() and reconnect() clear them,
 * and every cancel path stops searching and the view model before navigating.
 */
package elbetra.belviza_connector_phone.a100.fragment.wifidirect;

import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorberex.listener.IWiFiDirectPhoneListener;
import com.lorberex.listener.IWiFiDirectTimeOut;
import com.lorberex.model.ChatDTO;
import com.lorberex.model.DeviceDTO;
import com.lorberex.utils.LogUtil;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.a100.adapter.PeerListAdapter;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.dialog.ConnectionDialog;
import elbetra.belviza_connector_phone.a100.dialog.TutorialDialogFactory;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiFragment;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeNavgator;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.VaderTutorialWifiQRCodeViewModel;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.PairingSuccessFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.VaderPowerOnFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.VaderTutorialPagerFragment;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.ErrorMessageManager;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;

public abstract class WifiDirectPhoneFragment extends BaseWifiDirectPhoneFragment implements VaderTutorialWifiQRCodeNavgator {

    /**
     * Set when the glass reports a bind success; onDeviceDisconnect reads it to start
     * ticket-status checking and then clears it.
     */
    private boolean isBindSuccess;
    /**
     * Set on the first connection success so that later successes only request the ticket again;
     * onTicketReady reads it to decide whether to send the data at once.
     */
    private boolean isConnected;
    /**
     * Set by a device tap so that repeated taps issue no second connect and the device list stops
     * refreshing; the searching and error views and a disconnect clear it.
     */
    private boolean isPressConnect;
    /**
     * Latest ticket data from onTicketReady; null until the first ticket arrives.
     */
    TutorialWifiData mWifiData;
    CustomAlert mAPILoadingDialog;
    ConnectionDialog mDialog;
    VaderTutorialWifiQRCodeViewModel viewModel;
    /**
     * Receives filtered lists from onDeviceListChange; assigned in setUpListener and nulled in
     * onDestroy.
     */
    SearchDeviceListener mSearchDeviceListener;
    PeerListAdapter mAdapter;

    public SearchDeviceListener getSearchDeviceListener() {
        return mSearchDeviceListener;
    }

    public void setSearchDeviceListener(SearchDeviceListener searchDeviceListener) {
        mSearchDeviceListener = searchDeviceListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must call the base start() first, because the timeout listener below dereferences the helper
     * that the base creates. Unlike the base, this body runs again on every call: the flags are
     * reset, a new view model is built and another ticket is requested.
     */
    public void start() {
        super.start();

        isBindSuccess = false;
        isConnected = false;
        isPressConnect = false;
        viewModel = new VaderTutorialWifiQRCodeViewModel(getActivity(), this);
        // Automatic status checks stay off here; checkTicketStatus turns them on after a bind
        // success and disconnect.
        viewModel.setEnableAutoCheckTicketStatus(false);
        setUpListener();
        // The loading dialog is shown before the request so that onTicketReady or onTicketError
        // can hide it.
        showAPILoadingDialog();
        viewModel.getTicket();

        mWifiDirectHelper.setIWiFiDirectTimeOut(new IWiFiDirectTimeOut() {
            @Override
            public void onSearchTimeOut() {
                // A timeout changes the UI only if a ConnectionDialog already exists. Confirm goes
                // to Wi-Fi settings through reconnect(true), and cancel returns to the QR code
                // flow.
                if (mDialog != null) {
                    mDialog.showState(ConnectionDialog.State.TIME_OUT, 0);
                    mDialog.setOnClickConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(TAG, "onWifiConnectErrorView: onClickConfirm");
                            reconnect(true);
                        }
                    });
                    mDialog.setOnClickCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(TAG, "onWifiConnectErrorView: onCancel");
                            sendQRCodeFlowCallback();
                        }
                    });
                }
            }
        });
    }

    private void showAPILoadingDialog() {
        // Created once and reused; it is added again only when it is not showing, so repeated
        // calls do not stack copies.
        if (mAPILoadingDialog == null) {
            mAPILoadingDialog = CustomAlert.defaultLoadingAlert(getActivity());
            addDialog(mAPILoadingDialog);
        } else if (!mAPILoadingDialog.isShow()) {
            addDialog(mAPILoadingDialog);
        }
    }

    private void hideAPILoadingDialog() {
        if (mAPILoadingDialog.isShow()) {
            mAPILoadingDialog.dismiss();
        }
    }

    /**
     * The helper listener is registered only when a helper exists, but the adapter and the search
     * listener are set up in every case.
     */
    private void setUpListener() {
        if (mWifiDirectHelper != null) {
            mWifiDirectHelper.setIWiFiDirectPhoneListener(new IWiFiDirectPhoneListener() {
                @Override
                public void onFirstConnectionSuccess() {
                    // On the first success, the ticket is sent if it is already present; otherwise
                    // it is requested, and onTicketReady will send it because isConnected is now
                    // true. Later successes only request the ticket again.
                    if (!isConnected) {
                        isConnected = true;
                        LogUtil.i(TAG, "onFirstConnectionSuccess: getTicketAndSearchingDevice");
                        if (mWifiData != null) {
                            sendDataToGlass();
                        } else {
                            LogUtil.i(TAG, "Get Server Ticket...");
                            viewModel.getTicket();
                        }
                    } else {
                        if (viewModel != null) {
                            viewModel.getTicket();
                        }
                        LogUtil.i(TAG, "Checking Ticketing status...");
                    }
                }

                @Override
                public void onWifiConnectErrorReceive(ChatDTO.Data data) {
                    LogUtil.i(TAG, "onWifiConnectErrorReceive");
                    mWifiDirectHelper.hideProgressDialog();
                    onWifiConnectErrorView();
                }

                @Override
                public void onServerConnectErrorReceive(ChatDTO.Data data) {
                    LogUtil.i(TAG, "onServerConnectErrorReceive");
                    mWifiDirectHelper.hideProgressDialog();
                    onServerConnectErrorView(data.getCode());
                }

                @Override
                public void onBlindingSuccessReceive(ChatDTO.Data data) {
                    LogUtil.i(TAG, "onBlindingSuccessReceive");
                    mWifiDirectHelper.hideProgressDialog();
                    // Only records the bind here; status checking begins when the device next
                    // disconnects.
                    isBindSuccess = true;
                    LogUtil.i(TAG, "1 onBlindingSuccessReceive: viewModel.getWifiData().getPin() = " + viewModel.getWifiData().getPin());
                    LogUtil.i(TAG, "1 onBlindingSuccessReceive: data.getPin() = " + data.getPin());
                }
            });
        }
        mAdapter = new PeerListAdapter();
        mAdapter.setListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The isPressConnect guard lets only the first tap connect until an error view,
                // the searching view or a disconnect clears it.
                if (mAdapter.getDevices(position) != null) {
                    LogUtil.i(TAG, "onItemClick: isPressConnect = " + isPressConnect);
                    if (!isPressConnect) {
                        isPressConnect = true;
                        mWifiDirectHelper.connectDevice(mAdapter.getDevices(position));
                    }
                }
            }
        });
        setSearchDeviceListener(new SearchDeviceListener() {
            @Override
            public void onDeviceListChange(ArrayList<DeviceDTO> fillterList) {
                LogUtil.i(TAG, "onDeviceListChange = " + fillterList + " isBindSuccess = " + isBindSuccess
                        + " isConnected  = " + isConnected + " isPressConnect = " + isPressConnect);
                // The list updates only while no bind, connection or tap is pending. A null or
                // empty list switches the dialog with displayCustomView(false); otherwise the
                // adapter is filled and the select-device view is built. Lists that arrive before
                // the dialog exists are dropped.
                if (!isBindSuccess && !isConnected && !isPressConnect) {
                    if (mDialog != null) {
                        if (fillterList == null || fillterList.size() <= 0) {
                            mDialog.displayCustomView(false);
                        } else {
                            mAdapter.setDevices(fillterList);
                            mDialog.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            mDialog.createSelectDeviceView();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDeviceListChange(ArrayList<DeviceDTO> deviceDTOs) {
        // Narrows the helper's raw list to display-name matches and forwards it; the null branches
        // below affect only logging.
        ArrayList<DeviceDTO> fillterList = fillterDeviceDTO(deviceDTOs);
        if (deviceDTOs != null) {
            LogUtil.i(TAG, "DEVICE_LIST_CHANGED: deviceDTOs.size = " + deviceDTOs.size() + " data = " + deviceDTOs);
        } else {
            LogUtil.i(TAG, "DEVICE_LIST_CHANGED: deviceDTOs = null");
        }

        if (fillterList != null) {
            LogUtil.i(TAG, "DEVICE_LIST_CHANGED: fillterList.size = " + fillterList.size() + " data = " + fillterList);
        } else {
            LogUtil.i(TAG, "DEVICE_LIST_CHANGED: fillterList = null");
        }

        if (mSearchDeviceListener != null) {
            mSearchDeviceListener.onDeviceListChange(fillterList);
        }
    }

    @Override
    public void onTicketReady(TutorialWifiData data) {
        mWifiData = data;
        // If the connection is already up, the data is sent now; otherwise
        // onFirstConnectionSuccess sends it when the connection arrives.
        if (isConnected) {
            sendDataToGlass();
        }
        hideAPILoadingDialog();
    }

    @Override
    public void onTicketError(BaseErrorModel error, String errorMessage) {
        LogUtil.i(TAG, "errorMessage = " + errorMessage);
        // INVALID_GRANT only hides the loading dialog and shows no alert. Other errors show an
        // alert whose button hides the loading dialog and goes back. Without an activity, nothing
        // is shown and the loading dialog stays up.
        if (error.getCode() == ErrorMessageManager.Error.INVALID_GRANT.getValue()) {
            hideAPILoadingDialog();
        } else if (getActivity() != null) {
            addDialog(CustomAlert.defaultErrorAlert(getActivity(), errorMessage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAPILoadingDialog();
                    onBackPressed();
                }
            }));
        }
    }

    private void sendDataToGlass() {
        // Does nothing until ticket data exists, so both callers may call it early.
        if (mWifiData != null) {
            LogUtil.i(TAG, "send data to Glass and waiting response...");
            mWifiDirectHelper.sendPhoneMessage(mWifiData);
        }
    }

    @Override
    public void onTicketStatusIsSuccessRegDevice(CheckTicketStatusResponse response) {
        sendSuccessCallback(response);
    }

    @Override
    public boolean onBackPressed() {
        // While the confirm button is loading, back is consumed by returning true and nothing is
        // cancelled.
        if (mDialog != null && mDialog.isAdded()) {
            if (mDialog.getConfirmButton().isLoading()) {
                return true;
            }
        }
        // Otherwise searching and the view model are stopped before the default back handling
        // runs.
        sendCancelCallback();
        return super.onBackPressed();
    }

    private void sendSuccessCallback(CheckTicketStatusResponse response) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        getBaseNavActivity().clearAllFragmentBackStack();
        replaceFragmentToStack(PairingSuccessFragment.create(response, false));
    }

    @Override
    public void onDestroy() {
        // The base onDestroy stops searching first. Nulling the dialog and the search listener
        // afterwards makes later callbacks skip their dialog and list updates, since each checks
        // for null.
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mSearchDeviceListener = null;
    }

    private void sendCancelCallback() {
        stopChecking(null);
    }

    /**
     * Cancel action for the searching view, both error views and the timeout dialog.
     */
    public void sendQRCodeFlowCallback() {
        LogUtil.i(TAG, "sendQRCodeFlowCallback: VaderTutorialPagerFragment");
        if (mDialog != null) {
            mDialog.dismiss();
        }
        stopChecking(null);
        replaceFragmentToStack(VaderTutorialPagerFragment.createQRCodeFlow());
    }

    /**
     * Stops searching and the view model, then opens the Wi-Fi tutorial for the Vader device; the
     * dialog is dismissed only after that navigation.
     */
    private void sendResetWiFiCallback() {
        stopChecking(null);
        replaceFragmentToStack(TutorialWifiFragment.create(true, BaseDeviceModel.Device.Vader));
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    // Dialog
    private ConnectionDialog createConnectionDialog() {
        // Created lazily with auto-cancel off, then reused; it is added again only when detached
        // (no parent), so each view method can call this before using mDialog.
        if (mDialog == null) {
            mDialog = TutorialDialogFactory.createConnectionDialog(getActivity());
            mDialog.setAutoCancel(false);
            addDialog(mDialog);
        } else {
            if (mDialog.getParent() == null) {
                addDialog(mDialog);
            }
        }
        return mDialog;
    }

    /**
     * Detaches the dialog view without dismissing or nulling it; createConnectionDialog adds it
     * back later because getParent() is then null.
     */
    public void removeDialog() {
        if (mDialog != null && mDialog.isAdded()) {
            ViewGroup parent = (ViewGroup) mDialog.getParent();
            if (parent != null) {
                parent.removeView(mDialog);
            }
        }
    }

    /**
     * Clearing isPressConnect lets device lists refresh again. Confirm restarts searching through
     * reconnect(false), but only while attached to an activity.
     */
    public void onSearchingView() {
        LogUtil.i(TAG, "onSearchingView");
        isPressConnect = false;
        createConnectionDialog();
        mDialog.showState(ConnectionDialog.State.SEARCHING, 0);
        mDialog.setOnClickConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onSearchingView: onClickConfirm");
                if (getActivity() != null) {
                    reconnect(false);
                }
            }
        });
        mDialog.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onSearchingView: onCancel");
                sendQRCodeFlowCallback();
            }
        });
        mDialog.getBinding().btnCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Confirm leads to Wi-Fi settings through reconnect(true), and cancel leads to the QR code
     * flow.
     */
    public void onWifiConnectErrorView() {
        isPressConnect = false;
        createConnectionDialog();
        mDialog.showState(ConnectionDialog.State.FAIL_CONNECT_WIFI, 0);
        mDialog.setOnClickConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onWifiConnectErrorView: onClickConfirm");
                reconnect(true);
            }
        });
        mDialog.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onWifiConnectErrorView: onCancel");
                sendQRCodeFlowCallback();
            }
        });
        mDialog.getBinding().btnCancel.setVisibility(View.VISIBLE);
    }

    /**
     * Confirm retries the search without opening Wi-Fi settings. A NO_ACCESS_TOKEN code also
     * requests a fresh ticket at once.
     */
    public void onServerConnectErrorView(int errorCode) {
        isPressConnect = false;
        createConnectionDialog();
        mDialog.createFialToConnectServerView(errorCode);
        mDialog.setOnClickConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onServerConnectErrorView: onClickConfirm");
                reconnect(false);
            }
        });
        mDialog.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "onServerConnectErrorView: onCancel");
                sendQRCodeFlowCallback();
            }
        });
        mDialog.getBinding().btnCancel.setVisibility(View.VISIBLE);

        if (errorCode == ErrorMessageManager.Error.NO_ACCESS_TOKEN.getValue()) {
            viewModel.getTicket();
        }
    }

    /**
     * Only the dialog state changes, and only when a dialog exists.
     */
    public void onDeviceConnecting(DeviceDTO deviceDTO) {
        if (mDialog != null) {
            mDialog.showState(ConnectionDialog.State.CONNECTING, 0);
        }
    }

    @Override
    public void onClickConfirm() {

    }

    /**
     * A disconnect after a bind success starts status checking and clears the flag, so a further
     * disconnect does not start it again. A disconnect while a tap is pending shows DISCONNECT and
     * allows another tap. In any other case nothing happens.
     */
    @Override
    public void onDeviceDisconnect(boolean isRestart) {
        super.onDeviceDisconnect(isRestart);
        LogUtil.i(TAG, "onDeviceDisconnect: isPressConnect = " + isPressConnect + " isBindSuccess = " + isBindSuccess);
        if (isBindSuccess) {
            checkTicketStatus();
            isBindSuccess = false;
        } else if (isPressConnect) {
            isPressConnect = false;
            if (mDialog != null) {
                mDialog.showState(ConnectionDialog.State.DISCONNECT, 0);
            }
        } else if (!isPressConnect) {

        }
    }

    /**
     * The view model's flags are set before the check is triggered; a successful result arrives
     * through onTicketStatusIsSuccessRegDevice.
     */
    private void checkTicketStatus() {
        if (viewModel != null) {
            viewModel.setEnableAutoCheckTicketStatus(true);
            viewModel.setKeepCheckTicketStatus(true);
            viewModel.tryToCheckTicketStatus(true);
        }
    }

    /**
     * Searching restarts through the base startSearching, which calls the helper's onResume.
     */
    public void startChecking() {
        LogUtil.i(TAG, "startChecking");
        startSearching();
    }

    /**
     * Used by every cancel path: it stops the helper's search and then calls the view model's
     * onDestory.
     */
    private void stopChecking(WifiP2pManager.ActionListener listener) {
        LogUtil.i(TAG, "stopChecking");
        stopSearching(listener);
        if (viewModel != null) {
            viewModel.onDestory();
        }
    }

    /**
     * Called with the output of fillterDeviceDTO, which is never null, although the implementation
     * in setUpListener also handles null.
     */
    public interface SearchDeviceListener {
        void onDeviceListChange(ArrayList<DeviceDTO> fillterList);
    }

    private void resetConnectionData() {
        LogUtil.i(TAG, "resetConnectionData");
        isConnected = false;
        isBindSuccess = false;
        isPressConnect = false;
    }

    /**
     * Clears the three flags and calls the view model's onDestory first, so the next connection
     * success is handled as a first one. The view model is not recreated here, unlike in start().
     * With true, the dialog is dismissed and Wi-Fi settings open; with false, searching restarts
     * and the searching view is shown.
     */
    private void reconnect(boolean gotoWifiSetting) {
        LogUtil.i(TAG, "reconnect");
        resetConnectionData();
        if (viewModel != null) {
            viewModel.onDestory();
        }
        if (gotoWifiSetting) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            VaderPowerOnFragment.goToWifiSettingPage(this);
        } else {
            startChecking();
            onSearchingView();
        }
    }
}
