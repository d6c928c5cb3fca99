/*
 * Holds the text and flags shown on a QR-code tutorial screen as bindable observable fields, and
 * moves them in and out of an Android Bundle. The first getData builds a fresh model from a
 * bundle. Its overload refills an existing model from either the primary keys or keys with a
 * "Secondary" suffix. convertToBundle writes the fields back under the primary keys only, so a
 * bundle it produces can be read by the first getData or by the overload with isPrimary true.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.databinding.ObservableField;
import android.os.Bundle;

import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;

public class TutorialQRCodeViewModel extends BaseViewModel<TutorialQRCodeNavgator> {
    public ObservableField<String> actionBarTitle = new ObservableField();

    public ObservableField<String> title = new ObservableField();

    public ObservableField<String> message = new ObservableField();

    public ObservableField<String> helpMessage = new ObservableField();

    public ObservableField<String> encryptedMessage = new ObservableField();

    public ObservableField<String> decryptedMessage = new ObservableField();

    public ObservableField<String> btnConfirmMessage = new ObservableField();

    public ObservableField<Boolean> isRequireCheckToken = new ObservableField();

    public ObservableField<Boolean> isWifi = new ObservableField();

    public TutorialQRCodeViewModel(TutorialQRCodeNavgator navgator) {
        super(navgator);
    }

    /**
     * When the bundle is null, every field of the returned model stays unset, so get() yields null
     * rather than the empty-string or false defaults used when a bundle exists.
     */
    public static TutorialQRCodeViewModel getData(Bundle bundle, TutorialQRCodeNavgator navgator) {
        TutorialQRCodeViewModel viewModel = new TutorialQRCodeViewModel(navgator);
        if (bundle != null) {
            viewModel.actionBarTitle.set(bundle.getString("actionBarTitle", ""));
            viewModel.title.set(bundle.getString("title", ""));
            viewModel.message.set(bundle.getString("message", ""));
            viewModel.encryptedMessage.set(bundle.getString("encryptedMessage", ""));
            viewModel.decryptedMessage.set(bundle.getString("decryptedMessage", ""));
            viewModel.helpMessage.set(bundle.getString("helpMessage", ""));
            viewModel.btnConfirmMessage.set(bundle.getString("btnConfirmMessage", ""));
            viewModel.isRequireCheckToken.set(bundle.getBoolean("isRequireCheckToken", false));
            viewModel.isWifi.set(bundle.getBoolean("isWifi", false));
        }
        return viewModel;
    }

    /**
     * Returns the same model that was passed in, or null when viewModel is null. With isPrimary
     * false, five text keys switch to their Secondary variants, while encryptedMessage,
     * decryptedMessage and both flags are always read from the shared keys. Example: with
     * isPrimary false, title is filled from "titleSecondary".
     */
    public static TutorialQRCodeViewModel getData(Bundle bundle, TutorialQRCodeViewModel viewModel, boolean isPrimary) {
        if (bundle != null && viewModel != null) {
            viewModel.actionBarTitle.set(bundle.getString(isPrimary ? "actionBarTitle" : "actionBarTitleSecondary", ""));
            viewModel.title.set(bundle.getString(isPrimary ? "title" : "titleSecondary", ""));
            viewModel.message.set(bundle.getString(isPrimary ? "message" : "messageSecondary", ""));
            viewModel.encryptedMessage.set(bundle.getString("encryptedMessage", ""));
            viewModel.decryptedMessage.set(bundle.getString("decryptedMessage", ""));
            viewModel.helpMessage.set(bundle.getString(isPrimary ? "helpMessage" : "helpMessageSecondary", ""));
            viewModel.btnConfirmMessage.set(bundle.getString(isPrimary ? "btnConfirmMessage" : "btnConfirmMessageSecondary", ""));
            viewModel.isRequireCheckToken.set(bundle.getBoolean("isRequireCheckToken", false));
            viewModel.isWifi.set(bundle.getBoolean("isWifi", false));
        }
        return viewModel;
    }

    /**
     * Text fields are written even when null. The two Boolean flags are put only when set, so
     * getData reading this bundle falls back to false for an unset flag.
     */
    public Bundle convertToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("actionBarTitle", actionBarTitle.get());
        bundle.putString("title", title.get());
        bundle.putString("message", message.get());
        bundle.putString("encryptedMessage", encryptedMessage.get());
        bundle.putString("decryptedMessage", decryptedMessage.get());
        bundle.putString("helpMessage", helpMessage.get());
        bundle.putString("btnConfirmMessage", btnConfirmMessage.get());
        if (isRequireCheckToken.get() != null) {
            bundle.putBoolean("isRequireCheckToken", isRequireCheckToken.get());
        }
        if (isWifi.get() != null) {
            bundle.putBoolean("isWifi", isWifi.get());
        }
        return bundle;
    }
}
