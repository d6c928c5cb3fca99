/*
 * Holds the left menu's actions. Profile and settings clear the fragment back stack and then push
 * a new fragment onto the activity passed in. Mall, store and support open pages through
 * WebViewManager, and logout calls BaseApplication.Logout before restarting the app. The three
 * language methods save a Locale and apply it to the activity stored at construction, without the
 * back-stack reset that LanguageFragment does. onClickAction is an empty hook that several of them
 * call.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.app.Activity;

import java.util.Locale;

import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.a100.fragment.membership.EditProfileFragment;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.manager.LanguageManger;
import elbetra.belviza_connector_phone.manager.WebViewManager;

public class LeftMenuViewModel extends BaseViewModel<LeftMenuViewNavgator>{

    BaseNavActivity baseNavActivity;
    public LeftMenuViewModel(LeftMenuViewNavgator navigator, BaseNavActivity baseNavActivity) {
        super(navigator);
        this.baseNavActivity = baseNavActivity;
    }

    public void onClickProfile(BaseNavActivity baseNavActivity){

        if (baseNavActivity != null) {
            // Clearing first leaves no earlier fragments beneath the profile screen.
            baseNavActivity.clearAllFragmentBackStack();
            baseNavActivity.replaceFragmentToStack(new EditProfileFragment());
        }
    }

    public void onClickLogout(Activity activity){

        BaseApplication.Logout();
        // Logout runs before the restart, so the restarted application begins in its logged-out
        // state.
        BaseApplication.restartApplication(activity);
    }

    public void onClickMadMall(Activity activity) {

        onClickAction();

        WebViewManager.openMadMall(activity);
    }

    public void onClickMadStore(Activity activity) {

        onClickAction();

        WebViewManager.openMadStore(activity);
    }

    public void onClickTNC(Activity activity) { onClickAction();

    }

    private void onClickAction(){
    }

    /**
     * Uses the activity field set by the constructor, not an argument, so it needs that
     * constructor value to be non-null.
     */
    public void onClickLanguageTC(){
        LanguageManger.SaveLanguage(Locale.TRADITIONAL_CHINESE);
        LanguageManger.UpdateAppLanuageConfiguration(baseNavActivity);
        onClickAction();

    }

    public void onClickLanguageSC(){
        LanguageManger.SaveLanguage(Locale.SIMPLIFIED_CHINESE);
        LanguageManger.UpdateAppLanuageConfiguration(baseNavActivity);
        onClickAction();

    }

    public void onClickLanguageEN(){
        LanguageManger.SaveLanguage(Locale.ENGLISH);
        LanguageManger.UpdateAppLanuageConfiguration(baseNavActivity);
        onClickAction();
    }


    /**
     * Unlike onClickProfile this does not check for null, so callers must pass a live activity.
     */
    public void onClickSetting(BaseNavActivity baseNavActivity){

        baseNavActivity.clearAllFragmentBackStack();
        baseNavActivity.replaceFragmentToStack(new SettingFragment());

    }
    public void onClickSupport(BaseNavActivity baseNavActivity) {
        WebViewManager.openSupport(baseNavActivity);
    }
}
