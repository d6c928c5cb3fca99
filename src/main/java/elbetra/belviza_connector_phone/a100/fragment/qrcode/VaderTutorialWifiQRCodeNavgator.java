/*
 * Callbacks that VaderTutorialWifiQRCodeFragment implements: ticket ready or failed, device
 * registered, and the confirm and skip actions. Its view model holds them as its navigator.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;

public interface VaderTutorialWifiQRCodeNavgator {
    void onClickConfirm();
    void onTicketReady(TutorialWifiData tutorialWifiData);
    void onClickSkipTutorialFlow();
    void onTicketStatusIsSuccessRegDevice(CheckTicketStatusResponse response);
    void onTicketError(BaseErrorModel errorModel, String alert);
}
