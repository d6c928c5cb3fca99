/*
 * Runs the BLE notification page end to end against a simulated glasses peer. Setup lets
 * Robolectric bind real services, declares BLE support and switches the adapter on, all before
 * MainActivity is built. The test advertises the peer and opens the page through
 * MyGlassesFucntionAdapter for the X5. It checks that one device is found, then advances the main
 * looper so the scan must have stopped. It taps the row to connect, sends a message and drops the
 * link, reading the status text after each step.
 */
package elbetra.belviza_connector_phone.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.fragment.BLENotificationFragment;
import elbetra.belviza_connector_phone.manager.MADBluetoothLeClientManager;
import elbetra.belviza_connector_phone.start.StartApp;

/** G1: the BLE notification page finds the glasses, connects, sends and shows a lost link. */
@RunWith(RobolectricTestRunner.class)
public class BleNotificationTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // The platform binds the app's own BluetoothLeService for real.
        System.setProperty("robolectric.bindRealServices", "true");
        // BLE support and an enabled adapter must both be in place before the activity is built,
        // or isSupportBLE and the scan would see no BLE.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared again to keep it from reaching later
        // tests.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void g1_scanConnectSendAndLostLink() {
        GlassesBlePeer glasses = new GlassesBlePeer("Glasses X5", "66:55:44:33:22:11");
        glasses.advertise();
        assertTrue(MADBluetoothLeClientManager.isSupportBLE(activity));
        MyGlassesFucntionAdapter.ActionControlByType(activity, MyGlassesFucntionAdapter.FunctionType.BLE, BaseDeviceModel.Device.X5);
        StartApp.runFor(300);

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The fragment just opened is the last one in the manager's list.
        BLENotificationFragment page = (BLENotificationFragment) fragments.get(fragments.size() - 1);
        ListView found = page.getView().findViewById(R.id.lv_ble_devices);
        TextView status = page.getView().findViewById(R.id.tv_ble_status);
        assertEquals(1, found.getCount());
        // After 11 seconds of main-looper time no scan callback may remain registered, so the scan
        // has ended by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // Tapping the only row connects. The status must then name the peer, and the peer must see
        // notifications switched on.
        shadowOf(found).performItemClick(0);
        StartApp.runFor(300);
        assertEquals(activity.getString(R.string.ble_status_connected, "Glasses X5"), status.getText().toString());
        assertTrue(glasses.notificationsOn());

        ((EditText) page.getView().findViewById(R.id.et_ble_message)).setText("Meeting at 3");
        page.getView().findViewById(R.id.btn_ble_send).performClick();
        // The text set in the message field arrives at the peer unchanged.
        assertEquals("Meeting at 3", glasses.lastReceived());

        // The peer drops the link on its side, and the page must show the lost status.
        glasses.dropLink();
        StartApp.runFor(300);
        assertEquals(activity.getString(R.string.ble_status_lost), status.getText().toString());
    }
}
