/*
 * Wires up an Android BLE client that scans for nearby devices and talks to a bound
 * BluetoothLeService. The manager singleton stores the Context in a static field first, because
 * the ClientScanner and ClientConnector constructors read that field. The scanner runs a
 * low-latency scan filtered by one service UUID for a fixed window, collects each device once and
 * reports through LeClientCallback. The connector binds to the service, forwards connect, send and
 * close calls once the binder arrives, and tracks connection state from broadcast intents. The
 * manager's lifecycle methods fan out to both helpers, and the receiver must be registered in
 * onResume before onPause unregisters it.
 */
package elbetra.belviza_connector_phone.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import elbetra.belviza_connector_phone.utils.Util;

/**
 * Holds the BLE client scanner and connector singletons.
 */
public class MADBluetoothLeClientManager {
    public static String TAG = "MADClientManager";
    private static MADBluetoothLeClientManager mClientManager;
    /**
     * Shared by both nested classes, whose constructors call methods on it, so it must be set
     * before either getInstance runs.
     */
    private static Context mContext;
    private ClientScanner scanner;
    private ClientConnector connector;

    /**
     * Below API 21 the BluetoothLeScanner and ScanCallback types used here do not exist, so the
     * method answers false without asking the package manager.
     */
    public static boolean isSupportBLE(Context context) {
        if (Build.VERSION.SDK_INT < 21)
            return false;
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Only the first caller's context is kept; later calls ignore their argument until onDestroy
     * clears the singleton.
     */
    public static MADBluetoothLeClientManager getInstance(Context context) {
        if (mClientManager == null) {
            mClientManager = new MADBluetoothLeClientManager(context);
        }
        return mClientManager;
    }

    /**
     * mContext is assigned before the nested getInstance calls because their constructors bind the
     * service and fetch the adapter through it; an existing scanner singleton is reused as is.
     */
    public MADBluetoothLeClientManager(Context con) {
        mContext = con;
        scanner = ClientScanner.getInstance();
        connector = ClientConnector.getInstance();
    }

    public ClientScanner getClientScanner(){
        return scanner;
    }

    public ClientConnector getClientConnector() {
        return connector;
    }

    /**
     * Only the connector's broadcast receiver is registered here; no scan is started.
     */
    public void onResume() {
        connector.onResume();
    }

    /**
     * Must follow onResume, since unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    public void onPause() {
        connector.onPause();
        scanner.onPause();
    }

    /**
     * Unbinds the service and clears the static manager and context, so the next getInstance
     * builds a new manager and connector; the scanner singleton is not cleared and is reused.
     */
    public void onDestroy() {
        connector.onDestroy();
        mClientManager = null;
        mContext = null;
    }


    /**
     * connect device
     */
    public static class ClientConnector {

        private static ClientConnector mClientConnector;
        /**
         * Null until the asynchronous bind completes; connect, send, disconnect and close do
         * nothing while it is null.
         */
        private BluetoothLeService mBluetoothLeService;
        /**
         * Set true only when services are discovered, and false on the disconnect broadcast or
         * close.
         */
        private boolean isconnected = false;

        private final ServiceConnection mServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName componentName,
                                           IBinder service) {
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                        .getService();
                // A failed initialize is only logged; the service reference stays set, so later
                // calls still reach it.
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mBluetoothLeService = null;
            }
        };

        /**
         * The service's state wins over the flag: if it reports STATE_DISCONNECTED the answer is
         * false even when the flag is true; if the service is unbound the flag alone decides.
         */
        public boolean isconnected() {
            if( null != mBluetoothLeService && mBluetoothLeService.getmConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
                return false;
            }
            return isconnected;
        }

        public void setIsconnected(boolean isconnected){
            this.isconnected = isconnected;
        }

        private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // A plain GATT connection does not mark the link as connected; that waits for
                // service discovery.
                if ("com.belviza.bluetooth.le.ACTION_GATT_CONNECTED"
                        .equals(action)) {

                } else if ("com.belviza.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                        .equals(action)) {
                    isconnected = true;
                } else if ("com.belviza.bluetooth.le.ACTION_DATA_AVAILABLE"
                        .equals(action)) {
                    String data = intent.getStringExtra("com.belviza.bluetooth.le.EXTRA_DATA");
                } else if ("com.belviza.bluetooth.le.ACTION_GATT_DISCONNECTED_133"
                        .equals(action)) {
                    // The disconnect broadcast resets the flag and blanks the address the service
                    // has stored.
                    isconnected = false;
                    emptyBluetoothAddress();
                }
            }
        };

        public static ClientConnector getInstance() {
            if (mClientConnector == null) {
                mClientConnector = new ClientConnector();
            }
            return mClientConnector;
        }

        /**
         * bindService returns before the service is connected, with BIND_AUTO_CREATE starting it
         * if needed, so a startConnect straight after construction is dropped.
         */
        public ClientConnector() {
            Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
            mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }

        public void startConnect(BluetoothDevice device) {
            if (null != mBluetoothLeService){
                mBluetoothLeService.connect(device.getAddress());
            }
        }

        public void emptyBluetoothAddress(){
            if (null != mBluetoothLeService){
                mBluetoothLeService.setmBluetoothDeviceAddress("");
            }
        }

        public void disconnect() {
            if (null != mBluetoothLeService){
                mBluetoothLeService.disconnect();
            }
        }

        /**
         * Unlike disconnect, close also resets the connected flag whether or not a service is
         * bound.
         */
        public void close() {
            if( null != mBluetoothLeService){
                mBluetoothLeService.close();
            }
            setIsconnected(false);
        }

        public void onDestroy() {
            mContext.unbindService(mServiceConnection);
            mBluetoothLeService = null;
            // Clearing the static lets getInstance build a fresh connector that binds again.
            mClientConnector = null;
        }

        public void sendData(String data) {
            if (null != mBluetoothLeService){
                mBluetoothLeService.sendHandle(data);
            }
        }


        public void onResume() {
            mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }
        public void onPause() {
            mContext.unregisterReceiver(mGattUpdateReceiver);
        }

        public BluetoothDevice getConnectedDevice(){
            return mBluetoothLeService.getConnectedDevice();
        }

        /**
         * These four actions must match the strings compared in onReceive; an action missing here
         * never reaches the receiver.
         */
        private static IntentFilter makeGattUpdateIntentFilter() {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.belviza.bluetooth.le.ACTION_GATT_CONNECTED");
            intentFilter.addAction("com.belviza.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
            intentFilter.addAction("com.belviza.bluetooth.le.ACTION_DATA_AVAILABLE");
            intentFilter.addAction("com.belviza.bluetooth.le.ACTION_GATT_DISCONNECTED_133");
            return intentFilter;
        }
    }

    /**
     * scanner
     */
    public static class ClientScanner {
        /**
         * Each scan window lasts 10000 ms unless it is restarted or stopped sooner.
         */
        private static final long SCAN_PERIOD = 10000; // 10s

        private static ClientScanner mClientScanner;
        /**
         * Devices found in the current window; emptied when a scan starts, stops or times out, so
         * each device is reported at most once per window.
         */
        private List<BluetoothDevice> deviceList = new ArrayList<>();
        private BluetoothAdapter mBluetoothAdapter;
        private BluetoothLeScanner mLeScanner;
        private boolean mScanning;
        private Handler mHandler;
        private LeClientCallback mLeClientCallback;
        private BLEScanCallback mScanCallback = new BLEScanCallback();

        public static ClientScanner getInstance() {
            if (mClientScanner == null) {
                mClientScanner = new ClientScanner();
            }
            return mClientScanner;
        }

        public ClientScanner() {
            // The handler runs on the main looper, so the timeout Runnable and its onScanningEnd
            // call run on the main thread.
            mHandler = new Handler(mContext.getMainLooper());
            BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // May be null while Bluetooth is off, which is why scanLeDevice fetches it again.
            mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }

        public BluetoothAdapter getmBluetoothAdapter() {
            return mBluetoothAdapter;
        }

        public void setmBluetoothAdapter(BluetoothAdapter mBluetoothAdapter) {
            this.mBluetoothAdapter = mBluetoothAdapter;
        }

        public void startScan() {
            scanLeDevice(true);
        }

        public void stopScan() {
            scanLeDevice(false);
        }

        public void onResume() {
            scanLeDevice(true);
        }

        public void onPause() {
            scanLeDevice(false);
        }

        /**
         * The cast requires the stored context to be an Activity; the enable request uses request
         * code 1.
         */
        private void enableBluetooth() {
            if (mBluetoothAdapter == null) {
                Log.d(TAG, "Bluetooth NOT supported");
            } else if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity)mContext).startActivityForResult(enableIntent, 1);
            }
        }

        @SuppressWarnings("deprecation")
        private void scanLeDevice(final boolean enable) {
            if (enable) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScanning = false;

                        // stopScan is only called while the adapter is ON.
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON ){
                            mLeScanner.stopScan(mScanCallback);
                        }
                        if (mLeClientCallback != null) {
                            // An empty list at timeout is reported as failure (true); one or more
                            // devices found gives false.
                            if(deviceList.size() <= 0){
                                mLeClientCallback.onScanningEnd(true);
                            }else {
                                mLeClientCallback.onScanningEnd(false);
                            }
                        }
                        // Cleared only after the callback has seen the count.
                        deviceList.clear();
                    }
                }, SCAN_PERIOD);

                deviceList.clear();

                mScanning = true;
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

                List<ScanFilter> scanFilters = new ArrayList<>();
                // Only advertisements carrying the service UUID from Util.HEART_RATE_MEASUREMENT
                // are returned.
                ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(Util.HEART_RATE_MEASUREMENT)).build();
                scanFilters.add(scanFilter);

                if (mLeScanner == null) {
                    mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                }
                // Still no scanner: the timeout is cancelled, the user is asked to enable
                // Bluetooth, and failure is reported at once instead of after the window.
                if (mLeScanner == null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mScanning = false;
                    enableBluetooth();
                    if (mLeClientCallback != null) {
                        mLeClientCallback.onScanningEnd(true);
                    }
                    return;
                }

                mLeScanner.startScan(scanFilters, scanSettings, mScanCallback); // 开始查找BLE设备
            } else {
                // A manual stop always reports false (not failed), whether or not any device was
                // found.
                deviceList.clear();
                mScanning = false;

                // The null check covers a scanner that was never obtained, and the state check
                // keeps stopScan from running while the adapter is off.
                if (mLeScanner != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON ) {
                    mLeScanner.stopScan(mScanCallback);
                }
                if (mLeClientCallback != null) {
                    mLeClientCallback.onScanningEnd(false);
                }
            }
        }

        public interface LeClientCallback {
            /**
             * The list passed is the scanner's own deviceList, not a copy; it is emptied when the
             * scan stops or times out, so a receiver that keeps the reference sees it cleared.
             */
            void onBluetoothDevicesFound(List<BluetoothDevice> bluetoothDevices, int callbackType);
            void onError(int errorCode);
            /**
             * bFail is true when a window ends with no device or when no scanner could be
             * obtained.
             */
            void onScanningEnd(boolean bFail);
        }

        public void setLeClientCallback(LeClientCallback callback) {
            mLeClientCallback = callback;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private class BLEScanCallback extends ScanCallback {

            public BLEScanCallback() {
                super();
            }

            @Override
            public void onScanResult(int callbackType, ScanResult scanResult) {
                BluetoothDevice bluetoothDevice = scanResult.getDevice();

                String info = bluetoothDevice.getName() + " - " + bluetoothDevice.getAddress();
                Log.i(TAG, info);

                // With no callback set, results are only logged and never collected, so the
                // timeout then reports failure.
                if (mLeClientCallback != null && !deviceList.contains(bluetoothDevice)) {
                    deviceList.add(bluetoothDevice);
                    mLeClientCallback.onBluetoothDevicesFound(deviceList, callbackType);
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                // Batch results are only counted in the log; no devices are added from them.
                Log.i(TAG, "Results :" + results.size());
            }

            @Override
            public void onScanFailed(int errorCode) {
                // The scan error code is passed to the callback unchanged before the base class
                // handles it.
                if (mLeClientCallback != null) mLeClientCallback.onError(errorCode);
                super.onScanFailed(errorCode);
            }
        }
    }

}
