/*
 * Logs at info level and shows short toasts only while Constants.sTesting is true; otherwise both
 * calls do nothing.
 */
package elbetra.belviza_connector_phone.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import elbetra.belviza_connector_phone.app.Constants;

public class LogUtil {

    public static void i(String tag, String msg) {
        if (Constants.sTesting == true)
            Log.i(tag, msg);
    }

    /**
     * Appending an empty string turns a null msg into the text "null" rather than passing null to
     * the toast.
     */
    public static void Toast(Context context, String msg) {
        if (Constants.sTesting == true)
            Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
    }
}
