package elbetra.belviza_connector_phone.shadow;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * android-gif-drawable decodes through a native library built only for phone CPUs. Under
 * Robolectric GifImageView falls back to a plain ImageView when setResource answers false.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(android.widget.ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
