package elbetra.belviza_connector_phone.a100.fragment.wifidirect;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorberex.utils.ConnectionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.dialog.ConnectionDialog;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.PairingScreens;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.PairingSuccessFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.VaderPowerOnFragment;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.shadow.ShadowWifiP2pRadio;
import elbetra.belviza_connector_phone.start.StartApp;
import glasses.WifiDirectGlasses;

/**
 * Job E6: a signed-in user pairs a Vader over Wi-Fi Direct from the power-on page, with the
 * glasses' stand-in as the group owner.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDirectPairingTest {

    private PairingScreens app;
    private WifiDirectGlasses glasses;

    @Before
    public void setUp() throws Exception {
        app = new PairingScreens();
        glasses = new WifiDirectGlasses(app.server, "AB12CD34");
        glasses.start();
        // The radio is static, so it is reset before any peers are added. Otherwise peers from an
        // earlier test would still be listed.
        ShadowWifiP2pRadio.resetRadio();
        // The printer is a second peer that the dialog's list must leave out:
        // pickGlassesOnPowerOnPage expects exactly one row, the glasses.
        ShadowWifiP2pRadio.addPeer("DIRECT-printer", "02:00:00:00:00:09");
        ShadowWifiP2pRadio.addGlasses(glasses);
    }

    @After
    public void tearDown() {
        // Pausing and destroying the page stops the helper, its receivers and its listener.
        app.controller.pause().stop().destroy();
        glasses.stop();
        app.stop();
        // Both ports are static fields on ConnectionUtils, so they are set back to 8998 for the
        // next test.
        ConnectionUtils.sGroupOwnerPort = 8998;
        ConnectionUtils.sPort = 8998;
    }

    @Test
    public void pairsTheGlassesAndShowsTheSuccessPage() {
        ConnectionDialog dialog = pickGlassesOnPowerOnPage("HomeNet", "wifi-pass-1");

        // A disconnect reason appears once the glasses end the exchange. Only after that are the
        // received SSID, password and binding state read.
        until(() -> glasses.disconnectReason() != null);
        assertEquals("HomeNet", glasses.ssid());
        assertEquals("wifi-pass-1", glasses.password());
        assertTrue(glasses.isBound());
        assertEquals("Finish Binding", glasses.disconnectReason());

        // The glasses leave the group after the binding; the phone then polls the ticket.
        ShadowWifiP2pRadio.dropGroup();
        until(() -> app.current() instanceof PairingSuccessFragment);
        // Once the success page is shown, the connection dialog has been taken off the window.
        assertTrue(dialog.getParent() == null);
    }

    @Test
    public void aWifiErrorOfTheGlassesIsShown() {
        // Set before picking the glasses, so they report "Wifi Connection Error" and do not bind.
        // Half a second later, the dialog title shows the network-failure text.
        glasses.failWifi();
        ConnectionDialog dialog = pickGlassesOnPowerOnPage("OfficeNet", "office-pass-2");

        until(() -> glasses.disconnectReason() != null);
        assertEquals("OfficeNet", glasses.ssid());
        assertEquals("office-pass-2", glasses.password());
        assertEquals("Wifi Connection Error", glasses.disconnectReason());
        StartApp.runFor(500);
        assertEquals(app.activity.getString(R.string.searchingvader_connection_network_fail), dialog.getBinding().tvTitle.getText().toString());
        assertFalse(glasses.isBound());
    }

    @Test
    public void searchingWithoutGlassesTimesOutToTheWifiPage() {
        // Clears every peer, including the glasses and the printer, so the search finds nothing.
        ShadowWifiP2pRadio.resetRadio();
        ConnectionDialog dialog = startPairingOnPowerOnPage("HomeNet", "wifi-pass-1");

        // Idling the main looper for three simulated minutes lets the search run out. The dialog's
        // confirm button then leads back to the Wi-Fi form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        dialog.getConfirmButton().performClick();
        StartApp.runFor(1000);
        assertTrue(app.current() instanceof TutorialWifiFragment);
    }

    /** Starts pairing on the power-on page and picks the glasses from the peers listed. */
    private ConnectionDialog pickGlassesOnPowerOnPage(String ssid, String password) {
        ConnectionDialog dialog = startPairingOnPowerOnPage(ssid, password);
        RecyclerView peers = PairingScreens.find(dialog, RecyclerView.class);
        assertEquals(1, peers.getAdapter().getItemCount());
        View row = peers.getChildAt(0);
        assertEquals(glasses.displayName(), ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        row.performClick();
        return dialog;
    }

    /** Taps "Pair over Wi-Fi Direct" on the power-on page and fills its Wi-Fi form. */
    private ConnectionDialog startPairingOnPowerOnPage(String ssid, String password) {
        // Sets the Vader model on the manager that the PairingScreens constructor reset to null,
        // before MainActivity starts.
        RegDeviceManager.getInstance().setDeviceModel(DeviceModelFactory.getItem(BaseDeviceModel.Device.Vader));
        app.startMain();
        app.show(new VaderPowerOnFragment());
        // On the power-on page, the cancel button opens the Wi-Fi form. Confirming the form
        // returns to the power-on page, whose ConnectionDialog is then found through the
        // activity's window.
        app.click(R.id.btn_cancel);
        assertTrue(app.current() instanceof TutorialWifiFragment);
        PairingScreens.type(app.view(R.id.et_ssid), ssid);
        PairingScreens.type(app.view(R.id.et_password), password);
        app.click(R.id.btn_confirm);
        StartApp.runFor(500);
        assertTrue(app.current() instanceof VaderPowerOnFragment);
        return app.find(ConnectionDialog.class);
    }
}
