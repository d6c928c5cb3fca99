/*
 * Argument keys written into the fragment Bundle by TutorialQRCodeFragmentFactory; the fragment
 * passes that Bundle to TutorialQRCodeViewModel.getData. Text keys come in pairs of a primary key
 * and a _SECONDARY key.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

public class QRBundleKey {
    public static final String ACTIONBAR_TITLE = "actionBarTitle";
    public static final String ACTIONBAR_TITLE_SECONDARY = "actionBarTitleSecondary";
    public static final String TITLE = "title";
    public static final String TITLE_SECONDARY = "titleSecondary";
    public static final String HELP_MESSAGE ="helpMessage";
    public static final String HELP_MESSAGE_SECONDARY = "helpMessageSecondary";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_SECONDARY = "messageSecondary";
    /**
     * Some device cases put the plain payload under ENCRYPTED_MESSAGE and leave DECRYPTED_MESSAGE
     * empty.
     */
    public static final String ENCRYPTED_MESSAGE = "encryptedMessage";
    public static final String DECRYPTED_MESSAGE = "decryptedMessage";
    public static final String BUTTON_CONFIRM_MESSAGE = "btnConfirmMessage";
    public static final String BUTTON_CONFIRM_MESSAGE_SECONDARY = "btnConfirmMessageSecondary";
    public static final String IS_WIFI = "isWifi";
    public static final String IS_REQUIRE_CHECK_TOKEN = "isRequireCheckToken";
}
