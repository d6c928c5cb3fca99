package elbetra.belviza_connector_phone.activity;

/**
 * The web page screen that WebViewManager opens for the mall, store, support, terms and privacy
 * pages; it works as NativeWebViewActivity does.
 */
public class AdvNativeWebViewActivity extends NativeWebViewActivity {
}
