package elbetra.belviza_connector_phone.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers: addresses, the BLE service id, raw resources.
 */
public class Util {

    /** The Bluetooth SIG heart rate measurement id, the service the glasses' BLE link offers. */
    public static final String HEART_RATE_MEASUREMENT = "00002a37-0000-1000-8000-00805f9b34fb";

    /** An IPv4 address as WifiInfo.getIpAddress() gives it (lowest byte first). */
    public static InetAddress intToInet(int hostAddress) {
        byte[] bytes = {(byte) (hostAddress & 0xff), (byte) (hostAddress >> 8 & 0xff),
                (byte) (hostAddress >> 16 & 0xff), (byte) (hostAddress >> 24 & 0xff)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of a raw resource (UTF-8), or null when it cannot be read. */
    public static String loadJSONFromRaw(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
