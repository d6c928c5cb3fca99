/*
 * Requests a temporary ticket through MemberShipHandler and passes the outcome to its navigator.
 * On success it calls onTicketReady with the response; on failure it calls onTicketFail with the
 * error model and code. Requests are tagged with this class's simple name, and the stored activity
 * is handed to the request call.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.app.Activity;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.RequestTemporaryWarrantyTicketResponse;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class VaderSkipTutorialWifiQRCodeViewModel extends BaseViewModel<VaderSkipTutorialQRCodeNavgator<RequestTemporaryWarrantyTicketResponse>> {
    private static final String TAG = VaderSkipTutorialWifiQRCodeViewModel.class.getSimpleName();
    private Activity activity;

    public VaderSkipTutorialWifiQRCodeViewModel(Activity activity, VaderSkipTutorialQRCodeNavgator navgator) {
        super(navgator);
        this.activity = activity;
    }

    /**
     * Each call sends a new request without tracking earlier ones, and results are dropped when
     * the navigator is null.
     */
    public void getTicket() {
        MemberShipHandler.RequestTemporaryTicket(this.activity, new APIDataResponeInterface<RequestTemporaryWarrantyTicketResponse>() {
            public void onResponse(RequestTemporaryWarrantyTicketResponse response) {
                LogUtil.i(VaderSkipTutorialWifiQRCodeViewModel.TAG, "RequestTemporaryWarrantyTicketResponse = " + response);
                if (VaderSkipTutorialWifiQRCodeViewModel.this.getNavigator() != null) {
                    ((VaderSkipTutorialQRCodeNavgator) VaderSkipTutorialWifiQRCodeViewModel.this.getNavigator()).onTicketReady(response);
                }
            }

            public void onErrorResponse(VolleyError volleyError, BaseErrorModel errorModel, String errorCode) {
                LogUtil.i(VaderSkipTutorialWifiQRCodeViewModel.TAG, "errorModel = " + errorModel);
                if (VaderSkipTutorialWifiQRCodeViewModel.this.getNavigator() != null) {
                    VaderSkipTutorialWifiQRCodeViewModel.this.getNavigator().onTicketFail(errorModel, errorCode);
                }
            }
        }, TAG);
    }
}
