/*
 * Drives MainActivity's file-transfer page while a test glasses FTP server connects back to
 * FTPManager's listening socket. Setup signs in through a local account server and fakes a
 * connected Wi-Fi link whose address is 127.0.0.1. It binds FTPManager to a loopback port and
 * opens MainActivity as logged in, then pushes FTPFragment for the X5. Each test then connects to
 * FTPManager.getInstance().getLocalPort() and checks the alert. Credentials lead, through the
 * right button, to FileExplorerTabActivity carrying the glasses' port and password. A bare
 * connect-and-close shows the failure text, and leaving the page first shows nothing. Alerts are
 * found by searching the window's decor view.
 */
package elbetra.belviza_connector_phone.fragment;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belviza.mediaTransfer.FtpTestSupport;
import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.util.GlobalConsts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.PairingScreens;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.FTPManager;
import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesFtpServer;

/** H1: the file-transfer page waits for the glasses' FTP server, then opens the file explorer. */
@RunWith(RobolectricTestRunner.class)
public class FTPFragmentTest {

    /**
     * Started fresh in each setup and stopped in stop(); it only issues the token that
     * MainActivity is opened with.
     */
    private final AccountServer accounts = new AccountServer();
    private MainActivity main;

    @Before
    public void showFileTransferPage() throws Exception {
        accounts.start();
        Constants.DOMAIN = accounts.baseUrl();
        accounts.createAccount("ftp@example.com", "secret123");
        BaseApplication.setTokenType("Bearer");
        BaseApplication.setAccessToken(accounts.tokenFor("ftp@example.com"));
        BaseApplication.setShowWelcomePage(false);
        // the phone on Wi-Fi at 127.0.0.1; FTPManager on a free loopback port
        Context app = RuntimeEnvironment.getApplication();
        // An active connected Wi-Fi network, so any connectivity check in the page sees Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The Wi-Fi address is loopback, matching the host the glasses later connect to.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        FTPManager.ADDRESS = InetAddress.getLoopbackAddress();
        // Port 0 makes the system pick a free port when FTPManager binds. Tests read the real port
        // through getLocalPort() instead of assuming one.
        FTPManager.PORT = 0;

        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isLogin", true)).setup().visible().get();
        // Lets MainActivity finish starting before the page is pushed, then the page gets the same
        // time to start listening.
        StartApp.runFor(1000);
        main.replaceFragmentToStack(FTPFragment.create(BaseDeviceModel.Device.X5));
        StartApp.runFor(1000);
    }

    @After
    public void stop() {
        accounts.stop();
    }

    @Test
    public void credentialsFromTheGlassesOpenTheExplorer() throws Exception {
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(1, 0, 0);
        // The glasses report their own address and port to the phone's listener, which should then
        // raise an alert.
        glasses.sendCredentials("127.0.0.1", FTPManager.getInstance().getLocalPort());
        // The alert comes from a background connection, so the test polls until it appears.
        until(() -> alert() != null);

        alert().btnRight.performClick();
        Intent explorer = shadowOf(main).getNextStartedActivity();
        assertEquals(FileExplorerTabActivity.class.getName(), explorer.getComponent().getClassName());
        // The port travels as a string extra, so it is compared as a string.
        assertEquals(String.valueOf(glasses.getPort()), explorer.getStringExtra(GlobalConsts.SERVER_PORT));
        assertEquals(GlassesFtpServer.PASSWORD, explorer.getStringExtra(GlobalConsts.SERVER_PASSWORD));
        glasses.stop();
    }

    @Test
    public void glassesHangingUpWithoutDetailsShowTheFailure() throws Exception {
        // Connects and hangs up at once without sending anything; the page must report that as a
        // failed FTP connection.
        new Socket("127.0.0.1", FTPManager.getInstance().getLocalPort()).close();
        until(() -> alert() != null);

        assertEquals(main.getString(R.string.fail_to_connect_ftp),
                alert().tvMessage.getText().toString());
    }

    @Test
    public void glassesCallingAfterThePageWasLeftShowNothing() throws Exception {
        int port = FTPManager.getInstance().getLocalPort();
        // The page is popped before the glasses call. A refused connection is accepted below,
        // because the listener may already be closed.
        main.getSupportFragmentManager().popBackStackImmediate();
        try {
            new Socket("127.0.0.1", port).close();
        } catch (ConnectException refused) {
            // the page no longer waits
        }
        // Gives any late callback time to run before checking that no alert appeared.
        StartApp.runFor(1000);
        assertNull(alert());
    }

    private CustomAlert alert() {
        return PairingScreens.find(main.getWindow().getDecorView(), CustomAlert.class);
    }
}
