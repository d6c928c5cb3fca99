package elbetra.belviza_connector_phone.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

/**
 * The account server's reply codes, and the text shown for a failed call.
 */
public class ErrorMessageManager {

    public enum Error {
        API_SUCCESS_CODE(200),
        INVALID_GRANT(401),
        NO_ACCESS_TOKEN(403);

        private final int value;

        Error(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The server's {"code","msg"} body; code is the HTTP status when the body is not one, and 0
     * when no reply came at all.
     */
    public static BaseErrorModel parseError(VolleyError error) {
        BaseErrorModel model = null;
        if (error.networkResponse != null) {
            try {
                model = new Gson().fromJson(new String(error.networkResponse.data, StandardCharsets.UTF_8), BaseErrorModel.class);
            } catch (RuntimeException e) {
                // Not the server's JSON: the status code stands in.
            }
        }
        if (model == null || model.getCode() == 0) {
            model = new BaseErrorModel();
            model.setCode(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
        }
        return model;
    }

    public static String getErrorMessage(Context context, BaseErrorModel errorModel) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (!TextUtils.isEmpty(errorModel.getMsg())) {
            return errorModel.getMsg();
        }
        if (errorModel.getCode() == 0) {
            return context.getString(R.string.api_connection_server_failed_msg);
        }
        return String.format(context.getString(R.string.error_api_code), String.valueOf(errorModel.getCode()));
    }
}
