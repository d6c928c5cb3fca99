/*
 * Opens in-app web pages by building an explicit Intent for a web view activity, putting the page
 * address under the "url" extra and a localized heading under "title", then starting it from the
 * given activity. Mall and store use fixed Constants addresses, while terms, support and privacy
 * pick their address by the current language through getValue. Every method returns true once the
 * screen has been requested.
 */
package elbetra.belviza_connector_phone.manager;

import android.app.Activity;
import android.content.Intent;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.membership.TncNativeWebViewFragment;
import elbetra.belviza_connector_phone.activity.AdvNativeWebViewActivity;
import elbetra.belviza_connector_phone.activity.NativeWebViewActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseNavActivity;

public class WebViewManager {

    public static boolean openMadMall(Activity activity) {
        Intent webDoc = new Intent();
        webDoc.setClass(activity, AdvNativeWebViewActivity.class);
        webDoc.putExtra("url", Constants.URL_MALL);
        webDoc.putExtra("title", activity.getResources().getString(R.string.menu_mad_mall));
        activity.startActivity(webDoc);
        return true;
    }
    public static boolean openMadStore(Activity activity) {
        Intent webDoc = new Intent();
        webDoc.setClass(activity, AdvNativeWebViewActivity.class);
        webDoc.putExtra("url", Constants.URL_STORE);
        webDoc.putExtra("title", activity.getResources().getString(R.string.menu_mad_store));
        activity.startActivity(webDoc);
        return true;
    }

    /**
     * With a100Flag set, a TncNativeWebViewFragment is pushed onto the calling activity's back
     * stack and no Intent is sent. Otherwise the terms page opens in NativeWebViewActivity.
     */
    public static boolean openMadTAC(BaseNavActivity activity, boolean a100Flag) {
        if (a100Flag) {
            TncNativeWebViewFragment tacFragment = new TncNativeWebViewFragment();
            activity.replaceFragmentToStack(tacFragment);
        } else {
            Intent webDoc = new Intent();
            webDoc.setClass(activity, NativeWebViewActivity.class);
            // getValue picks the terms address that matches LanguageManger's current language.
            webDoc.putExtra("url", Constants.URL_TAC.getValue(LanguageManger
                    .getCurrentLanguage()));
            webDoc.putExtra("title", activity.getResources().getString(R.string
                    .settings_term_and_confitions));
            activity.startActivity(webDoc);
        }
        return true;
    }

    /**
     * This overload takes no flag and always opens the terms page in AdvNativeWebViewActivity
     * rather than NativeWebViewActivity.
     */
    public static boolean openMadTAC(BaseNavActivity activity) {
        Intent webDoc = new Intent();
        webDoc.setClass(activity, AdvNativeWebViewActivity.class);
        webDoc.putExtra("url", Constants.URL_TAC.getValue(LanguageManger.getCurrentLanguage()));
        webDoc.putExtra("title", activity.getResources().getString(R.string.settings_term_and_confitions));
        activity.startActivity(webDoc);
        return true;
    }

    /**
     * The support address depends on the current language, unlike the fixed mall and store
     * addresses.
     */
    public static boolean openSupport(Activity activity) {
        Intent webDoc = new Intent();
        webDoc.setClass(activity, AdvNativeWebViewActivity.class);
        webDoc.putExtra("url", Constants.URL_SUPPORT.getValue(LanguageManger.getCurrentLanguage()));
        webDoc.putExtra("title", activity.getResources().getString(R.string.menu_mad_support));
        activity.startActivity(webDoc);
        return true;
    }

    public static boolean openPrivacyPolicy(Activity mActivity) {
        Intent webDoc = new Intent();
        webDoc.setClass(mActivity, AdvNativeWebViewActivity.class);
        webDoc.putExtra("url", Constants.URL_PRIVACY_POLICY.getValue(LanguageManger.getCurrentLanguage()));
        webDoc.putExtra("title", mActivity.getResources().getString(R.string.settings_privacy_policy));
        mActivity.startActivity(webDoc);
        return true;
    }

}
