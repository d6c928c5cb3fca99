/*
 * Runs a Wi-Fi setup step in which the user picks or types a network name and fills in security
 * credentials, then either returns to the previous screen or moves on to a QR code page or a
 * device-specific step. onViewCreated calls init, which rebuilds the view model from the
 * arguments, creates the WifiManager, receiver and list adapter, and tries to switch Wi-Fi on.
 * Each onResume refills the fields through setValue and registers a broadcast receiver, which
 * onPause unregisters. The receiver keeps the connected network, the hotspot configuration and the
 * scan list current. The fields mSelectedWifiName, isPressHotsport, mCurrentAP and mCurrentWifi
 * are shared by the dialogs, the receiver and setValue, and they decide which SSID fills the form
 * and which list row is selected.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.ListItemMessage;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.SimpleListItemAdapter;
import elbetra.belviza_connector_phone.a100.adapter.SettingWifiListAdapter;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.dialog.SettingWifiListDialog;
import elbetra.belviza_connector_phone.a100.dialog.TutorialDialogFactory;
import elbetra.belviza_connector_phone.a100.dialog.WifiSecurityListDialog;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.TutorialWifiFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.utils.Gobal;
import elbetra.belviza_connector_phone.utils.LogUtil;
import elbetra.belviza_connector_phone.utils.ReflectionMethod;

/**
 * Implements the navigator methods onClickSSID, onClickSecurity, onClickPhase2, onClickMethod and
 * onClickConfirm. init passes this fragment, together with the arguments, to
 * TutorialWifiViewModel.getData.
 */
public class TutorialWifiFragment extends BaseNavFragment implements TutorialWifiNavgator {

    /**
     * Set by the receiver when a Wi-Fi network reports CONNECTED and cleared for any other Wi-Fi
     * state. updateMessagebox refreshes the list selection only while this is non-null.
     */
    private WifiInfo mCurrentWifi;
    /**
     * Hotspot configuration read through reflection while the hotspot is on. Its SSID becomes the
     * header name of the network list dialog, or an empty string when this is null.
     */
    private WifiConfiguration mCurrentAP;

    private WifiManager mWifiManager;
    private WifiReceiver mReceiver;
    /**
     * Makes sure onResume registers mReceiver only once and onPause unregisters it only when it is
     * registered. Context.unregisterReceiver throws IllegalArgumentException for a receiver that
     * is not registered.
     */
    private boolean isRegisterWifiReceiver;
    /**
     * Created once in setupWifi and reused by every dialog that onClickSSID opens, so scan results
     * collected while no dialog is visible are already loaded when one appears.
     */
    SettingWifiListAdapter mSettingWifiListAdapter;

    TutorialWifiFragmentBinding binding;
    TutorialWifiViewModel mDataModel;
    /**
     * Non-null only while the network list dialog is open. Header and item clicks set it back to
     * null after dismissing, and updateMessagebox uses it to refresh the hotspot name.
     */
    SettingWifiListDialog mSettingWifiListDialog;
    /**
     * SSID exactly as WifiInfo reports it. It is the last fallback when choosing which list row to
     * select.
     */
    String mCurrentWifiName;
    /**
     * Filtered scan list, cleared and rebuilt by every updateData call.
     */
    ArrayList<ScanResult> results = new ArrayList<>();

    /**
     * Request code that onRequestPermissionsResult checks before reacting to a permission result.
     */
    final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1001;
    /**
     * SSID picked from the list or taken from the hotspot configuration. It has first priority in
     * setValue and in list selection, and init and a successful confirm clear it.
     */
    private String mSelectedWifiName;

    /**
     * Packs the two values into the fragment arguments through a throwaway view model; init later
     * rebuilds the real model from them. With isDialog true, a successful confirm goes back
     * instead of moving forward.
     */
    public static TutorialWifiFragment create(boolean isDialog, BaseDeviceModel.Device mDevice) {
        TutorialWifiFragment fragment = new TutorialWifiFragment();
        // Built with a null navigator because it exists only to be converted to a Bundle.
        TutorialWifiViewModel model = new TutorialWifiViewModel(null);
        model.isDialog = isDialog;
        model.mDevice = mDevice;
        fragment.setArguments(model.convertToBundle());
        return fragment;
    }

    // region Override methods from super class
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_wifi_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar bar) {
        bar.defaultActionBar();
        bar.setTitle(getResources().getString(R.string.wifisetting_title));
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Order matters here: setupWifi must run before the mWifiManager check below and before
     * onResume registers mReceiver. The view model must exist before any setValue call. Every new
     * view resets the hotspot flag and the selected name.
     */
    private void init() {
        isPressHotsport = false;
        mSelectedWifiName = "";
        binding.btnConfirm.createBottomButton(getView());
        binding.btnConfirm.setMessage(getString(R.string.alert_nextstep));
        fillContent();
        mDataModel = TutorialWifiViewModel.getData(getArguments(), this);
        binding.setViewModel(mDataModel);
        setupWifi();
        if (null != mWifiManager) {
            LogUtil.i(WifiReceiver.TAG, "mWifiManager.isWifiEnabled() = " + mWifiManager.isWifiEnabled());
            // setWifiEnabled returns false when the request is refused. In that case, and only
            // while attached to an activity, an alert offers the system Wi-Fi settings.
            if (!mWifiManager.isWifiEnabled()) {
                if (!mWifiManager.setWifiEnabled(true)) {
                    if (getActivity() != null)
                        createOpenWifiDialog();
                }
            }
        }
    }

    /**
     * Fills the form in priority order: a name picked from the list, then the hotspot SSID after a
     * return from tethering settings, then the SSID already in the model, then the currently
     * connected network. For example, picking Home resets the model and shows Home. With nothing
     * picked and the hotspot off, an empty model falls through to the connected network.
     */
    private void setValue() {
        if (!TextUtils.isEmpty(mSelectedWifiName)) {
            mDataModel.reset();
            binding.etSsid.setText(mSelectedWifiName);
            mDataModel.ssid.set(mSelectedWifiName);
        } else if (isPressHotsport && checkHotSpotState()) {
            WifiConfiguration wifiConfiguration = ReflectionMethod.getAPConfiguration(BaseApplication.getInstance());
            if (null != wifiConfiguration) {
                mCurrentAP = wifiConfiguration;
                mSelectedWifiName = wifiConfiguration.SSID;
            } else {
                mCurrentAP = null;
                mSelectedWifiName = "";
            }
            mDataModel.reset();
            binding.etSsid.setText(mSelectedWifiName);
            mDataModel.ssid.set(mSelectedWifiName);
        } else if (!TextUtils.isEmpty(mDataModel.ssid.get())) {
            binding.etSsid.setText(mDataModel.ssid.get());
        } else {
            String wifiName = WifiSecurityListDialog.getWifiName(getActivity());
            if (!TextUtils.isEmpty(wifiName)) {
                // Removes every double quote, so a name returned as "Office" wrapped in quotes is
                // shown as Office.
                wifiName = wifiName.replaceAll("\"", "");
                // Resets the model only when its SSID is empty or differs from the connected one,
                // ignoring case, so credentials already typed for the same network are kept.
                if (TextUtils.isEmpty(mDataModel.ssid.get()) || !wifiName.equalsIgnoreCase(mDataModel.ssid.get()))
                    mDataModel.reset();
                binding.etSsid.setText(wifiName);
                mDataModel.ssid.set(wifiName);
            } else {
                mDataModel.reset();
            }
        }
        // method, phase2 and security are indexes into the static item arrays of
        // WifiSecurityListDialog, so their values must stay inside those arrays.
        binding.etUsername.setText(mDataModel.username.get());
        binding.etPassword.setText(mDataModel.password.get());
        binding.etPassword.setPasswordLogic();
        binding.etMethod.setText(WifiSecurityListDialog
                .getsEAPitems()[mDataModel.method.get()]);

        binding.etPhase2.setText(WifiSecurityListDialog
                .getsPhase2items()[mDataModel.phase2.get()]);

        // Reapplies the stored security type so that field visibility and validation match it
        // after every refill.
        onSecurityChanged(WifiSecurityListDialog.getsSecurityItem()[mDataModel.security
                .get()].getContent());
    }

    private void fillContent() {
        // Keeps the bottom confirm button placed correctly while the content scrolls.
        binding.scrollView.setListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScrollToBottom(boolean toBottom) {
            }

            @Override
            public void onScrollChangeProgress(int progress) {
                binding.btnConfirm.compareBottomViewPosition();
            }
        });
        binding.etSsid.setRigthIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSSID();
            }
        });
        // Tapping the card background closes the soft keyboard.
        binding.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });
    }

    /**
     * Set when the user taps the hotspot header and leaves for tethering settings. On return,
     * setValue reads the hotspot configuration instead of a scanned network. A list item click
     * clears it, and so does init.
     */
    boolean isPressHotsport;

    @Override
    public void onClickSSID() {
        Gobal.hideSoftKeyboard(getActivity());
        mSettingWifiListDialog = new SettingWifiListDialog(getContext());
        if (mCurrentAP != null) {
            mSettingWifiListDialog.setHotportsName(mCurrentAP.SSID);
        } else {
            mSettingWifiListDialog.setHotportsName("");
        }
        // With Wi-Fi off, the adapter's loading state is turned off.
        if (!mWifiManager.isWifiEnabled()) {
            mSettingWifiListAdapter.setLoading(false);
        }
        if (!TextUtils.isEmpty(mSelectedWifiName)) {
            mSettingWifiListAdapter.selectCurrentWifi(mSelectedWifiName);
        }
        mSettingWifiListDialog.setAdapter(mSettingWifiListAdapter);
        // The header opens the platform tethering screen in a new task, closes the dialog and
        // resets the model. setValue then fills the SSID from the hotspot when the fragment
        // resumes.
        mSettingWifiListDialog.setHeaderOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPressHotsport = true;

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Explicit component of the system Settings tethering activity.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity"));
                getContext().startActivity(intent);

                if (mSettingWifiListDialog != null) {
                    mSettingWifiListDialog.dismiss();
                    mSettingWifiListDialog = null;
                }
                mDataModel.reset();
            }
        });
        // Picking a row leaves hotspot mode. A null row clears the selection and resets the model.
        // setValue runs only if the dialog was still open, and it fills the form from
        // mSelectedWifiName.
        mSettingWifiListAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isPressHotsport = false;
                ScanResult result = mSettingWifiListAdapter.getItem(position);
                if (null != result) {
                    mSelectedWifiName = result.SSID;
                } else {
                    mSelectedWifiName = "";
                    mDataModel.reset();
                }

                if (mSettingWifiListDialog != null) {
                    mSettingWifiListDialog.dismiss();
                    mSettingWifiListDialog = null;
                    setValue();
                }
            }
        });
        addDialog(mSettingWifiListDialog);
    }

    @Override
    public void onClickSecurity() {
        Gobal.hideSoftKeyboard(getActivity());
        final WifiSecurityListDialog dialog = TutorialDialogFactory
                .createWifiDialog(getContext());
        dialog.setTitle(binding.etSecurity.getHintView().getText().toString());
        dialog.createSecurityDialog(getActivity(), mDataModel.security.get(), new SimpleListItemAdapter.OnItemClickListener<ListItemMessage>() {
            @Override
            public void onItemClick(ListItemMessage model, int position) {

            }
        });
        dialog.setOnClickConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListItemMessage selectedItem = dialog.getAdapter().getSelectedItemMessage();
                int securityIndex = dialog.getAdapter().getSelectedIndex();
                mDataModel.security.set(securityIndex);
                onSecurityChanged(selectedItem.getMessage());
            }
        });
        addDialog(dialog);
        onSecurityChanged(dialog.getAdapter().getSelectedItemMessage().getMessage());
    }

    @Override
    public void onClickPhase2() {
        Gobal.hideSoftKeyboard(getActivity());
        final WifiSecurityListDialog dialog = TutorialDialogFactory.createWifiDialog(getContext());
        dialog.setTitle(binding.etPhase2.getHintView().getText().toString());
        // Confirm stores the chosen phase-2 index and shows the matching label from
        // getsPhase2items, so the index and the label stay in step.
        dialog.setOnClickConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = dialog.getAdapter().getSelectedIndex();
                mDataModel.phase2.set(position);
                binding.etPhase2
                        .setText(WifiSecurityListDialog.getsPhase2items()[mDataModel.phase2
                                .get()]);
            }
        });
        dialog.createPhase2Dialog(getActivity(), mDataModel.phase2.get(), new SimpleListItemAdapter.OnItemClickListener<ListItemMessage>() {
            @Override
            public void onItemClick(ListItemMessage model, int position) {

            }
        });
        addDialog(dialog);
    }

    @Override
    public void onClickMethod() {
        Gobal.hideSoftKeyboard(getActivity());
        final WifiSecurityListDialog dialog = TutorialDialogFactory.createWifiDialog(getContext());
        dialog.setTitle(binding.etMethod.getHintView().getText().toString());
        // Confirm stores the chosen EAP method index and shows the matching label from
        // getsEAPitems.
        dialog.setOnClickConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItemMessage selectedItem = dialog.getAdapter().getSelectedItemMessage();
                int position = dialog.getAdapter().getSelectedIndex();
                mDataModel.method.set(position);
                binding.etMethod
                        .setText(WifiSecurityListDialog.getsEAPitems()[mDataModel.method
                                .get()]);
            }
        });
        dialog.createMethodDialog(getActivity(), mDataModel.method.get(), new SimpleListItemAdapter.OnItemClickListener<ListItemMessage>() {
            @Override
            public void onItemClick(ListItemMessage model, int position) {

            }
        });

        addDialog(dialog);
    }

    /**
     * Copies the visible text into the model before regWifiData, so registration uses what is on
     * screen rather than older model values. The membership record is persisted afterwards.
     */
    public void saveData() {
        mDataModel.ssid.set(binding.etSsid.getText().toString());
        mDataModel.password.set(binding.etPassword.getText().toString());
        mDataModel.username.set(binding.etUsername.getText().toString());
        mDataModel.regWifiData();
        MemberShipManager.getInstance().saveRecord(getContext());
    }

    /**
     * Only the inputs that onSecurityChanged added to mValidateHelper are checked. After that, an
     * SSID or password containing a semicolon, for example my;net, is rejected with a toast.
     */
    @Override
    public void onClickConfirm() {
        Gobal.hideSoftKeyboard(getActivity());
        if (mValidateHelper.validateData()) {
            String ssid = binding.etSsid.getText().toString();
            String password = binding.etPassword.getText().toString();
            if (!ssid.contains(";") && !password.contains(";")) {
                setupWifiSuccess();
            } else {
                Toast.makeText(getActivity(), "SSID and Password could not contain semicolon.", Toast.LENGTH_SHORT).show();
            }
        } else {
            mValidateHelper.scrollToErrorView(binding.scrollView);
        }
    }

    /**
     * Clears the selected name so the next visit starts from the saved model. Dialog mode just
     * goes back. Otherwise the next step depends on whether a device model is registered.
     */
    private void setupWifiSuccess() {
        saveData();
        mSelectedWifiName = "";
        if (mDataModel.isDialog) {
            onBackPressed();
        } else {

            // With no registered device, the generic Wi-Fi QR code page is pushed for the device
            // stored in the view model.
            BaseDeviceModel mRegDevice = RegDeviceManager.getInstance().getDeviceModel();
            if (null == mRegDevice) {
                replaceFragmentToStack(TutorialQRCodeFragmentFactory
                        .createWiFiQRcodePage(getResources(), mDataModel.getDevice()));
            } else {
                actionByType(mRegDevice.getType());
            }

        }
    }

    /**
     * X5 pushes its own QR code page. Vader sends RESULT_OK with a boolean extra set to true to
     * the target fragment under its request code, so a target fragment must be set. Any other type
     * does nothing.
     */
    private void actionByType(BaseDeviceModel.Device type) {
        switch (type) {
            case X5:
                replaceFragmentToStack(new X5TutorialQRCodeFragment());
                break;
            case Vader:
                boolean isPairedDevice = true;
                Intent intent = new Intent(getActivity(), TutorialWifiFragment.class);
                intent.putExtra("com.belviza.vader.search.pair.flg.bundle.key", isPairedDevice);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with onResume: the receiver is registered only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        Gobal.hideSoftKeyboard(getActivity());
        if (isRegisterWifiReceiver) {
            getContext().unregisterReceiver(mReceiver);
            isRegisterWifiReceiver = false;
        }
        super.onPause();
    }

    /**
     * Left button only dismisses. The right button dismisses and opens the system Wi-Fi settings
     * when the fragment is still attached.
     */
    private void createOpenWifiDialog() {
        final CustomAlert alert = new CustomAlert(getContext());
        alert.showTitle(getString(R.string.enable_wifi_title));
        alert.showMessage(getString(R.string.enable_wifi_message));
        alert.showRightBtn(true);
        alert.showLeftBtn(true);
        alert.btnLeft.setText(getResources().getString(R.string.dialog_negative_button));
        alert.btnRight.setText(getResources().getString(R.string.dialog_positive_button));
        alert.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        alert.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            }
        });
        addDialog(alert);
    }

    /**
     * setValue runs on every resume, including a return from tethering or Wi-Fi settings, so the
     * form reflects the new state before the receiver starts listening.
     */
    @Override
    public void onResume() {
        super.onResume();
        setValue();
        if (!isRegisterWifiReceiver) {
            isRegisterWifiReceiver = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Hotspot state changes are matched by this literal action string.
            filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            getContext().registerReceiver(mReceiver, filter);
        }
    }
    // endregion

    // region Wifi state events
    private class WifiReceiver extends BroadcastReceiver {

        //------------------------Logger---------------------------------------------------
        public static final String TAG = "TutorialWifiFragment";

        /**
         * Dispatches on the action: network and connectivity changes update mCurrentWifi and
         * rescan, a hotspot change updates mCurrentAP, and new scan results rebuild the list. The
         * first two branches also refresh the selection and the header through updateMessagebox.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LogUtil.i(TAG,"onReceive : "+intent.getAction());
            }
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Only Wi-Fi network info changes mCurrentWifi, but any other network type still
                // triggers a rescan.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        WifiInfo mCurrentWifi = mWifiManager.getConnectionInfo();
                        // Requests a new scan after connecting. Its results arrive later as
                        // SCAN_RESULTS_AVAILABLE_ACTION.
                        mWifiManager.startScan();
                        TutorialWifiFragment.this.mCurrentWifi = mCurrentWifi;
                    } else {
                        TutorialWifiFragment.this.mCurrentWifi = null;
                    }
                    scanWifi();
                } else {
                    scanWifi();
                }
                updateMessagebox();
            }
            if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                if (checkHotSpotState()) {
                    WifiConfiguration wifiConfiguration = ReflectionMethod.getAPConfiguration(BaseApplication.getInstance());
                    // If the configuration cannot be read, mCurrentAP keeps its previous value.
                    if (null != wifiConfiguration) {
                        mCurrentAP = wifiConfiguration;
                    }
                } else {
                    mCurrentAP = null;
                }
                updateMessagebox();
            }
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                updateScanResults();
            }
        }
    }
    // endregion

    // region Setup Wifi
    private void setupWifi() {
        // The WifiManager is taken from the application context so the service does not hold the
        // activity.
        mWifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mReceiver = new WifiReceiver();
        mSettingWifiListAdapter = new SettingWifiListAdapter();
    }

    /**
     * When the scan request is accepted, the list is refreshed at once from the cached results.
     * Fresh results come later through the broadcast.
     */
    private void scanWifi() {
        if (mWifiManager.startScan() && mWifiManager.getScanResults() != null) {
            updateScanResults();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            // Accepts either one granted permission or two granted permissions. Any other outcome
            // shows a toast.
            if ((permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    || (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                updateScanResults();
            } else {
                Toast.makeText(getContext(), "permission_deny",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * While connected, selects a row using the same priority as updateData: the chosen name, then
     * the model SSID, then the connected SSID. When the list dialog is open, it also refreshes the
     * hotspot header.
     */
    private void updateMessagebox() {
        LogUtil.i(WifiReceiver.TAG, "updateMessagebox");
        if (null == mCurrentAP && null != mCurrentWifi) {
        }

        if (null != mCurrentWifi) {
            mCurrentWifiName = mCurrentWifi.getSSID();
            if (null != mSettingWifiListAdapter) {
                if (!TextUtils.isEmpty(mSelectedWifiName)) {
                    mSettingWifiListAdapter.selectCurrentWifi(mSelectedWifiName);
                } else if (!TextUtils.isEmpty(mDataModel.ssid.get())) {
                    mSettingWifiListAdapter.selectCurrentWifi(mDataModel.ssid.get());
                } else {
                    mSettingWifiListAdapter.selectCurrentWifi(mCurrentWifiName);
                }

                mSettingWifiListAdapter.notifyDataSetChanged();
            }
        }

        if (null != mSettingWifiListDialog) {
            if (null != mCurrentAP) {
                mSettingWifiListDialog.setHotportsName(mCurrentAP.SSID);
            } else {
                mSettingWifiListDialog.setHotportsName("");
            }
        }
    }

    /**
     * Skips empty-SSID and WEP entries and keeps one row per SSID plus capabilities key, so one
     * name with two security types appears twice. The input is sorted strongest first, so a later
     * duplicate cannot fall into a higher level bucket of calculateSignalLevel (10 buckets). For
     * example, Home at -45 dBm is kept and Home at -70 dBm is dropped.
     */
    private void updateData(List<ScanResult> mlist) {
        try {
            HashMap<String, ScanResult> registerMap = new HashMap<>();
            results.clear();
            for (int i = 0; i < mlist.size(); i++) {
                ScanResult result = mlist.get(i);

                if (TextUtils.isEmpty(result.SSID) || result.capabilities.contains("WEP")) {
                    // Unnamed and WEP networks are not listed.
                } else if (registerMap.containsKey(result.SSID + " " + result.capabilities)) {
                    ScanResult previousResult = registerMap.get(result.SSID + " " + result.capabilities);
                    if (WifiManager.calculateSignalLevel(result.level, 10) > WifiManager.calculateSignalLevel(previousResult.level, 10)) {
                        results.add(result);
                        registerMap.put(result.SSID, result);
                    }
                } else {
                    results.add(result);
                    registerMap.put(result.SSID + " " + result.capabilities, result);
                }
            }

            // After the list is replaced, the selection uses the same priority as setValue.
            mSettingWifiListAdapter.setItemList(results);
            if (!TextUtils.isEmpty(mSelectedWifiName)) {
                mSettingWifiListAdapter.selectCurrentWifi(mSelectedWifiName);
            } else if (!TextUtils.isEmpty(mDataModel.ssid.get())) {
                mSettingWifiListAdapter.selectCurrentWifi(mDataModel.ssid.get());
            } else {
                mSettingWifiListAdapter.selectCurrentWifi(mCurrentWifiName);
            }
            mSettingWifiListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateScanResults() {
        // Orders by signal level descending, so -40 dBm comes before -70 dBm. updateData depends
        // on this order when it drops duplicates.
        Comparator mComparator = new Comparator<ScanResult>() {
            @Override
            public int compare(final ScanResult object1, final ScanResult object2) {
                int siga = object1.level;
                int sigb = object2.level;
                return siga > sigb ? -1 : siga == sigb ? 0 : 1;
            }
        };

        List<ScanResult> lists = mWifiManager.getScanResults();
        if (lists != null) {
            // The list returned by getScanResults is sorted in place before filtering.
            Collections.sort(lists, mComparator);
            updateData(lists);
        }
    }
    // endregion

    // region Check Security
    private void onSecurityChanged(String securityContent) {
        binding.etSecurity.setText(securityContent);
        WifiSecurityListDialog.SecurityType type = WifiSecurityListDialog.checkSecurityIndex(securityContent);

        binding.etUsername.setVisibility(View.GONE);
        binding.etMethod.setVisibility(View.GONE);
        binding.etPhase2.setVisibility(View.GONE);
        switch (type) {
            case NONE:
                mValidateHelper.clearValidateView();
                mValidateHelper.removeValidateView(binding.etPassword);
                binding.etPassword.setText("");
                binding.etPassword.setVisibility(View.GONE);
                break;
            case EAP:
                mValidateHelper.clearValidateView();
                mValidateHelper.addValidateView(binding.etPassword);
                mValidateHelper.addValidateView(binding.etUsername);
                binding.etUsername.setVisibility(View.VISIBLE);
                binding.etMethod.setVisibility(View.VISIBLE);
                binding.etPhase2.setVisibility(View.VISIBLE);
                break;
            default:
                mValidateHelper.clearValidateView();
                mValidateHelper.addValidateView(binding.etPassword);
                binding.etPassword.setVisibility(View.VISIBLE);
                break;
        }

        Gobal.hideSoftKeyboard(getActivity());

        // Field visibility changes the layout height, so the bottom button position is checked
        // again.
        binding.btnConfirm.compareBottomViewPosition();
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.i("onBackPressed", "TutorialWifiFragment: onBackPressed");
        return super.onBackPressed();
    }

    /**
     * Hotspot state is read through reflection on the application instance.
     */
    private boolean checkHotSpotState() {
        if (ReflectionMethod.isApOn(BaseApplication.getInstance())) {
            return true;
        }
        return false;
    }
    // endregion

    MadTextInputLayout.ValidateHelper mValidateHelper = new MadTextInputLayout.ValidateHelper(new MadTextInputLayout.ValidateCallback() {
        @Override
        public boolean validate(MadTextInputLayout input, Editable editable) {
            if (input == binding.etPassword) {
                input.setError(ValidateManager.validateEmptyField(getResources(), editable));
            } else if (input == binding.etUsername) {
                input.setError(ValidateManager.validateEmptyField(getResources(), editable));
            }
            return !input.isError();
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
