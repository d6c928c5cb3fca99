package elbetra.belviza_connector_phone.manager;

/**
 * Encrypts the QR payloads for the glasses. It uses the same key and mode as the Wi-Fi Direct
 * library's com.lorberex.manager.EncryptionManager, so the glasses decrypt both alike.
 */
public class EncryptionManager {

    public static String AESEncrypt(String message) {
        return com.lorberex.manager.EncryptionManager.AESEncrypt(message);
    }
}
