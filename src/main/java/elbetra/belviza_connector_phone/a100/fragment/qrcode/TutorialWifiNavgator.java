/*
 * Callbacks that the Wi-Fi form's view model forwards each field tap and the confirm tap to.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

public interface TutorialWifiNavgator {
    void onClickSSID();

    void onClickSecurity();

    void onClickPhase2();

    void onClickMethod();

    void onClickConfirm();
}
