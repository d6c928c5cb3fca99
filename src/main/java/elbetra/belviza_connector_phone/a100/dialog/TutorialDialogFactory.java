/*
 * Static helpers that each construct a new dialog of one kind with the given context; nothing is
 * cached, so every call returns a fresh view.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;

public class TutorialDialogFactory {

    public static WifiSecurityListDialog createWifiDialog(Context context) {
        return new WifiSecurityListDialog(context);
    }

    public static ConnectionDialog createConnectionDialog(Context context) {
        return new ConnectionDialog(context);
    }

    public static ListDialog createListDialog(Context context) {
        return new ListDialog(context);
    }

    public static WheelViewDialog createWheelViewDialog(Context context) {
        return new WheelViewDialog(context);
    }

}
