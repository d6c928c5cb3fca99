/*
 * Shows the phone's Wi-Fi state, nearby networks and hotspot state, and lets the user pick a
 * network or the active hotspot to build a connection payload for QRFragment. onViewCreated binds
 * views, sets the switch images from WifiManager and ReflectionMethod, and wires the listeners.
 * onResume and onPause register and unregister WifiReceiver, whose broadcasts feed scan results
 * into updateData and connection changes into currentWifi, currentAP and updateMessagebox. The
 * Wi-Fi switch's tag (10 for on, 11 for off) is shared state that updateData reads to choose
 * between listing results and clearing them. Every chosen network ends in popupAlert(String,
 * String), which collects the credentials.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.customview.CustomToast;
import elbetra.belviza_connector_phone.manager.EncryptionManager;
import elbetra.belviza_connector_phone.utils.Gobal;
import elbetra.belviza_connector_phone.utils.ReflectionMethod;

public class WifiFragment extends Fragment {
    private ImageButton btnWifiSwitch;
    private RecyclerView mRecyclerView;
    private TextView tvCenterMessage;
    private TextView tvMessage;
    private CustomAdapter mAdapter;
    private WifiReceiver mReceiver;
    private ImageButton btnHotSpotSwitch;
    private LinearLayout lyHotSpot;
    private TextView tvMessageBoxTitle;
    private TextView tvMessageBoxSubTitle;
    private LinearLayout lyMessageBox;
    /**
     * Set by WifiReceiver when a Wi-Fi network reaches CONNECTED and cleared on other Wi-Fi
     * states; updateMessagebox and the message box click read it.
     */
    private WifiInfo currentWifi;
    /**
     * Hotspot configuration, set from ReflectionMethod while the hotspot is on and cleared when it
     * goes off.
     */
    private WifiConfiguration currentAP;
    private WifiManager wifiManager;
    private TextView tvTutMessage;
    private ImageView imgTutImage;
    private View ryTut;
    private View btnIUnderstand;
    private CheckBox cbDontShow;
    /**
     * The deduplicated list on screen; the adapter holds this same instance after setItemList, so
     * adapter positions index straight into it.
     */
    ArrayList<ScanResult> results = new ArrayList<ScanResult>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        btnWifiSwitch = (ImageButton) v.findViewById(R.id.btn_switch_wifi);
        btnHotSpotSwitch = (ImageButton) v.findViewById(R.id.btn_switch_hotspot);
        tvCenterMessage = (TextView) v.findViewById(R.id.tv_center_message);
        tvMessage = (TextView) v.findViewById(R.id.tv_message);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycle_wifi);
        lyHotSpot = (LinearLayout) v.findViewById(R.id.ly_hotspot);
        lyMessageBox = (LinearLayout) v.findViewById(R.id.ly_messagebox);
        tvMessageBoxTitle = (TextView) v.findViewById(R.id.tv_messagebox_title);
        tvMessageBoxSubTitle = (TextView) v.findViewById(R.id.tv_messagebox_subtitle);
        ryTut = v.findViewById(R.id.ry_tut);
        btnIUnderstand = v.findViewById(R.id.btn_i_understand);
        cbDontShow = (CheckBox) v.findViewById(R.id.cb_dont_show);
        tvTutMessage = (TextView) v.findViewById(R.id.tv_tut_message);
        imgTutImage = (ImageView) v.findViewById(R.id.img_tut_image);

        // Taken from the application context, so the manager does not hold a reference to the
        // activity.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        SharedPreferences preferences = getActivity().getSharedPreferences("Setting",
                Context.MODE_PRIVATE);

        // Called here for its side effect of setting the hotspot switch image; wifiStateChanged
        // below also asks for the hotspot state.
        checkHotSpotState();
        wifiStateChanged();

        // The tag mirrors the image: 10 after switching on, 11 after switching off, and updateData
        // clears the list when it reads 11.
        if (wifiManager.isWifiEnabled()) {
            btnWifiSwitch.setImageResource(R.drawable.switch_on);
            btnWifiSwitch.setTag(10);
        } else {
            btnWifiSwitch.setImageResource(R.drawable.switch_off);
            btnWifiSwitch.setTag(11);
        }

        boolean bTutBoolean = preferences.getBoolean("perferences_tut_wifi", false);
        if (bTutBoolean) {
            ryTut.setVisibility(View.GONE);
            if (getActivity() instanceof MainActivity) {
                CustomToast toast = new CustomToast(getActivity());
                // The toast text depends on whether the hotspot is currently on.
                toast.setMessage(getString(checkHotSpotState() ? R.string.wifi_message6 : R.string.wifi_message5));
                ((MainActivity) getActivity()).addToast(toast);
            }
        } else {
            ryTut.setVisibility(View.VISIBLE);
        }

        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().defaultActionBar();
            ((BaseNavActivity) getActivity()).getCustomActionBar().setTitle(getResources().getString(R.string.wifi_title));
            ((BaseNavActivity) getActivity()).getCustomActionBar().addRightSideMenuItem(R.drawable.wifi_search_button, "search");
            ((BaseNavActivity) getActivity()).getCustomActionBar().setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                @Override
                public void OnClickItem(String menuName) {
                    // Only the "search" item exists, and a scan is only requested while Wi-Fi is
                    // enabled.
                    if (menuName.equals("search")) {
                        if (wifiManager.isWifiEnabled()) {
                            scanWifi();
                        }
                    }
                }
            });
        }

        mAdapter = new CustomAdapter();
        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Valid because the adapter's list and results are the same object.
                ScanResult wifiItem = results.get(position);
                popupAlert(wifiItem);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);

        // The results reach the screen through WifiReceiver, which is registered in onResume.
        if (wifiManager.isWifiEnabled()) {
            scanWifi();
        }

        btnWifiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning Wi-Fi on is refused while the hotspot is on, and an error alert is
                // queued instead.
                if (!wifiManager.isWifiEnabled() && checkHotSpotState()) {
                    final CustomAlert alert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
                    alert.showTitle(getString(R.string.dialog_error_title));
                    alert.tvMessage.setText(getResources().getString(R.string.wifi_message4));
                    alert.btnRight.setText(getResources().getString(R.string.alert_ok));
                    alert.showRightBtn(true);
                    alert.btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    ((MainActivity) getActivity()).addAlert(alert);
                } else {
                    // wifiStateChanged enables the switch again, which runs at the end of
                    // updateData and updateMessagebox.
                    btnWifiSwitch.setEnabled(false);
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                        btnWifiSwitch.setImageResource(R.drawable.switch_off);
                        btnWifiSwitch.setTag(11);
                        // The tag is already 11 at this point, so updateData takes its clearing
                        // branch and never reads this empty list.
                        ArrayList<ScanResult> collect = new ArrayList<ScanResult>();
                        updateData(collect);
                    } else {
                        wifiManager.setWifiEnabled(true);
                        btnWifiSwitch.setImageResource(R.drawable.switch_on);
                        btnWifiSwitch.setTag(10);
                    }
                }
            }
        });

        btnHotSpotSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M the write-settings permission must be granted first; without it
                // the user is sent to the permission screen and nothing toggles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(getActivity())) {
                        BaseApplication.openAndroidPermissionsMenu();
                        return;
                    }
                }

                // Toggling is allowed when Wi-Fi is off, or when the hotspot is already on so that
                // it can be switched off; otherwise an error alert is shown.
                if (!wifiManager.isWifiEnabled() || checkHotSpotState()) {
                    // The button stays disabled until WifiReceiver gets the hotspot state
                    // broadcast.
                    btnHotSpotSwitch.setEnabled(false);
                    ReflectionMethod.configApState(BaseApplication.getInstance());
                    checkHotSpotState();
                } else {
                    final CustomAlert alert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
                    alert.showTitle(getString(R.string.dialog_error_title));
                    alert.tvMessage.setText(getResources().getString(R.string.wifi_message3));
                    alert.showRightBtn(true);
                    alert.btnRight.setText(getResources().getString(R.string.alert_ok));
                    alert.btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                    ((MainActivity) getActivity()).addAlert(alert);
                }
            }
        });

        btnIUnderstand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tutorial has two steps: the first click swaps in the second image and tags
                // it, and the second click hides the overlay.
                if (imgTutImage.getTag() == null) {
                    imgTutImage.setImageResource(R.drawable.tut_bottom_2);
                    imgTutImage.setTag(1);
                } else {
                    ryTut.setVisibility(View.GONE);
                    if (cbDontShow.isChecked()) {
                        // Mode 0 is MODE_PRIVATE, the same "Setting" store read in onViewCreated.
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("Setting", 0).edit();
                        edit.putBoolean("perferences_tut_wifi", true);
                        edit.commit();
                    }

                    if (getActivity() instanceof MainActivity) {
                        CustomToast toast = new CustomToast(getActivity());
                        toast.setMessage(getString(checkHotSpotState() ? R.string.wifi_message6 : R.string.wifi_message5));
                        ((MainActivity) getActivity()).addToast(toast);
                    }
                }
            }
        });

        lyMessageBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection info has no capabilities, so the matching scan result is found by
                // BSSID; if it is not in the list, no popup opens.
                if (currentWifi != null) {
                    for (ScanResult wifiItem : results) {
                        if (wifiItem.BSSID.equals(currentWifi.getBSSID())) {
                            popupAlert(wifiItem);
                            break;
                        }
                    }
                }
                // If Wi-Fi and hotspot are both set, both alerts are queued.
                if (currentAP != null) {
                    popupAlert(currentAP);
                }
            }
        });

        mReceiver = new WifiReceiver();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver only runs while the fragment
        // is resumed.
        getActivity().unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The hotspot state action is given as a literal string.
        mFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        getActivity().registerReceiver(mReceiver, mFilter);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void scanWifi() {
        // The message stays visible until the scan-results broadcast hides it.
        tvMessage.setVisibility(View.VISIBLE);
        wifiManager.startScan();
    }

    private void popupAlert(final ScanResult wifiInfo) {
        popupAlert(wifiInfo.SSID, wifiInfo.capabilities);
    }

    /**
     * Builds an auth keyword from the hotspot configuration. Later checks overwrite earlier ones,
     * so with both WPA_PSK and WPA_EAP set the result is "eap", and any WEP key in slot 0 makes it
     * "wep".
     */
    private void popupAlert(final WifiConfiguration wifiInfo) {
        String authType = "";
        if (wifiInfo.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            authType = "wpa";
        }
        // 4 is the WPA2_PSK key management index
        if (wifiInfo.allowedKeyManagement.get(4)) {
            authType = "wpa2";
        }
        if (wifiInfo.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            authType = "802";
        }
        if (wifiInfo.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
            authType = "eap";
        }
        if (wifiInfo.wepKeys[0] != null) {
            authType = "wep";
        }

        popupAlert(wifiInfo.SSID, authType);
    }

    /**
     * Queues a Wi-Fi alert with the SSID fixed and the security spinner preset from authType. On
     * OK it builds an encrypted payload and a plain one and opens QRFragment with both. Nothing
     * happens unless the host is MainActivity.
     */
    private void popupAlert(String SSID, final String authType) {
        if (getActivity() instanceof MainActivity) {
            final CustomAlert alert = new CustomAlert(getContext(), CustomAlert.TYPE_WIFI);
            alert.etSSID.setText(SSID);
            alert.etSSID.setEnabled(false);
            alert.btnWifiOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gobal.hideSoftKeyboard(getActivity());
                    alert.dismiss();
                    // The password is AES-encrypted on its own and then again inside the whole
                    // payload; an empty field becomes the literal text "null".
                    String password = alert.etPassword.getText().length() > 0 ? EncryptionManager.AESEncrypt(alert.etPassword.getText().toString()) : "null";

                    String encodeMessage;
                    String decodeMessage;
                    String eapMessage = "";
                    // Spinner position 3 is the EAP choice; the EAP method index, phase-2 index
                    // and encrypted username are only appended when a username was entered.
                    if (alert.spSecurity.getSelectedItemPosition() == 3 && alert.etUsername.getText().length() > 0) {
                        String username = EncryptionManager.AESEncrypt(alert.etUsername.getText().toString());
                        eapMessage = ";" + alert.spEAPMethod.getSelectedItemPosition() + ";" + alert.spPhase2.getSelectedItemPosition() + ";" + username;
                    }
                    // Before encryption the text is SSID;security;password followed by any EAP
                    // fields, e.g. "Home;WPA;<enc>" or "Corp;<sec>;<enc>;0;1;<encUser>", and the
                    // prefix sits outside the encrypted part.
                    encodeMessage = "55556" + EncryptionManager.AESEncrypt(alert.etSSID.getText() + ";" + alert.spSecurity.getSelectedItem().toString() + ";" + password + eapMessage);
                    // The plain variant carries the raw password and never the EAP fields.
                    decodeMessage = "55555" + alert.etSSID.getText() + ";" + alert.spSecurity.getSelectedItem().toString() + ";" + alert.etPassword.getText();

                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("encryptedMessage", encodeMessage);
                    bundle.putString("decryptedMessage", decodeMessage);
                    QRFragment fragment = new QRFragment();
                    fragment.setArguments(bundle);
                    if (getActivity() instanceof BaseNavActivity) {
                        ((BaseNavActivity) getActivity()).replaceFragmentToStack(fragment);
                    }
                }
            });
            alert.btnWifiCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gobal.hideSoftKeyboard(getActivity());
                    alert.dismiss();
                }
            });

            // Maps the keyword to a spinner position: eap or 802 to 3, wep to 1, wpa to 2,
            // anything else to 0. For a scan result the keyword is the capabilities string, e.g.
            // "[WPA2-PSK-CCMP][ESS]" lowercased contains "wpa" and selects 2.
            String lowerAuthType = authType.toLowerCase();
            // eap is tested before wpa, so "[WPA2-EAP-CCMP]" selects 3 and not 2.
            if (lowerAuthType.indexOf("eap") > -1) {
                alert.spSecurity.setSelection(3);
            }
            else if(lowerAuthType.indexOf("wep") > -1){
                alert.spSecurity.setSelection(1);
            }else if(lowerAuthType.indexOf("wpa") > -1){
                alert.spSecurity.setSelection(2);
            }else if(lowerAuthType.indexOf("802") > -1){
                alert.spSecurity.setSelection(3);
            }else{
                alert.spSecurity.setSelection(0);
            }

            ((MainActivity) getActivity()).addAlert(alert);
        }
    }

    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions carry a NetworkInfo extra, which is read the same way for each.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Changes on other network types leave currentWifi as it was, but the message box
                // is still refreshed.
                if (ConnectivityManager.TYPE_WIFI == netInfo.getType()) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // A new connection triggers a fresh scan so the list matches the current
                        // network.
                        scanWifi();
                        currentWifi = wifiInfo;
                    } else {
                        currentWifi = null;
                    }
                }
                updateMessagebox();
            }
            if (intent.getAction().equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                if (checkHotSpotState()) {
                    // If no configuration can be read, the previous currentAP is kept.
                    WifiConfiguration wifiInfo = ReflectionMethod.getAPConfiguration(BaseApplication.getInstance());
                    if (wifiInfo != null) {
                        currentAP = wifiInfo;
                    }
                } else {
                    currentAP = null;
                }
                // Re-enables the hotspot switch that was disabled when the toggle was requested.
                btnHotSpotSwitch.setEnabled(true);

                updateMessagebox();
            }
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                tvMessage.setVisibility(View.GONE);
                // Sorts by signal level, strongest first: a level of -40 comes before -70, and
                // equal levels compare as 0.
                Comparator<ScanResult> SortingRSSI = new Comparator<ScanResult>() {
                    public int compare(ScanResult result1, ScanResult result2) {
                        if (result1.level > result2.level) {
                            return -1;
                        } else if (result1.level == result2.level) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                };

                List<ScanResult> wifiInfos = wifiManager.getScanResults();
                if (wifiInfos != null) {
                    Collections.sort(wifiInfos, SortingRSSI);
                    updateData(wifiInfos);
                }
            }
        }
    }

    /**
     * Re-enables the Wi-Fi switch and shows the centre message only when both Wi-Fi and the
     * hotspot are off.
     */
    private void wifiStateChanged() {
        btnWifiSwitch.setEnabled(true);
        if (!wifiManager.isWifiEnabled() && !checkHotSpotState()) {
            tvCenterMessage.setVisibility(View.VISIBLE);
            tvCenterMessage.setText(getResources().getString(R.string.wifi_message1));
        } else {
            tvCenterMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Besides returning the state, this sets the hotspot switch image, so each call also refreshes
     * that switch.
     */
    private boolean checkHotSpotState() {
        if (ReflectionMethod.isApOn(BaseApplication.getInstance())) {
            btnHotSpotSwitch.setImageResource(R.drawable.switch_on);
            return true;
        }
        btnHotSpotSwitch.setImageResource(R.drawable.switch_off);
        return false;
    }

    private void updateMessagebox() {
        // When both are set the hotspot block runs last, so its title and SSID are what the box
        // shows.
        if (currentAP == null && currentWifi == null) {
            lyMessageBox.setVisibility(View.GONE);
        }
        if (currentWifi != null) {
            lyMessageBox.setVisibility(View.VISIBLE);
            tvMessageBoxSubTitle.setText(currentWifi.getSSID());
            tvMessageBoxTitle.setText(getResources().getString(R.string.wifi_subtitle_wifi));
        }

        if (currentAP != null) {
            lyMessageBox.setVisibility(View.VISIBLE);
            tvMessageBoxTitle.setText(getResources().getString(R.string.wifi_subtitle_hotspot));
            tvMessageBoxSubTitle.setText(currentAP.SSID);
        }
        wifiStateChanged();
    }

    /**
     * Rebuilds results from scan results in the given order, keeping the first entry per SSID and
     * capabilities pair, then pushes the list to the adapter. Clears the list instead while the
     * Wi-Fi switch tag is 11.
     */
    private void updateData(List<ScanResult> wifiInfos) {
        if ((Integer) btnWifiSwitch.getTag() == 11) {
            results.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            try {
                HashMap<String, ScanResult> collect = new HashMap<String, ScanResult>();
                results.clear();
                for (int i = 0; i < wifiInfos.size(); i++) {
                    ScanResult wifiInfo = wifiInfos.get(i);
                    // The key joins SSID and capabilities, e.g. "Home [WPA2-PSK-CCMP][ESS]", so
                    // one name with different security stays as separate rows.
                    if (collect.containsKey(wifiInfo.SSID + " " + wifiInfo.capabilities)) {
                        ScanResult temp = collect.get(wifiInfo.SSID + " " + wifiInfo.capabilities);
                        // Levels are bucketed into 10 steps (0 to 9) before comparing, so a
                        // duplicate is only added when it is at least one bucket stronger; with
                        // input sorted strongest first this rarely holds.
                        if (WifiManager.calculateSignalLevel(wifiInfo.level, 10) > WifiManager.calculateSignalLevel(temp.level, 10)) {
                            results.add(wifiInfo);
                            collect.put(wifiInfo.SSID, wifiInfo);
                        }
                    } else {
                        results.add(wifiInfo);
                        collect.put(wifiInfo.SSID + " " + wifiInfo.capabilities, wifiInfo);
                    }
                }
                // The adapter now holds results itself, not a copy.
                mAdapter.setItemList(results);
            } catch (Exception e) {
            }
        }
        wifiStateChanged();
    }

    /**
     * Holds the SSID text view of one list row.
     */
    private class WifiViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSSID;

        public WifiViewHolder(View v) {
            super(v);
            tvSSID = (TextView) v.findViewById(R.id.tv_ssid);
        }
    }

    private interface ItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Shows one row per scan result, with the SSID only, and reports taps by position to the
     * fragment's listener.
     */
    private class CustomAdapter extends RecyclerView.Adapter {
        private ItemClickListener mlistener;
        private ArrayList<ScanResult> list = new ArrayList<ScanResult>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_wifi, parent, false);
            return new WifiViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vHolder, final int position) {
            if (vHolder instanceof WifiViewHolder) {
                // position indexes the list given through setItemList, which starts out empty.
                final ScanResult wifiInfo = list.get(position);
                ((WifiViewHolder) vHolder).tvSSID.setText(wifiInfo.SSID);
                vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mlistener != null) {
                            // Passes the position captured when the row was bound.
                            mlistener.onItemClick(position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setItemClickListener(ItemClickListener listener) {
            mlistener = listener;
        }

        /**
         * Keeps the caller's list by reference and redraws every row.
         */
        public void setItemList(ArrayList array) {
            list = array;
            notifyDataSetChanged();
        }
    }
}
