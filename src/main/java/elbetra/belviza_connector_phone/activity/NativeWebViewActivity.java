package elbetra.belviza_connector_phone.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.AdvancedWebView;

/**
 * Shows one web page, given by the extra "url", under a title bar with the extra "title". Back
 * goes back through the page history first.
 */
public class NativeWebViewActivity extends AppCompatActivity {

    AdvancedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_webview_activity);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
