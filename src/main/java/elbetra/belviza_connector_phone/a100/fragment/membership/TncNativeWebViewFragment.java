/*
 * Shows the terms-and-conditions page in an AdvancedWebView. The URL is chosen by the current app
 * language when the view is created. Resume, pause, destroy, activity results and back presses are
 * passed to the web view so it follows the fragment's lifecycle.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.AdvancedWebView;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.NativeWebviewFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.LanguageManger;

/**
 * Web-view fragment for the terms page; it implements the web view listener, but every callback
 * body is empty.
 */
public class TncNativeWebViewFragment extends BaseNavFragment implements AdvancedWebView.Listener {
    private static final String TAG = TncNativeWebViewFragment.class.getSimpleName();

    NativeWebviewFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.native_webview_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.settings_term_and_confitions));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The terms URL is looked up by the current language, so the page matches the app's
        // language at creation time.
        binding.webview.loadUrl(Constants.URL_TAC.getValue(LanguageManger.getCurrentLanguage()));
    }


    @Override
    public void onResume() {
        // The web view is resumed before super and paused before super.onPause, so it stops its
        // work before the fragment pauses.
        binding.webview.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        binding.webview.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        binding.webview.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the web view can receive activity results, such as from file
        // choosers it starts.
        binding.webview.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        // When the web view's onBackPressed returns false, the fragment returns false without
        // calling super; otherwise the base class handles the back press.
        if (!binding.webview.onBackPressed()) {
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * Page events need no handling here, so these listener callbacks are left empty.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
