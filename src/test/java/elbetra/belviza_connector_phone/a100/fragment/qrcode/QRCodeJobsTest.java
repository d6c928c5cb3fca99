package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.dialog.SettingWifiListDialog;
import elbetra.belviza_connector_phone.a100.dialog.WifiSecurityListDialog;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.fragment.QRFragment;
import elbetra.belviza_connector_phone.fragment.WifiFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MDevice;
import glasses.GlassesCamera;

/**
 * The QR codes the glasses scan (jobs D1-D4), read back by the glasses' camera stand-in, for a
 * signed-in user who owns an X5.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeJobsTest {

    private static final String X5 = "X5-0101";
    private PairingScreens app;

    @Before
    public void setUp() throws Exception {
        app = new PairingScreens();
        app.server.addDevice(PairingScreens.EMAIL, X5, "g200");
        app.startMain();
        app.openDevice(X5);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void openFunction(int titleRes) {
        PairingScreens.clickRow((RecyclerView) app.view(R.id.functionList), R.id.tv_title, app.activity.getString(titleRes));
    }

    // D1: the sign-in code carries the encrypted refresh token; the help button switches to the
    // plain access and refresh tokens, and the texts follow.
    @Test
    public void d1_signInQRCode() throws Exception {
        openFunction(R.string.glassfunctionalities_madid);
        TutorialQRCodeFragment page = (TutorialQRCodeFragment) app.current();
        assertEquals("31499;" + PairingScreens.REFRESH, app.scan(R.id.image_cover));
        assertEquals(app.activity.getString(R.string.qr_code_mad_id_flow_title), page.binding.tvTitle.getText().toString());

        PairingScreens.click(page.binding.btnCancel);
        assertEquals("31498;" + BaseApplication.getAccessToken() + ";" + PairingScreens.REFRESH, app.scan(R.id.image_cover));
        assertEquals(app.activity.getString(R.string.qr_code_mad_id_flow_message_secondary), page.binding.tvMessage.getText().toString());
        assertEquals(app.activity.getString(R.string.text_my_belviza_is_up_to_date_already), page.binding.btnCancel.getText().toString());
    }

    // D2: a network picked from the scan list, EAP with its method chosen in the list dialogs:
    // the Wi-Fi code holds the SSID, the security, the method and the encrypted user and password.
    @Test
    public void d2_wifiQRCodeFromScanList() throws Exception {
        openFunction(R.string.glassfunctionalities_wifi);
        PairingScreens.wifiScan("HomeNet|[WPA2-EAP-CCMP][ESS]", "Cafe|[WPA2-PSK-CCMP][ESS]");
        MadTextInputLayout ssid = app.view(R.id.et_ssid);
        PairingScreens.click(ssid.findViewById(R.id.rightBtn));
        PairingScreens.clickRow((RecyclerView) app.find(SettingWifiListDialog.class).findViewById(R.id.function_list), R.id.tvMessage, "HomeNet");
        assertEquals("HomeNet", ssid.getText().toString());

        pick(R.id.et_security, "802.1x EAP");
        pick(R.id.et_method, "TTLS");
        PairingScreens.type(app.view(R.id.et_username), "alice");
        PairingScreens.type(app.view(R.id.et_password), "pa55word");
        app.click(R.id.btn_confirm);

        String[] fields = app.scan(R.id.image_cover).split(";", -1);
        assertEquals("55556HomeNet", fields[0]);
        assertEquals("802.1x EAP", fields[1]);
        assertEquals("pa55word", GlassesCamera.field(fields[2]));
        assertEquals("2", fields[4]);
        assertEquals("alice", GlassesCamera.field(fields[6]));
    }

    private void pick(int fieldId, String item) {
        PairingScreens.click(((MadTextInputLayout) app.view(fieldId)).getEditText());
        WifiSecurityListDialog dialog = app.find(WifiSecurityListDialog.class);
        PairingScreens.clickRow(dialog.binding.recyclerview, R.id.tvMessage, item);
        PairingScreens.click(dialog.binding.btnConfirm);
    }

    // A ';' in the SSID would break the payload: the form refuses it.
    @Test
    public void wifiFormRefusesSemicolon() {
        openFunction(R.string.glassfunctionalities_wifi);
        PairingScreens.type(app.view(R.id.et_ssid), "Home;Net");
        PairingScreens.type(app.view(R.id.et_password), "pa55word");
        app.click(R.id.btn_confirm);

        assertTrue(app.current() instanceof TutorialWifiFragment);
        assertEquals("SSID and Password could not contain semicolon.", ShadowToast.getTextOfLatestToast());
    }

    // D3: the unlock code of the glasses' information page holds their unlock code.
    @Test
    public void d3_unlockQRCode() throws Exception {
        app.click(R.id.imvDeviceInfo);
        app.click(R.id.btnCancelPair);

        String unlockCode = null;
        for (MDevice device : MemberShipManager.getInstance().getProfileMUser(app.activity).getData().getDevice()) {
            if (X5.equals(device.getSerialNo())) {
                unlockCode = device.getUnlockCode();
            }
        }
        assertEquals("12122" + unlockCode, app.scan(R.id.image_cover));
    }

    // D4: the older Wi-Fi screen: a scanned network and its password give the Wi-Fi code, and the
    // help button the plain one.
    @Test
    public void d4_olderWifiScreen() throws Exception {
        app.show(new WifiFragment());
        PairingScreens.wifiScan("HomeNet|[WPA2-PSK-CCMP][ESS]");
        PairingScreens.clickRow((RecyclerView) app.view(R.id.recycle_wifi), R.id.tv_ssid, "HomeNet");
        CustomAlert alert = app.find(CustomAlert.class);
        assertEquals(2, ((Spinner) alert.spSecurity).getSelectedItemPosition());
        alert.etPassword.setText("pa55word");
        PairingScreens.click(alert.btnWifiOk);

        assertTrue(app.current() instanceof QRFragment);
        String[] fields = app.scan(R.id.img_qrcode).split(";");
        assertEquals("55556HomeNet", fields[0]);
        assertEquals("WPA/WPA2 PSK", fields[1]);
        assertEquals("pa55word", GlassesCamera.field(fields[2]));
        app.click(R.id.btnHelp);
        assertEquals("55555HomeNet;WPA/WPA2 PSK;pa55word", app.scan(R.id.img_qrcode));
    }
}
