/*
 * Builds the text payloads that go into setup QR codes from the Wi-Fi, PIN and account data
 * inherited from ChatDTO.Data. The message parts are joined with ";" and start with a fixed
 * five-digit prefix; passwords and EAP usernames are encrypted with the lorberex EncryptionManager
 * through the private AESEncrypt helper. The two Vader builders first refresh language and zone
 * from the device's locale and from the bundled raw timezone JSON, and then append them. Gson
 * serializes and restores the whole object.
 */
package elbetra.belviza_connector_phone.model;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorberex.model.ChatDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.dialog.WifiSecurityListDialog;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.EncryptionManager;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.network.model.TimeZoneModel;
import elbetra.belviza_connector_phone.utils.LogUtil;
import elbetra.belviza_connector_phone.utils.Util;

public class TutorialWifiData extends ChatDTO.Data {

    /**
     * The EAP extras are collected first so they can be appended after the password inside the
     * text that gets encrypted.
     */
    public X5QRCode getX5QRCode() {
        String encryptedMessage = "";
        String decryptedMessage = "";
        StringBuffer sb = new StringBuffer();
        if (WifiSecurityListDialog.checkSecurityIndex(getWifi().getSecurity()) == WifiSecurityListDialog.SecurityType.EAP) {
            sb.append(getSplitString());
            sb.append(getWifi().getMethod());
            sb.append(getSplitString());
            sb.append(getWifi().getPhase2());
            sb.append(getSplitString());
            sb.append(AESEncrypt(getWifi().getUsername()));
        }
        // The whole ssid;security;password;extras string is encrypted again with the app's own
        // EncryptionManager, on top of the field-level encryption.
        encryptedMessage = "55556" + EncryptionManager.AESEncrypt(getWifi().getSsid() + ";" +
                getWifi().getSecurity() + ";" +
                AESEncrypt(getWifi().getPassword()) + ";" + sb.toString());

        // The second payload has a different prefix and holds ssid, security and password in plain
        // text, with no EAP fields.
        decryptedMessage="55555"+getWifi().getSsid() + ";" +
                getWifi().getSecurity() + ";" +
                getWifi().getPassword();
        LogUtil.i("TutorialWifiData", "getX5QRCode:" + " encryptedMessage = " + encryptedMessage);
        return new X5QRCode(encryptedMessage, decryptedMessage);
    }
    public class X5QRCode {
        String encryptedMessage;
        String decryptedMessage;

        public X5QRCode(String encryptedMessage, String decryptedMessage) {
            this.encryptedMessage = encryptedMessage;
            this.decryptedMessage = decryptedMessage;
        }
        public String getEncryptedMessage() {
            return encryptedMessage;
        }
        public String getDecryptedMessage() {
            return decryptedMessage;
        }
    }

    /**
     * setLang and setZone run before building so the getLanguage and getZone values appended below
     * reflect the current locale and timezone.
     */
    public String getVaderFormatQRCodeMessage() {
        setLang("" + checkingFindLang());
        setZone(checkingFindTimeZoneIndex());

        StringBuffer sb = new StringBuffer();
        sb.append("31190");
        sb.append(getWifi().getSsid());
        sb.append(getSplitString());
        sb.append(AESEncrypt(getWifi().getPassword()));
        sb.append(getSplitString());
        sb.append(getWifi().getSecurity());
        sb.append(getSplitString());
        if (WifiSecurityListDialog.checkSecurityIndex(getWifi().getSecurity()) == WifiSecurityListDialog.SecurityType.EAP) {
            sb.append(AESEncrypt(getWifi().getUsername()));
            sb.append(getSplitString());
            sb.append(getWifi().getMethod());
            sb.append(getSplitString());
            sb.append(getWifi().getPhase2());
            sb.append(getSplitString());
        } else {
            sb.append(getSplitString());
            sb.append(getSplitString());
            sb.append(getSplitString());
        }
        sb.append(getLanguage());
        sb.append(getSplitString());
        sb.append(getPin());
        sb.append(getSplitString());
        sb.append(getZone());
        LogUtil.i("TutorialWifiData", "getVaderFormatQRCodeMessage = " + sb.toString());
        return sb.toString();
    }

    /**
     * Carries only user name, language, PIN and zone, with no Wi-Fi fields.
     */
    public String getVaderSkipTutorialFormatQRCodeMessage() {
        setLang("" + checkingFindLang());
        setZone(checkingFindTimeZoneIndex());

        StringBuffer sb = new StringBuffer();
        sb.append("32191");
        sb.append(getUserName());
        sb.append(getSplitString());
        sb.append(getLanguage());
        sb.append(getSplitString());
        sb.append(getPin());
        sb.append(getSplitString());
        sb.append(getZone());
        LogUtil.i("TutorialWifiData", "getVaderSkipTutorialFormatQRCodeMessage = " + sb.toString());
        return sb.toString();
    }

    /**
     * Falls back to the profile email when the account user name is empty.
     */
    private String getUserName() {
        String userName = MemberShipManager.getInstance().getAccount().getUserName();
        return TextUtils.isEmpty(userName) ? MemberShipManager.getInstance().getProfileMUser(BaseApplication.getInstance()).getData().getEmail() : userName;
    }

    private String getSplitString() {
        return ";";
    }

    private String AESEncrypt(String message) {
        return com.lorberex.manager.EncryptionManager.AESEncrypt(message);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static TutorialWifiData fromJSON(String json) {
        return new Gson().fromJson(json, TutorialWifiData.class);
    }


    /**
     * Compares the system locale with the app locale and returns the result in lowercase. If one
     * locale contains "tw" and the other "hk", the system one wins, so system "zh_HK" with app
     * "zh_TW" gives "zh_hk"; in every other case the app locale is returned.
     */
    public String checkingFindLang() {
        String defaultLanguage = Resources.getSystem().getConfiguration().locale.toString();
        String currentLanuage = BaseApplication.getInstance().getResources().getConfiguration().locale.toString();
        String dLower = defaultLanguage.toLowerCase();
        String cLower = currentLanuage.toLowerCase();
        if (!dLower.equalsIgnoreCase(cLower)) {
            if (cLower.contains("tw") && dLower.contains("hk")) {
                defaultLanguage = dLower;
            } else if (cLower.contains("hk") && dLower.contains("tw")) {
                defaultLanguage = dLower;
            } else {
                defaultLanguage = cLower;
            }
        } else {
            defaultLanguage = cLower;
        }
        return defaultLanguage;
    }

    /**
     * An exact timezone ID match returns its index at once. Otherwise the first entry whose offset
     * text equals the current offset is used, then the index of "Asia/Hong_Kong", and 0 if none of
     * these match.
     */
    public int checkingFindTimeZoneIndex() {
        TimeZoneModel timeZoneModel = getTimeZone();
        String key = TimeZone.getDefault().getID();
        String offset = getCurrentTimezoneOffset();
        List<SameTimeZone> zones = new ArrayList<SameTimeZone>();
        TimeZoneModel.Timezone[] timezoneModels = timeZoneModel.getData().getTimezone();
        int defaultIndex = 0;
        for (int i = 0; i < timezoneModels.length; i++) {
            if (timezoneModels[i].getKey().equalsIgnoreCase(key)) {
                LogUtil.i("TutorialWifiData", "timezone [" + i + "]key = " + timezoneModels[i].getKey());
                return i;
            } else if (timezoneModels[i].getTimeZone().equalsIgnoreCase(offset)) {
                zones.add(new SameTimeZone(timezoneModels[i], i));
            }
            if (timezoneModels[i].getKey().equalsIgnoreCase("Asia/Hong_Kong")) {
                defaultIndex = i;
            }
        }

        if (zones != null && zones.size() > 0) {
            return zones.get(0).index;
        }
        return defaultIndex;
    }


    /**
     * Holds an entry and its position; only index is read by the lookup.
     */
    public class SameTimeZone {
        TimeZoneModel.Timezone timezone;
        int index;

        public SameTimeZone(TimeZoneModel.Timezone timezone, int index) {
            this.timezone = timezone;
            this.index = index;
        }
    }

    /**
     * Loads the raw timezone JSON and returns null if Gson throws while parsing it.
     */
    public TimeZoneModel getTimeZone() {
        String json = Util.loadJSONFromRaw(BaseApplication.getInstance(), R.raw.timezone);
        TimeZoneModel model = null;
        try {
            model = new Gson().fromJson(json, TimeZoneModel.class);
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * Uses the offset in effect now, including daylight saving: +5:30 is 19800000 ms, which gives
     * 5 hours and 330 % 60 = 30 minutes, so "GMT+05:30"; -3:30 gives abs(-3) and abs(-210 % 60),
     * so "GMT-03:30".
     */
    private String getCurrentTimezoneOffset() {

        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        offset = "GMT" + (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }

}
