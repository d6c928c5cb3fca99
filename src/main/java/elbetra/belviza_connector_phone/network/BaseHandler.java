package elbetra.belviza_connector_phone.network;

import android.content.Context;

import java.util.HashMap;

/**
 * Base of the request helpers (AuthHandler, MemberShipHandler).
 */
public class BaseHandler {

    /**
     * method is a Volley Request.Method (0 GET, 1 POST, 2 PUT); endpoint is the path under
     * Constants.API_VERSION. The request is sent by getAPIData().
     */
    public static <T> NormalApi NormalAPI(Context context, int method, String endpoint, HashMap<String, String> params,
                                          APIDataResponeInterface<T> callback, Class<T> responseClass, String tag) {
        return new NormalApi<>(context, method, endpoint, params, callback, responseClass, tag);
    }
}
