/*
 * Actions X5TutorialQRCodeFragment binds to its confirm, edit and help buttons.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

public interface X5TutorialQRCodeNavgator {
    void onClickConfirm();
    void onClickEdit();
    void onClickHelp();
}
