package elbetra.belviza_connector_phone.remote;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.BluetoothGattServiceBuilder;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

import elbetra.belviza_connector_phone.utils.Util;

/**
 * Stand-in for the glasses' Bluetooth LE notification receiver, over Robolectric's BLE shadows: it
 * advertises the notification service (Util.HEART_RATE_MEASUREMENT) so a scan finds it, accepts
 * the GATT connection, offers one writable characteristic and keeps what the phone writes there.
 */
public class GlassesBlePeer {

    private static final UUID INBOX = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID OUTBOX = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final String name;
    private final BluetoothDevice device;
    private ShadowBluetoothGatt gatt;

    public GlassesBlePeer(String name, String address) {
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        BluetoothGattService service = BluetoothGattServiceBuilder.newBuilder()
                .setUuid(UUID.fromString(Util.HEART_RATE_MEASUREMENT))
                .setServiceType(BluetoothGattService.SERVICE_TYPE_PRIMARY)
                .build();
        service.addCharacteristic(new BluetoothGattCharacteristic(INBOX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic outbox = new BluetoothGattCharacteristic(OUTBOX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        outbox.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(outbox);
        shadowOf(device).setGattConnectionInterceptor(connection -> {
            gatt = shadowOf(connection);
            gatt.addDiscoverableService(service);
            // The link comes up a moment after the phone asks, as over the air.
            new Handler(Looper.getMainLooper()).post(() -> gatt.notifyConnection(address));
        });
    }

    /** Makes the next scan see these glasses. */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        UUID service = UUID.fromString(Util.HEART_RATE_MEASUREMENT);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        record.write(17);
        record.write(0x07); // complete list of 128-bit service UUIDs
        record.write(uuid.array(), 0, 16);
        byte[] nameBytes = name.getBytes();
        record.write(nameBytes.length + 1);
        record.write(0x09); // complete local name
        record.write(nameBytes, 0, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record.toByteArray()), -50, System.nanoTime());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    public boolean isConnected() {
        return gatt != null && gatt.isConnected();
    }

    /** Whether the phone's last write turned the glasses' notifications on. */
    public boolean notificationsOn() {
        return gatt != null && Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, gatt.getLatestWrittenBytes());
    }

    /** What the phone last wrote to the glasses, or null. */
    public String lastReceived() {
        byte[] bytes = gatt == null ? null : gatt.getLatestWrittenBytes();
        return bytes == null ? null : new String(bytes);
    }

    /** The glasses go out of range. */
    public void dropLink() {
        gatt.notifyDisconnection(address);
    }
}
