/*
 * A client binds through LocalBinder, calls initialize, then connect. The GATT callback keeps
 * mConnectionState and sends the broadcasts: connected, then service discovery, then services
 * discovered once notifications are asked for. sendHandle and getConnectedDevice act only in
 * STATE_CONNECTED. Unbinding closes the GATT and resets the state.
 */
package elbetra.belviza_connector_phone.manager;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.UUID;

import elbetra.belviza_connector_phone.utils.Util;

/**
 * Bound service holding the GATT link to the glasses for MADBluetoothLeClientManager. Text is
 * written to the first writable characteristic of the glasses' service (the scan filter's
 * Util.HEART_RATE_MEASUREMENT) and notifications of that service come back as
 * ACTION_DATA_AVAILABLE. Every lost link is reported as ACTION_GATT_DISCONNECTED_133.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public static final String ACTION_GATT_CONNECTED = "com.belviza.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.belviza.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.belviza.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_DISCONNECTED_133 = "com.belviza.bluetooth.le.ACTION_GATT_DISCONNECTED_133";
    public static final String EXTRA_DATA = "com.belviza.bluetooth.le.EXTRA_DATA";

    /**
     * Used for both directions, so text is encoded and decoded the same way.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * The standard Bluetooth Client Characteristic Configuration descriptor (0x2902).
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Last address passed to connect, or set directly; connect compares against it to decide
     * whether to reuse mBluetoothGatt.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Written by connect (CONNECTING), the callback (CONNECTED or DISCONNECTED) and close;
     * sendHandle and getConnectedDevice check it.
     */
    private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Returns the service object itself, so a client in the same process calls its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Service discovery is asked for at once. Until it finishes, getService finds nothing,
            // so sendHandle returns false even though the state is already CONNECTED.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                broadcastUpdate(ACTION_GATT_CONNECTED);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "Disconnected from GATT server, status " + status);
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                broadcastUpdate(ACTION_GATT_DISCONNECTED_133);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure no broadcast is sent, and the state stays CONNECTED.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received: " + status);
                return;
            }
            // Each characteristic with the notify property gets notifications switched on locally
            // and, when it has the descriptor, a descriptor write.
            BluetoothGattService service = gatt.getService(UUID.fromString(Util.HEART_RATE_MEASUREMENT));
            if (service != null) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        gatt.setCharacteristicNotification(characteristic, true);
                        // The glasses send only once their client configuration descriptor says so.
                        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                }
            }
            // Sent even when the service is missing, so such glasses still read as connected while
            // sendHandle returns false.
            broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // One broadcast per notification, with the bytes decoded as UTF-8; a null value is
            // sent as "".
            Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            byte[] value = characteristic.getValue();
            intent.putExtra(EXTRA_DATA, value == null ? "" : new String(value, UTF8));
            sendBroadcast(intent);
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here drops the link and resets the state once the client unbinds.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must be called before connect. It returns false when there is no BluetoothManager or
     * adapter, and connect then returns false as well.
     */
    public boolean initialize() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        return mBluetoothAdapter != null;
    }

    public int getmConnectionState() {
        return mConnectionState;
    }

    /**
     * Lets the caller set the address without connecting; the reuse branch of connect still needs
     * an existing mBluetoothGatt.
     */
    public void setmBluetoothDeviceAddress(String address) {
        mBluetoothDeviceAddress = address;
    }

    /**
     * Connects to the glasses at address. The same address as before reconnects the kept GATT.
     */
    public boolean connect(String address) {
        // Example: connect("A") first creates a GATT and stores "A"; a second connect("A")
        // reconnects that GATT; connect("B") closes it and creates a new one for "B".
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            mConnectionState = BluetoothProfile.STATE_CONNECTING;
            return mBluetoothGatt.connect();
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mConnectionState = BluetoothProfile.STATE_CONNECTING;
        mBluetoothDeviceAddress = address;
        // autoConnect false makes a direct attempt. True here means only that the attempt started;
        // the result arrives in onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return true;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // The GATT object is kept, so a later connect to the same address can reuse it; close
            // releases it.
            mBluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (mBluetoothGatt != null) {
            // Nulling the field forces the next connect to create a new GATT, even for the same
            // address.
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Writes data to the glasses. False when not connected or the glasses offer nothing to write.
     */
    public boolean sendHandle(String data) {
        // Example: "hi" is written as two UTF-8 bytes to the first characteristic, in service
        // order, that has WRITE or WRITE_NO_RESPONSE. The result is writeCharacteristic's, which
        // says whether the write was started, not whether it was delivered.
        if (mBluetoothGatt == null || mConnectionState != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(Util.HEART_RATE_MEASUREMENT));
        if (service == null) {
            return false;
        }
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            int properties = characteristic.getProperties();
            if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                characteristic.setValue(data.getBytes(UTF8));
                return mBluetoothGatt.writeCharacteristic(characteristic);
            }
        }
        return false;
    }

    public BluetoothDevice getConnectedDevice() {
        // Null unless fully connected; the fragment shows an empty name in that case.
        if (mBluetoothGatt == null || mConnectionState != BluetoothProfile.STATE_CONNECTED) {
            return null;
        }
        return mBluetoothGatt.getDevice();
    }
}
