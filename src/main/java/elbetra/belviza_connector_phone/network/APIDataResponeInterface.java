package elbetra.belviza_connector_phone.network;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

/**
 * Callback of one API call. On failure errorModel holds the server's code and msg (code 0 when
 * the server could not be reached) and errorMessage is the text to show to the user.
 */
public interface APIDataResponeInterface<T> {
    void onResponse(T response);

    void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage);
}
