/*
 * Builds TutorialQRCodeFragment instances for three flows, Wi-Fi setup, sign-in and unlock, by
 * filling an argument Bundle with QRBundleKey entries. Each builder writes default entries first,
 * and then a switch on the device type overwrites some of them, since a later putString on the
 * same key replaces the earlier value. The fragment also calls the two sign-in payload helpers to
 * rebuild its payloads after a token check.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.EncryptionManager;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MUnlockCode;
import elbetra.belviza_connector_phone.model.TutorialWifiData;

public class TutorialQRCodeFragmentFactory {

    public static Fragment createWiFiQRcodePage(Resources resource, BaseDeviceModel.Device device) {
        TutorialQRCodeFragment fragment = new TutorialQRCodeFragment();
        // The Wi-Fi payloads come from the stored wifi data; getWifiData() is dereferenced
        // directly, so it must already be present.
        TutorialWifiData.X5QRCode x5QRCode = MemberShipManager.getInstance().getWifiData().getX5QRCode();
        Bundle bundle = new Bundle();
        bundle.putString(QRBundleKey.ACTIONBAR_TITLE, resource.getString(R.string.glassfunctionalities_wifi));
        bundle.putString(QRBundleKey.ACTIONBAR_TITLE_SECONDARY, resource.getString(R.string.glassfunctionalities_wifi));
        bundle.putString(QRBundleKey.TITLE, resource.getString(R.string.qr_code_wifi_connect_flow_title));
        bundle.putString(QRBundleKey.TITLE_SECONDARY, resource.getString(R.string.qr_code_wifi_connect_flow_title_again));
        bundle.putString(QRBundleKey.HELP_MESSAGE, resource.getString(R.string.text_cant_connect_wifi));
        bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, resource.getString(R.string.text_my_belviza_is_up_to_date_already));
        bundle.putString(QRBundleKey.MESSAGE, resource.getString(R.string.qr_code_wifi_connect_flow_message));
        bundle.putString(QRBundleKey.MESSAGE_SECONDARY, resource.getString(R.string.qr_code_wifi_connect_flow_message));

        // An empty confirm label makes the fragment hide its confirm button.
        bundle.putString(QRBundleKey.BUTTON_CONFIRM_MESSAGE, "");
        bundle.putBoolean(QRBundleKey.IS_WIFI, true);


        // Device types without a case here get no ENCRYPTED_MESSAGE or DECRYPTED_MESSAGE entry.
        switch (device) {
            case Vader:
                bundle.putString(QRBundleKey.MESSAGE, resource.getString(R.string.vader_qrcode_message_wifi));
                bundle.putString(QRBundleKey.MESSAGE_SECONDARY, resource.getString(R.string.vader_qrcode_message_wifi));
                bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, x5QRCode.getEncryptedMessage());
                bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, x5QRCode.getDecryptedMessage());
                bundle.putString(QRBundleKey.HELP_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, "");
                break;
            case Ares:
                // Ares puts the plain payload in the first slot and leaves the second empty, so
                // only one code is shown; the empty help texts make the fragment hide the toggle
                // button.
                bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, x5QRCode.getDecryptedMessage());
                bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, "");
                break;
            // X5 keeps the default texts and help messages, so its toggle button stays visible.
            case X5:
                bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, x5QRCode.getEncryptedMessage());
                bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, x5QRCode.getDecryptedMessage());
                break;
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    public static String getSignInEncryptionMessage() {
        // A fixed prefix followed by the AES encryption of ";" plus the refresh token; the access
        // token is not part of this payload.
        String message = "31499" + EncryptionManager.AESEncrypt(";" + BaseApplication.getRefreshToken());

        return message;
    }

    public static String getSignInDecryptionMessage() {
        // Plain form with a different prefix: prefix, access token and refresh token joined by
        // semicolons, so tokens "a" and "r" give "31498;a;r".
        String decrMsg = "31498;" + BaseApplication.getAccessToken() + ";" + BaseApplication.getRefreshToken();
        return decrMsg;
    }

    public static Fragment createLoginQRcodePage(Resources resource, BaseDeviceModel.Device device) {
        TutorialQRCodeFragment fragment = new TutorialQRCodeFragment();
        // The tokens are read when the page is built; a token check in the fragment reads them
        // again later.
        String message = getSignInEncryptionMessage();
        String decrMsg = getSignInDecryptionMessage();

        Bundle bundle = new Bundle();
        bundle.putString(QRBundleKey.ACTIONBAR_TITLE, resource.getString(R.string.login_QRcode_page_title));
        bundle.putString(QRBundleKey.ACTIONBAR_TITLE_SECONDARY, resource.getString(R.string.login_QRcode_page_title));
        bundle.putString(QRBundleKey.TITLE, resource.getString(R.string.qr_code_mad_id_flow_title));
        bundle.putString(QRBundleKey.TITLE_SECONDARY, resource.getString(R.string.qr_code_mad_id_flow_title));
        bundle.putString(QRBundleKey.HELP_MESSAGE, resource.getString(R.string.qr_code_mad_id_help_message));
        bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, resource.getString(R.string.text_my_belviza_is_up_to_date_already));
        bundle.putString(QRBundleKey.MESSAGE, resource.getString(R.string.qr_code_mad_id_flow_message));
        bundle.putString(QRBundleKey.MESSAGE_SECONDARY, resource.getString(R.string.qr_code_mad_id_flow_message_secondary));
        bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, message);
        bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, decrMsg);
        bundle.putString(QRBundleKey.BUTTON_CONFIRM_MESSAGE, "");

        // Only Vader and Ares override anything; other device types keep both payloads and the
        // help texts, so their toggle stays available.
        switch (device) {
            case Vader:
                bundle.putString(QRBundleKey.MESSAGE, resource.getString(R.string.vader_qrcode_message_madid));
                bundle.putString(QRBundleKey.HELP_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, "");
                break;
            case Ares:
                bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, decrMsg);
                bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, "");
                break;
        }

        fragment.setArguments(bundle);

        return fragment;
    }


    public static Fragment createUnlockQRCodePage(Resources resource, MUnlockCode data, BaseDeviceModel.Device device) {
        TutorialQRCodeFragment fragment = new TutorialQRCodeFragment();
        // The unlock code is used twice: encrypted behind one prefix and in plain form behind
        // another; data.getData() must not be null.
        String encryptedUnlockMessage = "12122" + EncryptionManager.AESEncrypt(data.getData().getUnlockCode());
        String decryptedUnlockMessage = "12121" + data.getData().getUnlockCode();

        Bundle bundle = new Bundle();
        bundle.putString(QRBundleKey.ACTIONBAR_TITLE, resource.getString(R.string.vader_qrcode_flow_qrcode_title));
        bundle.putString(QRBundleKey.ACTIONBAR_TITLE_SECONDARY, resource.getString(R.string.cannot_unlock_acton_title));
        bundle.putString(QRBundleKey.TITLE, resource.getString(R.string.unlock_sub_title));
        bundle.putString(QRBundleKey.TITLE_SECONDARY, resource.getString(R.string.unlock_sub_title_again));
        bundle.putString(QRBundleKey.HELP_MESSAGE, resource.getString(R.string.text_cant_unlock));
        bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, resource.getString(R.string.text_my_belviza_is_up_to_date_already));
        // The primary message is empty; only the secondary message has text.
        bundle.putString(QRBundleKey.MESSAGE, "");
        bundle.putString(QRBundleKey.MESSAGE_SECONDARY, resource.getString(R.string.qr_unlock_flow_cannot_unlock_msg));
        bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, encryptedUnlockMessage);
        bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, decryptedUnlockMessage);
        bundle.putString(QRBundleKey.BUTTON_CONFIRM_MESSAGE, "");


        // Same pattern as sign-in: Vader only clears the help texts, while Ares switches to the
        // single plain payload.
        switch (device) {
            case Vader:
                bundle.putString(QRBundleKey.HELP_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, "");
                break;
            case Ares:
                bundle.putString(QRBundleKey.ENCRYPTED_MESSAGE, decryptedUnlockMessage);
                bundle.putString(QRBundleKey.DECRYPTED_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE, "");
                bundle.putString(QRBundleKey.HELP_MESSAGE_SECONDARY, "");
                break;
        }

        fragment.setArguments(bundle);


        return fragment;
    }
}
