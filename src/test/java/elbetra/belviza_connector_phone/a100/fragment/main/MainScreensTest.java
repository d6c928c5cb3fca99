/*
 * Drives a signed-in MainActivity under Robolectric through the main page, the glasses' function
 * and information pages, the side menu, settings and language, checking what each screen shows and
 * where each tap leads. The AppDriver rule runs the account server around each test. setUp
 * registers an account with two glasses on that server and puts its token into BaseApplication
 * before any test opens the activity, so the main page loads both glasses on start. Each test
 * reads the current page from the content frame through AppDriver.page. Between a tap and its
 * check, it lets the app run with StartApp.runFor or AppDriver.until.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.open;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.page;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.show;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter.FunctionType;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlowSampleAdapter;
import elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.PairingScreens;
import elbetra.belviza_connector_phone.activity.AdvNativeWebViewActivity;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.fragment.AppsConnectionFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.WebViewManager;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * The main screens (jobs C1-C6) of a signed-in user who owns an X5 and a Vader on the account
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    /**
     * The account every test signs in as; c1 expects the main page to show it as the profile
     * email.
     */
    private static final String EMAIL = "owner@example.com";
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * The locale in force before the test, put back in tearDown so that a language change made by
     * one test does not carry over to the next.
     */
    private Locale defaultLocale;

    @Before
    public void setUp() {
        defaultLocale = Locale.getDefault();
        app.server.createAccount(EMAIL, "secret123");
        // Two glasses of different models; without a ticket the X5 is cover-flow tile 0 and the
        // Vader tile 1, which c2 and c3 rely on.
        app.server.addDevice(EMAIL, "X5-0001", "g200");
        app.server.addDevice(EMAIL, "VD-0002", "a100");
        // Token type and token are set directly, so the app acts signed in without passing the
        // login page; the token is the one the server issued for this account.
        BaseApplication.setTokenType("Bearer");
        BaseApplication.setAccessToken(app.server.tokenFor(EMAIL));
        // Keeps the welcome page from showing, so opening signed in lands on the main page.
        BaseApplication.setShowWelcomePage(false);
        // Clears the static MemberShipManager.instance before each test, so state a test puts
        // there (such as c1's ticket) does not reach the next test.
        MemberShipManager.instance = null;
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Lists the function modes the app offers for a model, in the order DeviceSupprotFunctionItem
     * returns its cells. It reads the same resources and package features as the app, so tests can
     * compare its size with a shown list.
     */
    private static List<FunctionType> modes(BaseDeviceModel.Device device) {
        List<FunctionType> modes = new ArrayList<>();
        for (MyGlassesFucntionAdapter.MainCellItem item : MyGlassesFucntionAdapter.DeviceSupprotFunctionItem(
                RuntimeEnvironment.getApplication().getResources(), DeviceModelFactory.getItem(device))) {
            modes.add(item.getMode());
        }
        return modes;
    }

    /** Takes the phone off the network, as the app and the screen see it. */
    private static void goOffline(Activity activity) {
        // The app may ask through the application context and the screen through the activity, so
        // both ConnectivityManager shadows get a null active network, which reads as no
        // connection.
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), activity}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }

    /** Draws the window a few times, so that sliding views (the side menu) move on. */
    private static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the window must already be laid out; open
        // makes the activity visible first.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of 20 ms advance the app by about 400 ms, drawing after each round so
        // views that move on draw reach their end.
        for (int i = 0; i < 20; i++) {
            StartApp.runFor(20);
            decor.draw(canvas);
        }
    }

    // C1: the main page shows the profile, the pending ticket device, both glasses and the add tile;
    // the menu button opens the side menu.
    @Test
    public void c1_manageMyGlasses() {
        // A pending ticket adds a tile ahead of the owned glasses, so the cover flow holds four
        // tiles: ticket, X5, Vader and the add tile.
        MemberShipManager.getInstance().addTicket(new MemberShipManager.Ticket("4711"));
        // Opened with isLogin true, so the main page shows instead of the login page.
        MainActivity activity = open(true);
        ManageMyGlassesFragment page = (ManageMyGlassesFragment) page(activity);

        assertEquals(EMAIL, page.binding.email.getText().toString());
        FancyCoverFlowSampleAdapter adapter = page.mFancyCoverFlowSampleAdapter;
        assertEquals(4, adapter.getCount());
        // Tile 0 is the ticket's device, which is not active yet.
        assertFalse(adapter.getItem(0).isActive());
        assertEquals("X5-0001", adapter.getItem(1).getDevice().getSerialNo());
        assertEquals(BaseDeviceModel.Device.Vader, adapter.getItem(2).getDeviceModel().getType());
        assertTrue(adapter.getItem(3).isFunctionItem());

        ((ViewGroup) activity.findViewById(R.id.action_leftcontainer)).getChildAt(0).performClick();
        // The menu button tapped above is the first child of the left action container. The side
        // menu slides in over frames, so it only reads as open after drawFrames.
        drawFrames(activity);
        assertTrue(activity.mResideLayout.isOpen());
    }

    // C2: only a tap on the centred glasses opens them; their page lists their model's rows, and a
    // row opens its job.
    @Test
    public void c2_functionPage() {
        MainActivity activity = open(true);
        ManageMyGlassesFragment page = (ManageMyGlassesFragment) page(activity);
        // Item 1 is clicked with a null view while tile 0 is centred; the page must not change.
        page.binding.fcoverflow.performItemClick(null, 1, 1);
        StartApp.runFor(200);
        assertTrue(page(activity) instanceof ManageMyGlassesFragment);

        // Centring item 1 (the Vader) and then clicking its selected view opens the functions page
        // for that device, whose header shows its serial.
        page.binding.fcoverflow.setSelection(1);
        StartApp.runFor(200);
        page.binding.fcoverflow.performItemClick(page.binding.fcoverflow.getSelectedView(), 1, 1);
        StartApp.runFor(400);
        MyGlassesFunctionalitiesFragment functions = (MyGlassesFunctionalitiesFragment) page(activity);
        assertEquals("VD-0002", functions.mHeader.getViewHolder().tvSerialNo.getText().toString());
        // The row count must match what modes gives for the Vader under the same feature settings.
        assertEquals(modes(BaseDeviceModel.Device.Vader).size(), functions.myAdapter.getItemCount());

        // The row is tapped by its title text, so the test holds whatever string the app shows for
        // app connect.
        PairingScreens.clickRow(functions.binding.functionList, R.id.tv_title, activity.getString(R.string.glassfunctionalities_app_connect));
        assertTrue(page(activity) instanceof AppsConnectionFragment);
    }

    // C3: the information page shows serial, firmware and warranty date from GET /warranty.
    @Test
    public void c3_informationAndWarranty() {
        MainActivity activity = open(true);
        // Without a ticket, tile 0 is the X5.
        FancyCoverFlowSampleAdapter.Item x5 = ((ManageMyGlassesFragment) page(activity)).mFancyCoverFlowSampleAdapter.getItem(0);
        show(activity, MyGlassesFunctionalitiesFragment.createByDevice(x5.getDevice(), true));
        ((MyGlassesFunctionalitiesFragment) page(activity)).mHeader.getViewHolder().imvDeviceInfo.performClick();
        // 600 ms gives the information page time to open and its warranty request time to return
        // from the server.
        StartApp.runFor(600);

        MyGlassInformationFragment info = (MyGlassInformationFragment) page(activity);
        assertEquals("X5-0001", info.binding.tvSerialNo.getText().toString());
        assertEquals("1.0.0", info.binding.tvVersion.getText().toString());
        String warranty = info.binding.tvWarranty.getText().toString();
        // The server's warranty date falls in the year after the current one, so the check only
        // looks for that year's number in the text; a run in year Y expects Y+1 to appear.
        assertTrue(warranty, warranty.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        // On success the no-network label stays INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, info.binding.labelNoNetwork.getVisibility());
    }

    // C3, offline: with no network (and no server) the page says so.
    @Test
    public void informationPageOffline() {
        MainActivity activity = open(true);
        FancyCoverFlowSampleAdapter.Item x5 = ((ManageMyGlassesFragment) page(activity)).mFancyCoverFlowSampleAdapter.getItem(0);
        // Both the network and the server are cut, so the page cannot get a warranty answer either
        // way.
        goOffline(activity);
        app.server.stop();
        // The view model is built by hand and passed to create, opening the information page
        // directly instead of through the header tap.
        MyGlassInformationViewModel model = new MyGlassInformationViewModel(null);
        model.device = x5.getDevice();
        model.type = BaseDeviceModel.Device.X5;
        show(activity, MyGlassInformationFragment.create(model));

        MyGlassInformationFragment info = (MyGlassInformationFragment) page(activity);
        assertEquals(View.VISIBLE, info.binding.labelNoNetwork.getVisibility());
        // Offline, the warranty field shows the no-network string instead of a date.
        assertEquals(activity.getString(R.string.myglassinfo_no_network), info.binding.tvWarranty.getText().toString());
    }

    // C4: side-menu items open their web pages; the menu shows the app version.
    @Test
    public void c4_sideMenuWebPages() {
        MainActivity activity = open(true);
        // The menu shows the app version; this pins it to the version the build declares.
        assertEquals("2.8.0", ((TextView) activity.findViewById(R.id.menu_tv_appversion_number)).getText().toString());

        activity.findViewById(R.id.menu_tv_mall).performClick();
        StartApp.runFor(200);
        // waitForStart consumes the started intent, so the later waitForStart for support sees
        // only the next start.
        Intent mall = waitForStart(activity);
        assertEquals(AdvNativeWebViewActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("https://mall.vendor.example", mall.getStringExtra("url"));

        // The intent is replayed in a new AdvNativeWebViewActivity to check that its web view
        // loads the url extra and that its title is the mall string.
        AdvNativeWebViewActivity web = Robolectric.buildActivity(AdvNativeWebViewActivity.class, mall).setup().get();
        assertEquals("https://mall.vendor.example", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.menu_mad_mall), ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());

        activity.findViewById(R.id.menu_tv_support).performClick();
        StartApp.runFor(200);
        assertEquals("https://vendor.example/support", waitForStart(activity).getStringExtra("url"));
    }

    // C5: Settings opens the terms page, and a language change restarts the app in that language.
    @Test
    public void c5_settingsTermsAndLanguage() {
        MainActivity activity = open(true);
        activity.findViewById(R.id.menu_tv_setting).performClick();
        // 300 ms lets the side menu hand over to the settings page.
        StartApp.runFor(300);
        SettingFragment settings = (SettingFragment) page(activity);

        PairingScreens.clickRow(settings.binding.recycleView, R.id.tvMessage, activity.getString(R.string.settings_term_and_confitions));
        // The terms row starts an activity whose url extra is the terms address.
        assertEquals("http://vendor.example/terms", waitForStart(activity).getStringExtra("url"));

        PairingScreens.clickRow(settings.binding.recycleView, R.id.tvMessage, activity.getString(R.string.language_title));
        LanguageFragment language = (LanguageFragment) page(activity);
        // Rows are matched by displayed text, so this picks the language by its own name.
        PairingScreens.clickRow(language.binding.recycleView, R.id.tvMessage, "繁體中文");
        Intent restart = waitForStart(activity);
        // Choosing a language restarts MainActivity instead of changing page.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Building the restarted activity from that intent and reading the main page title checks
        // that the new language took hold.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().visible().get();
        StartApp.runFor(600);
        assertEquals("我的眼鏡", ((ManageMyGlassesFragment) page(restarted)).binding.tvDevice.getText().toString());
    }

    // C5: the terms page in the app's own web view (TncNativeWebViewFragment).
    @Test
    public void c5_termsInTheAppWebView() {
        MainActivity activity = open(true);
        // With true, the terms load inside a page of this activity, found through page(activity),
        // and not through a started intent.
        WebViewManager.openMadTAC(activity, true);
        StartApp.runFor(300);
        View page = page(activity).getView();
        assertEquals("http://vendor.example/terms", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // C6: the generic functions page lists the Vader's rows and opens a row's job.
    @Test
    public void c6_glassesFunctionalities() {
        MainActivity activity = open(true);
        show(activity, new GlassesFunctionalitiesFragment());
        // The list is found by id in the window, not through the fragment's binding.
        RecyclerView list = activity.findViewById(R.id.functionList);
        // The page lists the Vader's rows, so its row count must equal modes for the Vader.
        assertEquals(modes(BaseDeviceModel.Device.Vader).size(), list.getAdapter().getItemCount());

        PairingScreens.clickRow(list, R.id.tv_title, activity.getString(R.string.glassfunctionalities_app_connect));
        assertTrue(page(activity) instanceof AppsConnectionFragment);
    }

    // The rows each model offers; the notification row only where the phone has Bluetooth LE.
    @Test
    public void functionRowsPerModel() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // With Bluetooth LE off the notification row drops out: Ares gets three rows, and the
        // Vader gets the same three plus FBLIVE.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertEquals(Arrays.asList(FunctionType.REGIS, FunctionType.WIFI, FunctionType.BLUETOOTH), modes(BaseDeviceModel.Device.Ares));
        assertEquals(Arrays.asList(FunctionType.REGIS, FunctionType.WIFI, FunctionType.BLUETOOTH, FunctionType.FBLIVE),
                modes(BaseDeviceModel.Device.Vader));

        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With Bluetooth LE on, the X5 list equals the full order from getOrderType, so the X5
        // offers every row.
        assertEquals(FunctionType.getOrderType(), modes(BaseDeviceModel.Device.X5));
    }

    // The sign-in QR row needs the internet: offline it shows an error and stays on the page.
    @Test
    public void signInRowRefusedOffline() {
        MainActivity activity = open(true);
        show(activity, MyGlassesFunctionalitiesFragment.createByOtherDevice(BaseDeviceModel.Device.Ares));
        // The phone goes offline after the page is shown, so only the row tap runs without a
        // network.
        goOffline(activity);
        MyGlassesFunctionalitiesFragment page = (MyGlassesFunctionalitiesFragment) page(activity);
        PairingScreens.clickRow(page.binding.functionList, R.id.tv_title, activity.getString(R.string.glassfunctionalities_madid));
        assertTrue(page(activity) instanceof MyGlassesFunctionalitiesFragment);
        // The error goes into the activity's overlay, so a non-empty overlay means it was shown.
        assertNotEquals(0, activity.overlay.getChildCount());
    }
}
