/*
 * Built by BaseHandler.NormalAPI and sent as a Volley StringRequest each time getAPIData is
 * called. Volley asks the anonymous request for its form fields and headers at send time, so the
 * token is read then, not at construction. A body that fails to parse and a Volley error both end
 * in onError, which builds a BaseErrorModel and a user message. Either way the callback gets one
 * of onResponse or onErrorResponse.
 */
package elbetra.belviza_connector_phone.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.ErrorMessageManager;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.utils.LogUtil;

/**
 * One call of the account server: Constants.DOMAIN + Constants.API_VERSION + endpoint, the
 * params sent as a form, the saved bearer token as Authorization. The reply body is handed over
 * raw when the response class is String, otherwise parsed with Gson into that class.
 */
public class NormalApi<T> {
    private static final String TAG = "NormalApi";

    private final Context context;
    private final int method;
    private final String endpoint;
    private final HashMap<String, String> params;
    private final APIDataResponeInterface<T> callback;
    private final Class<T> responseClass;
    private final String tag;
    /**
     * Read inside getHeaders, so set it before getAPIData. When false, the access token is sent.
     */
    private boolean isAuthAPI = false;

    public NormalApi(Context context, int method, String endpoint, HashMap<String, String> params,
                     APIDataResponeInterface<T> callback, Class<T> responseClass, String tag) {
        this.context = context;
        this.method = method;
        this.endpoint = endpoint;
        this.params = params;
        this.callback = callback;
        this.responseClass = responseClass;
        this.tag = tag;
    }

    /**
     * An auth call (the token handshake) authorises with the refresh token instead of the access
     * token.
     */
    public void setAuthAPI(boolean authAPI) {
        isAuthAPI = authAPI;
    }

    /**
     * Each call queues a fresh request, so calling it twice sends it twice.
     */
    public void getAPIData() {
        String url = Constants.DOMAIN + Constants.API_VERSION + endpoint;
        LogUtil.i(TAG, "request " + method + " " + url);
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                T result;
                try {
                    // A String response class receives the body untouched. Any other class goes
                    // through Gson, whose RuntimeExceptions become a ParseError on the same path
                    // as network failures.
                    result = responseClass == String.class ? responseClass.cast(body) : new Gson().fromJson(body, responseClass);
                } catch (RuntimeException e) {
                    onError(new ParseError(e));
                    return;
                }
                callback.onResponse(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the form body for POST and PUT; Volley sends no body for GET.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Token type and token are joined by a space; for example, "Bearer" and "abc" give
                // "Bearer abc".
                String token = isAuthAPI ? BaseApplication.getRefreshToken() : BaseApplication.getAccessToken();
                // Without a saved token the request goes out with no Authorization header.
                if (!TextUtils.isEmpty(token)) {
                    headers.put("Authorization", BaseApplication.getTokenType() + " " + token);
                }
                return headers;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    private void onError(VolleyError error) {
        // Uses the context given at construction to turn the parsed code and msg into the text
        // passed to the callback.
        BaseErrorModel errorModel = ErrorMessageManager.parseError(error);
        LogUtil.i(TAG, endpoint + " failed: " + errorModel);
        callback.onErrorResponse(error, errorModel, ErrorMessageManager.getErrorMessage(context, errorModel));
    }
}
