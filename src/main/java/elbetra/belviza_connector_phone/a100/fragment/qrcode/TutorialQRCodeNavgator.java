/*
 * Declares the confirm-click callback that TutorialQRCodeFragment implements.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

public interface TutorialQRCodeNavgator  {
    void onClickConfirm();

}
