package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import elbetra.belviza_connector_phone.a100.dialog.WifiSecurityListDialog;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.network.model.TimeZoneModel;
import glasses.GlassesCamera;

/**
 * The QR payload formats the glasses read: the Wi-Fi code per security type and the Vader code's
 * fixed field positions with the time-zone index.
 */
@RunWith(RobolectricTestRunner.class)
public class QRPayloadRulesTest {

    private static TutorialWifiData wifi(String security) {
        TutorialWifiData data = new TutorialWifiData();
        data.getWifi().setSsid("Net");
        data.getWifi().setSecurity(security);
        data.getWifi().setPassword("pw");
        data.getWifi().setUsername("bob");
        data.getWifi().setMethod(1);
        data.getWifi().setPhase2(3);
        return data;
    }

    // Each security type goes in as its label; only EAP adds method, phase 2 and the encrypted user.
    @Test
    public void wifiPayloadPerSecurityType() {
        for (WifiSecurityListDialog.SecurityItem item : WifiSecurityListDialog.getsSecurityItem()) {
            TutorialWifiData.X5QRCode code = wifi(item.getContent()).getX5QRCode();
            String[] f = GlassesCamera.read(code.getEncryptedMessage()).split(";", -1);
            assertEquals("55556Net", f[0]);
            assertEquals(item.getContent(), f[1]);
            assertEquals("pw", GlassesCamera.field(f[2]));
            if (item.getType() == WifiSecurityListDialog.SecurityType.EAP) {
                assertEquals(7, f.length);
                assertEquals("1", f[4]);
                assertEquals("3", f[5]);
                assertEquals("bob", GlassesCamera.field(f[6]));
            } else {
                assertEquals(4, f.length);
            }
            assertEquals("55555Net;" + item.getContent() + ";pw", code.getDecryptedMessage());
        }
    }

    // Language, pin and zone keep their places with or without EAP; the zone is the index of the
    // phone's zone in res/raw/timezone.
    @Test
    public void vaderPayloadFieldPositions() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        try {
            TutorialWifiData eap = wifi("802.1x EAP");
            eap.setPin("123456");
            TimeZoneModel.Timezone[] zones = eap.getTimeZone().getData().getTimezone();
            String[] withEap = eap.getVaderFormatQRCodeMessage().split(";", -1);
            TutorialWifiData wpa = wifi("WPA/WPA2 PSK");
            wpa.setPin("123456");
            String[] withoutEap = wpa.getVaderFormatQRCodeMessage().split(";", -1);

            assertEquals("bob", GlassesCamera.field(withEap[3]));
            assertEquals("", withoutEap[3]);
            for (String[] f : new String[][]{withEap, withoutEap}) {
                assertEquals(9, f.length);
                assertEquals("31190Net", f[0]);
                assertEquals("pw", GlassesCamera.field(f[1]));
                assertEquals("123456", f[7]);
                assertEquals("Europe/London", zones[Integer.parseInt(f[8])].getKey());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
