/*
 * Checks the link rules the remote-control pages rest on, with no UI: a listener on
 * MadBluetoothManager records each state change as "old>new", a Bluetooth peer announcing "ARES"
 * switches RemoteControlManager to its Ares feature, sent messages reach the peer as tag plus
 * payload, and closing the peer reports the last transition and turns the feature off.
 */
package elbetra.belviza_connector_phone.remote;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import elbetra.belviza_connector_phone.manager.MadBluetoothManager;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;
import elbetra.belviza_connector_phone.start.StartApp;

/** The link rules the remote-control jobs rest on: states, the model message and the framing. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLinkRulesTest {

    private GlassesRemotePeer glasses;

    @After
    public void tearDown() throws Exception {
        RemoteControlManager.disconnectAll();
        if (glasses != null) glasses.close();
    }

    /**
     * Shared with RemoteControlTest; the supplier is passed to until as a method reference.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        until(condition::getAsBoolean);
        StartApp.runFor(100); // what the other threads posted to the main looper runs too
    }

    @Test
    public void modelMessageSelectsFeatureAndMessagesAreFramedWithTag() throws Exception {
        List<String> states = new ArrayList<>();
        // StartListen starts the accept thread whose server socket overBluetooth connects to, and
        // registers the listener.
        MadBluetoothManager.getInstance().StartListen(new MadBluetoothManager.BluetoothPairListener() {
            @Override
            public void StateChanged(int oldState, int newState) {
                states.add(oldState + ">" + newState);
            }

            @Override
            public void SearchDevice(boolean result) {
            }
        });
        // The exact two-message list asserted below is what shows this message never reached the
        // glasses.
        RemoteControlManager.sendMessage("4", "20000"); // not connected yet: dropped
        glasses = GlassesRemotePeer.overBluetooth("11:22:33:44:55:66", "ARES");
        waitFor(RemoteControlManager::isAresFeature);

        assertEquals(RemoteControlManager.STATE_CONNECTED_BLUETOOTH, RemoteControlManager.getCurrentState());
        assertTrue(RemoteControlManager.isAresFeature());
        RemoteControlManager.sendAresMessage("1,2,10001,0", "30000");
        RemoteControlManager.sendMessage("hi", "10000");
        waitFor(() -> glasses.messages().size() == 2);
        // The tag is prefixed with no separator, so "30000" and "1,2,10001,0" arrive as
        // "300001,2,10001,0".
        assertEquals(Arrays.asList("300001,2,10001,0", "10000hi"), glasses.messages());

        glasses.close();
        waitFor(() -> states.size() == 3); // the listener hears of it on the main looper
        // Three transitions in order: listening began (0 to 1), the glasses connected (1 to 3),
        // the link ended (3 to 0).
        assertEquals(Arrays.asList("0>1", "1>3", "3>0"), states);
        assertFalse(RemoteControlManager.isAresFeature());
    }
}
