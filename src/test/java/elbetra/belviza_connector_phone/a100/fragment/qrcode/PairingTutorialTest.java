package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.a100.fragment.main.MyGlassesFunctionalitiesFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.LastTutorialFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.PairingSuccessFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.SelectModelListFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.VaderPowerOnFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.VaderTutorialPagerFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.WelcomeFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.X5PowerOnFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.X5TutorialPagerFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * The pairing tutorial (jobs E1-E5) of a signed-in user without glasses, with the glasses' side
 * played by the QR camera stand-in and the account server stand-in's claimTicket.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTutorialTest {

    private PairingScreens app;

    @Before
    public void setUp() throws Exception {
        app = new PairingScreens();
        app.startMain();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Turns the select-model cover flow to the model at this offset from Vader and confirms. */
    private void selectModel(int offset) {
        AdapterView<?> flow = app.view(R.id.fcoverflow);
        int position = flow.getSelectedItemPosition() + offset;
        flow.setSelection(position);
        StartApp.runFor(300);
        app.click(R.id.btn_confirm);
    }

    /** Goes to the last page of a tutorial pager and taps its next button. */
    private void finishPager() {
        ViewPager pager = app.view(R.id.pager);
        pager.setCurrentItem(2, false);
        StartApp.runFor(500);
        app.click(R.id.btn_confirm);
    }

    private void fillWifiByHand(String ssid, String password) {
        PairingScreens.type(app.view(R.id.et_ssid), ssid);
        PairingScreens.type(app.view(R.id.et_password), password);
        app.click(R.id.btn_confirm);
    }

    // E1: welcome -> select model, whose cover flow leads to the Vader and the X5 power-on pages.
    @Test
    public void e1_welcomeAndSelectModel() {
        app.show(new WelcomeFragment());
        app.click(R.id.btn_confirm);
        assertTrue(app.current() instanceof SelectModelListFragment);

        selectModel(0);
        assertTrue(app.current() instanceof VaderPowerOnFragment);
        app.activity.onBackPressed();
        StartApp.runFor(1000);
        selectModel(1);
        assertTrue(app.current() instanceof X5PowerOnFragment);
    }

    // E2: Vader by QR: power-on, Wi-Fi form, tutorial pages, then the QR with the ticket's pin;
    // once the glasses claim the ticket, pairing success, the last page and the new glasses' page.
    @Test
    public void e2_vaderPairingByQRCode() throws Exception {
        app.show(new SelectModelListFragment());
        selectModel(0);
        app.click(R.id.btn_confirm);
        fillWifiByHand("HomeNet", "pa55word");
        assertTrue(app.current() instanceof VaderTutorialPagerFragment);
        finishPager();

        VaderTutorialWifiQRCodeFragment qrPage = (VaderTutorialWifiQRCodeFragment) app.current();
        String[] fields = app.scan(R.id.image_cover).split(";", -1);
        assertEquals("31190HomeNet", fields[0]);
        assertEquals("WPA/WPA2 PSK", fields[2]);
        assertTrue(app.server.claimTicket(fields[7], "VD-7777"));
        StartApp.runFor(5000);

        assertTrue(app.current() instanceof PairingSuccessFragment);
        assertFalse(qrPage.mTutorialVaderWifiQRCodeViewModel.isEnableAutoCheckTicketStatus());
        String date = ((TextView) app.view(R.id.tv_date)).getText().toString();
        assertTrue(date, date.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        app.click(R.id.btn_confirm);
        assertTrue(app.current() instanceof LastTutorialFragment);
        app.click(R.id.btn_confirm);
        StartApp.runFor(1500);
        assertTrue(app.current() instanceof MyGlassesFunctionalitiesFragment);
        assertEquals("VD-7777", ((TextView) app.view(R.id.tvSerialNo)).getText().toString());
    }

    // E3: "skip network" gets a temporary-warranty ticket into a plain QR; finishing keeps the
    // ticket and opens it as not yet active glasses.
    @Test
    public void e3_vaderSkipNetwork() throws Exception {
        app.show(new VaderTutorialWifiQRCodeFragment());
        app.click(R.id.btn_cancel);
        String[] fields = app.scan(R.id.image_cover).split(";", -1);
        assertEquals("32191" + PairingScreens.EMAIL, fields[0]);
        String pin = fields[2];

        app.click(R.id.btn_confirm);
        StartApp.runFor(1500);
        assertEquals(pin, MemberShipManager.getInstance().getTicket().getId());
        assertTrue(app.current() instanceof MyGlassesFunctionalitiesFragment);
        assertEquals(View.VISIBLE, app.view(R.id.tvNonActive).getVisibility());
    }

    // E4: X5: tutorial pages, Wi-Fi form and its QR, the sign-in QR after the token check, the
    // last page and the main page.
    @Test
    public void e4_x5Pairing() throws Exception {
        app.show(new SelectModelListFragment());
        selectModel(1);
        app.click(R.id.btn_confirm);
        assertTrue(app.current() instanceof X5TutorialPagerFragment);
        finishPager();
        fillWifiByHand("HomeNet", "pa55word");

        assertTrue(app.scan(R.id.image_cover).startsWith("55556HomeNet;WPA/WPA2 PSK;"));
        app.click(R.id.btn_confirm);
        assertEquals("31499;" + PairingScreens.REFRESH, app.scan(R.id.image_cover));
        app.click(R.id.btn_confirm);
        assertTrue(app.current() instanceof LastTutorialFragment);
        app.click(R.id.btn_confirm);
        assertTrue(app.current() instanceof ManageMyGlassesFragment);
    }

    // E5: Ares and "no device" go straight to a function page.
    @Test
    public void e5_aresAndNoDevice() {
        app.show(new SelectModelListFragment());
        selectModel(2);
        assertTrue(app.current() instanceof MyGlassesFunctionalitiesFragment);
        assertFalse(app.hasRow(R.id.functionList, R.id.tv_title, app.activity.getString(R.string.glassfunctionalities_app_connect)));
        app.activity.onBackPressed();
        StartApp.runFor(1000);
        app.click(R.id.tvNoDevice);
        assertTrue(app.hasRow(R.id.functionList, R.id.tv_title, app.activity.getString(R.string.glassfunctionalities_app_connect)));
    }
}
