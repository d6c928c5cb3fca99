/*
 * Asks the server for a fresh token by sending a request with no parameters to /handshake through
 * the inherited NormalAPI helper, and hands the raw body back to the caller as a String.
 */
package elbetra.belviza_connector_phone.network.handler;

import android.content.Context;

import java.util.HashMap;

import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.BaseHandler;
import elbetra.belviza_connector_phone.network.NormalApi;

public class AuthHandler extends BaseHandler {

    public static void RefreshToken(Context context, APIDataResponeInterface<String> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();

        NormalApi normalApi = NormalAPI(context, 1, "/handshake", parameters, apiResponse, String.class, apiTag);
        // The auth flag is set before getAPIData() sends the request, so the request is built with
        // it.
        normalApi.setAuthAPI(true);
        normalApi.getAPIData();
    }

}
