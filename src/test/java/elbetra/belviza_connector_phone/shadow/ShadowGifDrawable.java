package elbetra.belviza_connector_phone.shadow;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * android-gif-drawable decodes through a native library built only for phone CPUs. Under
 * Robolectric its GIF handle skips loading that library and fails to open a GIF the way a bad
 * file does (IOException), so new GifDrawable(res, id) throws what the app already catches.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifDrawable {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        throw new IOException("no native GIF decoder here");
    }
}
