package elbetra.belviza_connector_phone.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.ParallaxImageView;
import elbetra.belviza_connector_phone.a100.fragment.main.LeftMenuViewHolder;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.a100.fragment.membership.LoginFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.WelcomeFragment;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.customview.CustomToast;
import elbetra.belviza_connector_phone.databinding.ResidemenuLeft2Binding;
import elbetra.belviza_connector_phone.model.MUser;

/**
 * Hosts every screen after the splash: the action bar, the screens in content_frame, the side
 * menu, and the overlay that alerts, toasts and dialogs are added to. The extra "isLogin" picks
 * the first screen: the login page when false; when true the welcome page the first time after a
 * login, else the user's glasses.
 */
public class MainActivity extends BaseNavActivity implements MainNavgator {

    private ParallaxImageView background;
    private ResidemenuLeft2Binding menuBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mResideLayout = findViewById(R.id.reside_layout);
        overlay = findViewById(R.id.overlay);
        mActionBar = findViewById(R.id.main_actionbar);
        background = findViewById(R.id.main_background);

        // The menu is the reside layout's first child; the screens slide over it.
        menuBinding = ResidemenuLeft2Binding.inflate(getLayoutInflater(), mResideLayout, false);
        mResideLayout.addView(menuBinding.getRoot(), 0);
        new LeftMenuViewHolder(this, menuBinding.getRoot());
        mResideLayout.setDisableMenu(true);

        if (savedInstanceState == null) {
            // Pushed with a back-stack entry: the action bar finishes the activity when the
            // stack empties.
            replaceFragmentToStack(getFirstPage());
        }
    }

    private Fragment getFirstPage() {
        if (!getIntent().getBooleanExtra("isLogin", false)) {
            return new LoginFragment();
        }
        if (BaseApplication.isShowWelcomePage()) {
            // Once per login: Logout() sets it back.
            BaseApplication.setShowWelcomePage(false);
            return new WelcomeFragment();
        }
        return ManageMyGlassesFragment.create();
    }

    /** Shows the alert above the screens; a loading alert starts its animation. */
    public void addAlert(CustomAlert alert) {
        addDialog(alert);
        alert.show();
    }

    /** Slides the toast in at the bottom; it removes itself. */
    public void addToast(CustomToast toast) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        overlay.addView(toast, params);
        toast.show();
    }

    @Override
    public void addDialog(View view) {
        hiddenKeyboard();
        overlay.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeAllOverlay() {
        overlay.removeAllViews();
    }

    /** The background follows the screen's scrolling, more slowly. */
    @Override
    public void onChangeBackgroundY(int newY) {
        background.setTranslation(-newY);
    }

    /** The side menu's profile entry shows who is signed in. */
    @Override
    public void onUserDataUpdate(MUser user) {
        if (user == null || user.getData() == null) {
            return;
        }
        String name = user.getData().getNickname();
        menuBinding.menuProfile.setText(TextUtils.isEmpty(name) ? user.getData().getEmail() : name);
    }
}
