package glasses;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorberex.manager.EncryptionManager;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the glasses' camera: reads the QR code an ImageView of the phone shows back into
 * text with ZXing's decoder, and opens the encrypted payloads the way the glasses do (the part
 * after the 5-digit prefix decrypted with the EncryptionManager whose key and mode the app's QR
 * codes use too).
 */
public class GlassesCamera {

    /** Prefixes whose payload is encrypted: sign-in, Wi-Fi, unlock, Bluetooth, FTP, TCP. */
    private static final String[] ENCRYPTED_PREFIXES = {"31499", "55556", "12122", "21090", "31246", "32113"};

    /** The text of the QR code the view shows; null when it shows none. */
    public static String scan(ImageView view) throws Exception {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The phone draws the code without a quiet zone, edge to edge.
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(image, hints).getText();
    }

    /** The payload as the glasses read it: prefix plus the decrypted or plain rest. */
    public static String read(String text) {
        String prefix = text.substring(0, 5);
        for (String encrypted : ENCRYPTED_PREFIXES) {
            if (encrypted.equals(prefix)) {
                return prefix + EncryptionManager.AESDecrypt(text.substring(5));
            }
        }
        return text;
    }

    /** Opens one field the payloads carry encrypted inside (a Wi-Fi password or user name). */
    public static String field(String encrypted) {
        return EncryptionManager.AESDecrypt(encrypted);
    }
}
