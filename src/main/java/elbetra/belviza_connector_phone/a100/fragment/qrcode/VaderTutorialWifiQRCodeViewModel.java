/*
 * Requests a Vader registration ticket from the membership service. It stores the returned code as
 * the Wi‑Fi data's PIN before calling the base class's onTicketReady, and forwards failures to its
 * onTicketError. onClickEditWifi routes to the navigator's confirm action, but only when a
 * navigator is attached.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.app.Activity;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CreateRegistrationTicketResponse;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class VaderTutorialWifiQRCodeViewModel extends VaderBaseTutorialTicketViewModel {

    private static final String TAG = VaderTutorialWifiQRCodeViewModel.class.getSimpleName();

    public VaderTutorialWifiQRCodeViewModel(Activity activity, VaderTutorialWifiQRCodeNavgator navgator) {
        super(activity, navgator);
    }

    public void onClickEditWifi() {
        if(getNavigator() != null){
            getNavigator().onClickConfirm();
        }
    }

    public void getTicket(){
        LogUtil.i(TAG, "viewModel.getTicket()");
        // TAG is passed as the request's tag. onResponse expects response.getData() to be
        // non-null.
        MemberShipHandler.RequestTicket(getActivity(),
                new APIDataResponeInterface<CreateRegistrationTicketResponse>(){
            @Override
            public void onResponse(CreateRegistrationTicketResponse response) {
                // Set before onTicketReady runs, so anything that reads the Wi‑Fi data in that
                // callback sees this ticket's code.
                getWifiData().setPin(response.getData().getCode());
                onTicketReady();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, BaseErrorModel errorModel, String alert) {
                LogUtil.i(TAG, "errorModel = " + errorModel);
                int code = errorModel.code;
                onTicketError(errorModel, alert);
            }
        }, TAG);

    }
}
