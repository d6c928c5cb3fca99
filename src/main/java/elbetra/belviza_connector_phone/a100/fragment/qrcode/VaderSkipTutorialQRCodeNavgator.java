/*
 * Callbacks for the temporary-ticket QR screen, where T is the response type delivered on success.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

public interface VaderSkipTutorialQRCodeNavgator<T> {
    void onClickConfirm();

    void onTicketFail(BaseErrorModel errorModel, String errorCode);

    void onTicketReady(T response);
}
