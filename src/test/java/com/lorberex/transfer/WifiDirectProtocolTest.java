/*
 * Robolectric test of the Wi-Fi Direct device-data exchange. A ConnectionListener listens on the
 * port ConnectionUtils gives, and DataSender sends the current device's data to the loopback
 * address. The test expects one first_device_connected broadcast naming the sender, and a
 * DBAdapter record under that address with the listener's port.
 */
package com.lorberex.transfer;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lorberex.db.DBAdapter;
import com.lorberex.utils.ConnectionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import elbetra.belviza_connector_phone.start.StartApp;

/**
 * The wire rules under Wi-Fi Direct pairing: one object per connection, the sender stored under
 * the socket's address with the port it announces, and the handshake's first step announced.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectProtocolTest {

    private ConnectionListener listener;
    private BroadcastReceiver receiver;

    /**
     * ConnectionUtils.sPort is static and outlives the test, so it is set back to 8998; the
     * listener and receiver are released before the next test.
     */
    @After
    public void tearDown() {
        listener.tearDown();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
        ConnectionUtils.sPort = 8998;
    }

    @Test
    public void firstDeviceDataIsStoredUnderTheSenderAddressAndAnnounced() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionUtils.sPort = 0;
        int port = ConnectionUtils.getPort(context);
        final List<String> announced = new ArrayList<>();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.add(intent.getStringExtra("first_device_ip"));
            }
        };
        // The receiver is registered before the listener starts, so the announcement cannot be
        // missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("first_device_connected"));
        listener = new ConnectionListener(context, port);
        listener.start();
        // Gives the listener time to start accepting before the send.
        StartApp.runFor(500);

        DataSender.sendCurrentDeviceDataWD(context, "127.0.0.1", port, true);
        until(() -> !announced.isEmpty());

        // Exactly one announcement, naming the loopback address the socket saw.
        assertEquals("[127.0.0.1]", announced.toString());
        assertEquals(port, DBAdapter.getInstance(context).getDevice("127.0.0.1").getPort());
    }
}
