package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.List;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlowSampleAdapter;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesCamera;

/**
 * What the pairing tests (QR and Wi-Fi Direct) share: a signed-in user on the account server
 * stand-in, MainActivity, and ways to tap through its screens and let the glasses' camera read
 * the QR code shown.
 */
public class PairingScreens {

    static final String EMAIL = "pairing@example.com";
    static final String REFRESH = "refresh-token-1";

    public final AccountServer server = new AccountServer();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public PairingScreens() throws Exception {
        server.start();
        Constants.DOMAIN = server.baseUrl();
        server.createAccount(EMAIL, "secret123");
        BaseApplication.setTokenType("Bearer");
        BaseApplication.setAccessToken(server.tokenFor(EMAIL));
        BaseApplication.setRefreshToken(REFRESH);
        BaseApplication.setShowWelcomePage(false);
        MemberShipManager.instance = null;
        RegDeviceManager.instance = null;
    }

    public void stop() {
        server.stop();
    }

    public MainActivity startMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", true);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        activity = controller.get();
        StartApp.runFor(1500);
        return activity;
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public void show(Fragment fragment) {
        activity.replaceFragmentToStack(fragment);
        StartApp.runFor(1500);
    }

    public <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    public void click(int id) {
        click(view(id));
    }

    static void click(View view) {
        view.performClick();
        StartApp.runFor(1000);
    }

    /** Opens the glasses of the main page with this serial (their function page). */
    void openDevice(String serial) {
        AdapterView<?> flow = view(R.id.fcoverflow);
        for (int i = 0; i < flow.getAdapter().getCount(); i++) {
            FancyCoverFlowSampleAdapter.Item item = (FancyCoverFlowSampleAdapter.Item) flow.getAdapter().getItem(i);
            if (item.getDevice() != null && serial.equals(item.getDevice().getSerialNo())) {
                flow.setSelection(i);
                StartApp.runFor(300);
                flow.performItemClick(flow.getSelectedView(), i, i);
                StartApp.runFor(1500);
                return;
            }
        }
        throw new AssertionError("no glasses " + serial);
    }

    /** Whether the list of the current page has a row whose text view (by id) shows the text. */
    boolean hasRow(int listId, int textId, String text) {
        return findRow((RecyclerView) view(listId), textId, text) != null;
    }

    /** Taps the row of a list whose text view (by id) shows the text. */
    public static void clickRow(RecyclerView list, int textId, String text) {
        View row = findRow(list, textId, text);
        if (row == null) {
            throw new AssertionError("no row " + text);
        }
        click(row);
    }

    /** The row of a list whose text view (by id) shows the text, scrolled to; null if none. */
    private static View findRow(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            StartApp.runFor(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                TextView title = row.findViewById(textId);
                if (title != null && text.contentEquals(title.getText())) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The first view of this class in the window (dialogs sit in the activity's overlay). */
    public <T extends View> T find(Class<T> cls) {
        T found = find(activity.getWindow().getDecorView(), cls);
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return found;
    }

    /** The first shown view of this class in v's tree, or null. */
    public static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v) && v.isShown()) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the glasses read from the QR code in this image view (decrypted where it is). */
    String scan(int imageId) throws Exception {
        StartApp.runFor(1000);
        String text = GlassesCamera.scan((ImageView) view(imageId));
        return text == null ? null : GlassesCamera.read(text);
    }

    public static void type(MadTextInputLayout input, String text) {
        input.getEditText().setText(text);
    }

    /** Makes Wi-Fi on and the scan find these networks ("SSID|capabilities"). */
    static void wifiScan(String... networks) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> results = new ArrayList<>();
        int level = -40;
        for (String network : networks) {
            String[] parts = network.split("\\|");
            results.add(ShadowScanResult.newInstance(parts[0], "00:11:22:33:44:" + (10 + results.size()), parts[1], level--, 2412));
        }
        shadowOf(wifi).setScanResults(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        StartApp.runFor(500);
    }
}
