package com.lorberex.manager;

import android.util.Base64;

import com.lorberex.utils.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the text the phone and the glasses exchange (QR codes, Wi-Fi Direct messages). Both
 * sides keep the same key and mode: AES/CBC/PKCS5Padding with a fixed key and IV, and the
 * cipher text travels as Base64 (no line breaks), so it is safe inside JSON and QR text.
 */
public class EncryptionManager {

    private static final String TAG = "EncryptionManager";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "MadGlassPairKey1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "MadGlassPairIv01".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns the Base64 cipher text of the message, or null if it cannot be encrypted.
     */
    public static String AESEncrypt(String message) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(message.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.i(TAG, "AESEncrypt failed: " + e);
            return null;
        }
    }

    /**
     * Reverses AESEncrypt; returns null for text that is not such a cipher text.
     */
    public static String AESDecrypt(String encrypted) {
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.i(TAG, "AESDecrypt failed: " + e);
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
