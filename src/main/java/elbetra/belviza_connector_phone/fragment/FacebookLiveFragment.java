/*
 * Hosts the Facebook Live flow: two tutorial overlays, each with a checkbox stored in
 * SharedPreferences that suppresses it on later visits, and a child container showing a login page
 * or a start page depending on whether an access token exists. The fragment registers itself with
 * FacebookManager as the login listener, so a successful login swaps in the start page and logout
 * rechecks the token. Starting pushes the QR fragment when the network is online and shows the
 * no-network dialog otherwise. The action bar is black while the view exists and turns transparent
 * when it is destroyed.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseFacebookLiveFragment;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.manager.FacebookLiveActionListener;
import elbetra.belviza_connector_phone.manager.FacebookManager;
import elbetra.belviza_connector_phone.utils.Gobal;

public class FacebookLiveFragment extends BaseFacebookLiveFragment implements FacebookLiveActionListener {

    /**
     * Keys in the "belviza_connector_fblive" preferences file; true means the matching tutorial
     * page is skipped.
     */
    private static final String KEY_SP_DONT_SHOW_TORPAGE_I = "fblive_dontshow_tor_i";
    private static final String KEY_SP_DONT_SHOW_TORPAGE_II = "fblive_dontshow_tor_ii";

    private View mTutorialIRoot;
    private View mTutorialIIRoot;
    private View btnTutorialConfirmPage1;
    private View btnTutorialConfirmPage2;

    private CheckBox cbTutorialP1;
    private CheckBox cbTutorialP2;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fblive, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setActionBar();

        // sp and editor must be set before the listeners and showTutorial below run, since all of
        // them read or write these preferences.
        sp = getActivity().getSharedPreferences("belviza_connector_fblive", Context.MODE_PRIVATE);
        editor = sp.edit();

        mTutorialIRoot = view.findViewById(R.id.fb_live_tutorial_i);
        mTutorialIIRoot = view.findViewById(R.id.fb_live_tutorial_ii);

        btnTutorialConfirmPage1 = view.findViewById(R.id.fb_live_tutorial_i_confirm);
        btnTutorialConfirmPage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTutorialIRoot.setVisibility(View.GONE);
                if (!sp.getBoolean(KEY_SP_DONT_SHOW_TORPAGE_II, false)) {
                    mTutorialIIRoot.setVisibility(View.VISIBLE);
                }
            }
        });

        btnTutorialConfirmPage2 = view.findViewById(R.id.fb_live_tutorial_ii_confirm);
        btnTutorialConfirmPage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTutorialIIRoot.setVisibility(View.GONE);
            }
        });

        cbTutorialP1 = (CheckBox) view.findViewById(R.id.fb_live_tutorial_i_cb);
        cbTutorialP1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle is written at once with commit, so the choice holds even if the
                // fragment closes right after.
                editor.putBoolean(KEY_SP_DONT_SHOW_TORPAGE_I, isChecked);
                editor.commit();
            }
        });

        cbTutorialP2 = (CheckBox) view.findViewById(R.id.fb_live_tutorial_ii_cb);
        cbTutorialP2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean(KEY_SP_DONT_SHOW_TORPAGE_II, isChecked);
                editor.commit();
            }
        });

        // FacebookManager is initialised with the activity and given this fragment as listener
        // before initContainer shows a child page.
        FacebookManager.getInstance().init(getActivity());
        FacebookManager.getInstance().setLoginListener(this);

        showTutorial();
        initContainer();
    }

    private void initContainer() {
        // With no current token the login page is shown; otherwise the start page is shown.
        if (AccessToken.getCurrentAccessToken() == null) {
            switchPage(new FBLiveLoginFragment());
        } else {
            switchPage(new FBLiveStartFragment());
        }
    }

    /**
     * Replaces whatever sits in fb_container through the child fragment manager. commit is
     * asynchronous, so the page appears when the transaction runs.
     */
    private void switchPage(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fb_container, targetFragment);
        transaction.commit();
    }

    private void showTutorial() {
        if (!sp.getBoolean(KEY_SP_DONT_SHOW_TORPAGE_I, false)) {
            mTutorialIRoot.setVisibility(View.VISIBLE);
        } else {
            btnTutorialConfirmPage1.performClick();
        }
    }

    private void setActionBar() {
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().defaultActionBar();
            ((BaseNavActivity) getActivity()).getCustomActionBar().setActionBarBackgroundColor(getResources().getColor(android.R.color.black));
            ((BaseNavActivity) getActivity()).getCustomActionBar().setTitle(getResources().getString(R.string.apps_connection_fblive));
        }
    }

    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        // A null result leaves the current page in place; cancel and error below only log.
        if (loginResult != null) {
            switchPage(new FBLiveStartFragment());
        }
    }

    @Override
    public void onLoginCanceled() {
        Log.e("facebook live", "login canceled;");
    }

    @Override
    public void onLoginError(FacebookException e) {
        Log.e("facebook live", "login error: " + e.toString());
    }

    @Override
    public void onStartButtonClicked() {
        // Pushes FBLiveQRFragment onto the host's back stack when online; nothing is pushed if the
        // host is not a BaseNavActivity.
        if (Gobal.isNetworkOnline(getActivity())) {
            if (getActivity() instanceof BaseNavActivity) {
                FBLiveQRFragment qrFragment = new FBLiveQRFragment();
                ((BaseNavActivity) getActivity()).replaceFragmentToStack(qrFragment);
            }
        } else {
            showNoNetworkDialog();
        }
    }

    @Override
    public void onLogoutButtonClicked() {
        // initContainer then picks the page again from the token state after logout.
        FacebookManager.getInstance().logout(getActivity());
        initContainer();
    }

    @Override
    public void onDestroyView() {
        // Reverses the black background set in setActionBar, again only for a BaseNavActivity
        // host.
        super.onDestroyView();
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().setActionBarBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
