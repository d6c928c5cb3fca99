/*
 * Shows the signed-in account screen: it binds the profile views, wires logout behind a
 * confirmation alert, and on creation shows a non-cancelable loading alert for one second. Logout
 * confirmation closes the alert, calls BaseApplication.Logout, starts a new MainActivity and
 * finishes the current activity, while Cancel only closes the alert. setActionBar configures the
 * host's custom action bar with a title and an "edit" item that opens AccountOverViewFragment.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.customview.RoundedImage;
import elbetra.belviza_connector_phone.model.MUser;

public class UserInfoFragment extends Fragment {
    /**
     * Bound in onViewCreated; they stay null until the view exists.
     */
    private TextView tvNickName, tvPhone, tvEmail, tvGender, tvBirthday, tvCountry, tvLanguage;
    private RoundedImage imgUser;
    private Button btnLogout;
    private MUser.User mUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userinfo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
        tvEmail = (TextView) view.findViewById(R.id.tv_email);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        tvGender = (TextView) view.findViewById(R.id.tv_gender);
        tvCountry = (TextView) view.findViewById(R.id.tv_country);
        tvLanguage = (TextView) view.findViewById(R.id.tv_language);

        imgUser = (RoundedImage) view.findViewById(R.id.img_user);

        btnLogout = (Button) view.findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title reuses the logout button's own text, so both read the same in any
                // language.
                final CustomAlert alert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
                alert.showTitle(btnLogout.getText().toString());
                alert.tvMessage.setText(getResources().getString(R.string.alert_logout));
                alert.btnRight.setText(getResources().getString(R.string.alert_ok));
                // Left is Cancel and right is OK; both buttons are switched on before their labels
                // and listeners are set.
                alert.showLeftBtn(true);
                alert.showRightBtn(true);
                alert.btnLeft.setText(getResources().getString(R.string.alert_cancel));
                alert.btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The alert is closed before logging out and navigating, so it is not left
                        // on an activity that is about to finish.
                        alert.dismiss();
                        BaseApplication.Logout();
                        Intent intent = new Intent();
                        // The new MainActivity is started before the current activity finishes, so
                        // the app always has a screen to return to.
                        intent.setClass(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
                alert.btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
                ((MainActivity) getActivity()).addAlert(alert);
            }
        });

        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        updateProfile();
    }

    /**
     * It needs an attached activity because it reads getActivity() and getResources(); it does
     * nothing unless the host is a BaseNavActivity.
     */
    public void setActionBar() {
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().defaultActionBar();
            ((BaseNavActivity) getActivity()).getCustomActionBar().setTitle(getResources().getString(R.string.account_title));
            ((BaseNavActivity) getActivity()).getCustomActionBar().addRightSideMenuItem(getResources().getString(R.string.userinfo_edit_title), "edit");
            ((BaseNavActivity) getActivity()).getCustomActionBar().setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                @Override
                public void OnClickItem(String tag) {
                    // The tag matches the "edit" string passed to addRightSideMenuItem; other tags
                    // are ignored.
                    switch (tag) {
                        case "edit":
                            if(getActivity() instanceof BaseNavActivity) {
                                ((BaseNavActivity)getActivity()).replaceFragmentToStack(new AccountOverViewFragment());
                            }
                            break;
                    }
                }
            });
        }
    }

    private void updateProfile() {
        // TYPE_PROCESS alert with its message hidden. Cancelable false keeps the user from closing
        // it before the timed dismiss.
        final CustomAlert loadingAlert = new CustomAlert(getContext(), CustomAlert.TYPE_PROCESS);
        loadingAlert.tvMessage.setVisibility(View.GONE);
        loadingAlert.Cancelable = false;
        // It is only shown when the host is MainActivity; the delayed dismiss below runs either
        // way.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).addAlert(loadingAlert);

        // A Handler built with no Looper binds to the calling thread, here the main thread. The
        // empty message (what = 0) reaches handleMessage after 1000 ms, which removes the alert.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadingAlert.dismiss();
            }
        };
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
