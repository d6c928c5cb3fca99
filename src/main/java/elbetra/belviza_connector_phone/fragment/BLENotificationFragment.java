/*
 * Shows a scan-and-connect page for Bluetooth LE glasses and sends typed text over the link. On
 * resume it scans unless already connected, and each scanner callback refills the device list. A
 * tap on a row stops the scan and starts connecting, and the send button passes text on only while
 * connected. The status line is written from three places: the click handlers, the scanner
 * callbacks, and mStateReceiver, which reads the service's broadcasts. onViewCreated must run
 * before onResume, because startScan uses the adapter and status view made there.
 */
package elbetra.belviza_connector_phone.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.manager.BluetoothLeService;
import elbetra.belviza_connector_phone.manager.MADBluetoothLeClientManager;

/**
 * Sends notification text to the glasses over Bluetooth LE. The page scans for glasses, lists the
 * ones found, connects to the one tapped and shows the link's state from the service's broadcasts.
 */
public class BLENotificationFragment extends BaseNavFragment
        implements MADBluetoothLeClientManager.ClientScanner.LeClientCallback {

    /**
     * Bundle key read in onCreateView; when the key or the arguments are absent, isVader stays
     * false and the plain message text is shown.
     */
    public static final String KEY_IS_VADER = "belviza.connector.phone.bundle.key.blue.notification.isVader";

    private MADBluetoothLeClientManager mClientManager;
    /**
     * Kept in step with mDeviceAdapter: both are cleared and refilled together, so list row i
     * always belongs to mDevices.get(i) when a row is tapped.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mDeviceAdapter;
    private TextView tvStatus;
    private EditText etMessage;
    private boolean isVader;
    /**
     * True only after the disconnect button and false again once a new connect starts; the
     * receiver uses it to pick the "disconnected" text over the "lost" text.
     */
    private boolean isDisconnecting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            isVader = getArguments().getBoolean(KEY_IS_VADER, false);
        }
        return inflater.inflate(R.layout.fragment_ble_notification, container, false);
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getString(R.string.main_icon_ble));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scanner callback set here is cleared again in onDestroy.
        mClientManager = MADBluetoothLeClientManager.getInstance(getActivity());
        mClientManager.getClientScanner().setLeClientCallback(this);

        ((TextView) view.findViewById(R.id.tv_ble_message))
                .setText(isVader ? R.string.ble_message_vader : R.string.ble_message);
        tvStatus = (TextView) view.findViewById(R.id.tv_ble_status);
        etMessage = (EditText) view.findViewById(R.id.et_ble_message);

        mDeviceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lvDevices = (ListView) view.findViewById(R.id.lv_ble_devices);
        lvDevices.setAdapter(mDeviceAdapter);
        // Scanning stops before the connect starts. The flag is reset so that a later drop of this
        // link shows as lost rather than disconnected.
        lvDevices.setOnItemClickListener((parent, itemView, position, id) -> {
            BluetoothDevice device = mDevices.get(position);
            mClientManager.getClientScanner().stopScan();
            isDisconnecting = false;
            tvStatus.setText(getString(R.string.ble_status_connecting, nameOf(device)));
            mClientManager.getClientConnector().startConnect(device);
        });

        view.findViewById(R.id.btn_ble_scan).setOnClickListener(v -> startScan());
        // The flag is set before disconnect() so the disconnect broadcast that follows already
        // sees it.
        view.findViewById(R.id.btn_ble_disconnect).setOnClickListener(v -> {
            isDisconnecting = true;
            mClientManager.getClientConnector().disconnect();
        });
        // Empty text or no link makes the click do nothing and leaves the text in the box; the box
        // is cleared only once the text has been handed to sendData.
        view.findViewById(R.id.btn_ble_send).setOnClickListener(v -> {
            String text = etMessage.getText().toString();
            if (!TextUtils.isEmpty(text) && mClientManager.getClientConnector().isconnected()) {
                mClientManager.getClientConnector().sendData(text);
                etMessage.getText().clear();
            }
        });
    }

    /**
     * Both the device list and the rows are emptied first, so glasses from an earlier scan are not
     * shown again. Called by the scan button and by onResume.
     */
    private void startScan() {
        mDevices.clear();
        mDeviceAdapter.clear();
        tvStatus.setText(R.string.ble_status_scanning);
        mClientManager.getClientScanner().startScan();
    }

    /**
     * TextUtils.isEmpty covers both null and "", so glasses that report no name are shown by their
     * address.
     */
    private static String nameOf(BluetoothDevice device) {
        return TextUtils.isEmpty(device.getName()) ? device.getAddress() : device.getName();
    }

    /**
     * Only the two actions registered in onResume arrive here. "Connected" is shown after service
     * discovery, not at the bare GATT connect, and a null device gives an empty name.
     */
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(intent.getAction())) {
                BluetoothDevice device = mClientManager.getClientConnector().getConnectedDevice();
                tvStatus.setText(getString(R.string.ble_status_connected, device == null ? "" : nameOf(device)));
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED_133.equals(intent.getAction())) {
                tvStatus.setText(isDisconnecting ? R.string.ble_status_disconnected : R.string.ble_status_lost);
            }
        }
    };

    /**
     * The receiver is registered on every resume and unregistered on every pause, so the two
     * always pair. A resume while still linked skips the scan, which keeps the list and status as
     * they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        mClientManager.onResume();
        IntentFilter filter = new IntentFilter(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED_133);
        getActivity().registerReceiver(mStateReceiver, filter);
        if (!mClientManager.getClientConnector().isconnected()) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mStateReceiver);
        mClientManager.onPause();
        super.onPause();
    }

    /**
     * The callback is dropped before the manager is destroyed, so late scan results no longer
     * reach this fragment.
     */
    @Override
    public void onDestroy() {
        mClientManager.getClientScanner().setLeClientCallback(null);
        mClientManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Each callback replaces the whole list rather than adding to it. A row is the name, a line
     * break, then the address; for nameless glasses nameOf returns the address, so it appears on
     * both lines.
     */
    @Override
    public void onBluetoothDevicesFound(List<BluetoothDevice> bluetoothDevices, int callbackType) {
        mDevices.clear();
        mDevices.addAll(bluetoothDevices);
        mDeviceAdapter.clear();
        for (BluetoothDevice device : mDevices) {
            mDeviceAdapter.add(nameOf(device) + "\n" + device.getAddress());
        }
    }

    /**
     * The scanner's error code is put into the formatted status text.
     */
    @Override
    public void onError(int errorCode) {
        tvStatus.setText(getString(R.string.ble_status_scan_failed, errorCode));
    }

    @Override
    public void onScanningEnd(boolean bFail) {
        // Only a failed end changes the status, and only while the fragment is attached; a
        // successful end leaves the current text alone.
        if (bFail && isAdded()) {
            tvStatus.setText(R.string.ble_status_not_found);
        }
    }
}
