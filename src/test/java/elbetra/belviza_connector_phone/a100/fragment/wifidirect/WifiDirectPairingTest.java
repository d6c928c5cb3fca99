package elbetra.belviza_connector_phone.a100.fragment.wifidirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberex.model.TransferData;
import com.lorberex.utils.ConnectionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.dialog.ConnectionDialog;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.PairingSuccessFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.VaderPowerOnFragment;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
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

    private static final String EMAIL = "owner@example.com";
    private AccountServer server;
    private WifiDirectGlasses glasses;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        server.start();
        Constants.DOMAIN = server.baseUrl();
        server.createAccount(EMAIL, "secret123");
        BaseApplication.setTokenType("Bearer");
        BaseApplication.setAccessToken(server.tokenFor(EMAIL));
        BaseApplication.setShowWelcomePage(false);
        MemberShipManager.instance = null;
        // What the Wi-Fi page stores.
        TransferData.Wifi wifi = MemberShipManager.getInstance().getWifiData().getWifi();
        wifi.setSsid("HomeNet");
        wifi.setPassword("wifi-pass-1");

        glasses = new WifiDirectGlasses(server, "AB12CD34");
        glasses.start();
        ShadowWifiP2pRadio.resetRadio();
        ShadowWifiP2pRadio.addPeer("DIRECT-printer", "02:00:00:00:00:09", InetAddress.getLoopbackAddress());
        ShadowWifiP2pRadio.addGlasses(glasses);
    }

    @After
    public void tearDown() {
        // Pausing and destroying the page stops the helper, its receivers and its listener.
        controller.pause().stop().destroy();
        glasses.stop();
        server.stop();
        ConnectionUtils.sGroupOwnerPort = 8998;
        ConnectionUtils.sPort = 8998;
    }

    @Test
    public void pairsTheGlassesAndShowsTheSuccessPage() {
        ConnectionDialog dialog = pickGlassesOnPowerOnPage();

        waitFor(() -> glasses.disconnectReason() != null);
        assertEquals("HomeNet", glasses.ssid());
        assertEquals("wifi-pass-1", glasses.password());
        assertTrue(glasses.isBound());
        assertEquals("Finish Binding", glasses.disconnectReason());

        // The glasses leave the group after the binding; the phone then polls the ticket.
        ShadowWifiP2pRadio.dropGroup();
        waitFor(() -> current() instanceof PairingSuccessFragment);
        assertTrue(dialog.getParent() == null);
    }

    @Test
    public void aWifiErrorOfTheGlassesIsShown() {
        glasses.failWith(-101, 0);
        ConnectionDialog dialog = pickGlassesOnPowerOnPage();

        waitFor(() -> glasses.disconnectReason() != null);
        assertEquals("Wifi Connection Error", glasses.disconnectReason());
        StartApp.runFor(500);
        assertEquals(activity.getString(R.string.searchingvader_connection_network_fail), dialog.getBinding().tvTitle.getText().toString());
        assertFalse(glasses.isBound());
    }

    @Test
    public void searchingWithoutGlassesTimesOutToTheWifiPage() {
        ShadowWifiP2pRadio.resetRadio();
        ConnectionDialog dialog = startPairingOnPowerOnPage();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        dialog.getConfirmButton().performClick();
        StartApp.runFor(1000);
        assertTrue(current() instanceof TutorialWifiFragment);
    }

    /** Starts pairing on the power-on page and picks the glasses from the peers listed. */
    private ConnectionDialog pickGlassesOnPowerOnPage() {
        ConnectionDialog dialog = startPairingOnPowerOnPage();
        RecyclerView peers = find(dialog, RecyclerView.class);
        assertEquals(1, peers.getAdapter().getItemCount());
        View row = peers.getChildAt(0);
        assertEquals(glasses.displayName(), ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        row.performClick();
        return dialog;
    }

    private ConnectionDialog startPairingOnPowerOnPage() {
        RegDeviceManager.getInstance().setDeviceModel(DeviceModelFactory.getItem(BaseDeviceModel.Device.Vader));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", true);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        activity = controller.get();
        StartApp.runFor(1000);
        activity.replaceFragmentToStack(new VaderPowerOnFragment());
        StartApp.runFor(1000);

        current().getView().findViewById(R.id.btn_cancel).performClick();
        StartApp.runFor(1500);
        return find(activity.getWindow().getDecorView(), ConnectionDialog.class);
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 100 && !condition.call(); i++) {
                StartApp.runFor(100);
            }
            assertTrue(condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
