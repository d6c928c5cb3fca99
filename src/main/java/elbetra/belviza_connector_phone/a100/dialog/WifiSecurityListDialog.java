package elbetra.belviza_connector_phone.a100.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import elbetra.belviza_connector_phone.a100.adapter.ListItem.ListItemMessage;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.SimpleListItemAdapter;

/**
 * List dialog for the Wi-Fi form's choices: security type, EAP method and phase-2 method. It also
 * holds those lists. A security item's content is the text the QR codes carry for the glasses;
 * method and phase 2 travel as indexes into their lists.
 */
public class WifiSecurityListDialog extends ListDialog {

    public enum SecurityType {
        NONE, WEP, WPA, EAP
    }

    public static class SecurityItem {
        private final SecurityType type;
        private final String content;

        SecurityItem(SecurityType type, String content) {
            this.type = type;
            this.content = content;
        }

        public SecurityType getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    private static final SecurityItem[] sSecurityItem = {
            new SecurityItem(SecurityType.NONE, "None"),
            new SecurityItem(SecurityType.WEP, "WEP"),
            new SecurityItem(SecurityType.WPA, "WPA/WPA2 PSK"),
            new SecurityItem(SecurityType.EAP, "802.1x EAP")};
    private static final String[] sEAPitems = {"PEAP", "TLS", "TTLS", "PWD", "SIM", "AKA", "AKA'"};
    private static final String[] sPhase2items = {"None", "PAP", "MSCHAP", "MSCHAPV2", "GTC"};

    public WifiSecurityListDialog(Context context) {
        super(context);
    }

    public static SecurityItem[] getsSecurityItem() {
        return sSecurityItem;
    }

    public static String[] getsEAPitems() {
        return sEAPitems;
    }

    public static String[] getsPhase2items() {
        return sPhase2items;
    }

    /**
     * The type of a security item's content; anything else (also null) counts as WPA.
     */
    public static SecurityType checkSecurityIndex(String content) {
        for (SecurityItem item : sSecurityItem) {
            if (item.getContent().equals(content)) {
                return item.getType();
            }
        }
        return SecurityType.WPA;
    }

    public static int findSecurityIndex(String security) {
        return findSecurityIndex(checkSecurityIndex(security));
    }

    public static int findSecurityIndex(SecurityType type) {
        for (int i = 0; i < sSecurityItem.length; i++) {
            if (sSecurityItem[i].getType() == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The SSID of the Wi-Fi network the phone is on (it may come in double quotes), or "" when
     * there is none.
     */
    public static String getWifiName(Activity activity) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        return info.getSSID();
    }

    public void createSecurityDialog(Activity activity, int selectedIndex, SimpleListItemAdapter.OnItemClickListener<ListItemMessage> listener) {
        String[] items = new String[sSecurityItem.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = sSecurityItem[i].getContent();
        }
        setData(items, selectedIndex, listener);
    }

    public void createMethodDialog(Activity activity, int selectedIndex, SimpleListItemAdapter.OnItemClickListener<ListItemMessage> listener) {
        setData(sEAPitems, selectedIndex, listener);
    }

    public void createPhase2Dialog(Activity activity, int selectedIndex, SimpleListItemAdapter.OnItemClickListener<ListItemMessage> listener) {
        setData(sPhase2items, selectedIndex, listener);
    }
}
