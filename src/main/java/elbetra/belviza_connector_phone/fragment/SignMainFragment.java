/*
 * Main sign-in screen: it binds username and password fields plus sign-in, sign-up and
 * forgot-password buttons, and enables sign-in only while both fields are non-empty. Signing in is
 * a two-step chain. MemberShipHandler.SignIn runs first, and only its success calls getProfile,
 * which requests the user profile. One progress alert, created at the start and kept in the alert
 * field, is dismissed by whichever callback ends the chain. On profile success MainActivity is
 * restarted with an isLogin flag; on either error an error alert is shown when the host is a
 * MainActivity.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.model.MAuth;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

public class SignMainFragment extends Fragment {
    /**
     * The tag is handed to every MemberShipHandler request made here, which ties those requests to
     * this fragment.
     */
    private static final String TAG = SignMainFragment.class.getSimpleName();

    private Button btnSignIn;
    private Button btnSignUp;
    private Button btnForgetPassword;
    private EditText etUsername;
    private EditText etPassword;

    //CustomAlert
    private CustomAlert alert;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_main, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is hidden only for BaseNavActivity hosts; any other host keeps its own.
        if (getActivity() instanceof BaseNavActivity)
        {
            BaseNavActivity activity = (BaseNavActivity) getActivity();
            activity.getCustomActionBar().hiddenActionBar();
        }

        btnSignIn = (Button) view.findViewById(R.id.btn_signin);
        btnSignUp = (Button) view.findViewById(R.id.btn_signup);
        btnForgetPassword = (Button) view.findViewById(R.id.btn_forgetpassword);
        etUsername = (EditText) view.findViewById(R.id.et_username);
        etPassword = (EditText) view.findViewById(R.id.et_password);



        // Sign-up and forgot-password both push a new fragment onto the host's stack, so back
        // returns here; a host that is not a BaseNavActivity gets no navigation.
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseNavActivity) {
                    SignUpFragment fragment = new SignUpFragment();
                    BaseNavActivity activity = (BaseNavActivity) getActivity();
                    activity.replaceFragmentToStack(fragment);
                }
            }
        });


        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInAction();
            }
        });


        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseNavActivity)
                {
                    ForgetPasswordFragment fragment = new ForgetPasswordFragment();
                    BaseNavActivity activity = (BaseNavActivity) getActivity();
                    activity.replaceFragmentToStack(fragment);
                }
            }
        });


        // The button is disabled before the watcher is attached because both fields start empty.
        // The watcher then re-checks both lengths on each edit, so clearing either field disables
        // it again.
        setButtonEnable(btnSignIn,false);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((etPassword.length() > 0) && (etUsername.length() > 0)){
                    setButtonEnable(btnSignIn,true);
                }else{
                    setButtonEnable(btnSignIn,false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        etUsername.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
    }


    /**
     * The progress alert is created before the request so that both callbacks always have
     * something to dismiss. It is added to the screen only under a MainActivity, as non-cancelable
     * with its message hidden; under any other host it exists but is not added. The field text is
     * read at click time, and the button is enabled only when both fields are non-empty.
     */
    private void SignInAction(){

        alert = new CustomAlert(getContext(),CustomAlert.TYPE_PROCESS);
        if (getActivity() instanceof MainActivity) {
            alert.Cancelable = false;
            alert.tvMessage.setVisibility(View.GONE);
            ((MainActivity) getActivity()).addAlert(alert);
        }
        // The MAuth result is not used here. Success goes straight into getProfile, which keeps
        // the same progress alert open until the profile call ends.
        MemberShipHandler.SignIn(getActivity(), etUsername.getText().toString(),
                etPassword.getText().toString(),
                new APIDataResponeInterface<MAuth>() {
                    @Override
                    public void onResponse(MAuth response) {
                        getProfile();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                        // The progress alert is dismissed first so it does not stay open behind
                        // the error alert. The click listener passed in is empty, so nothing else
                        // runs when the error alert is clicked.
                        alert.dismiss();
                        if (getActivity() instanceof MainActivity) {

                            CustomAlert customAlert = CustomAlert.defaultErrorAlert(getActivity(), errorMessage,new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            ((MainActivity) getActivity()).addAlert(customAlert);
                        }
                    }
                }, TAG);
    }

    /**
     * This is the second step of sign-in and is called only from SignIn's success callback, so the
     * alert field is already set when either callback here dismisses it.
     */
    private void getProfile(){
        MemberShipHandler.ViewUserProfile(getContext(), new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser response) {
                alert.dismiss();
                // A page left before the profile arrived has no activity to restart.
                if (getActivity() == null) return;
                // MainActivity is restarted with isLogin set to true in its extras, and the
                // current activity is then finished, so back does not return to the sign-in
                // screen.
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogin", true);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                // Same error path as in SignInAction: the progress alert is dismissed, then an
                // error alert is shown only under a MainActivity host.
                alert.dismiss();
                if (getActivity() instanceof MainActivity) {
                    CustomAlert customAlert = CustomAlert.defaultErrorAlert(getActivity(), errorMessage,new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    ((MainActivity) getActivity()).addAlert(customAlert);
                }
            }
        }, TAG);
    }

    /**
     * The button swaps between two drawables and sets its enabled flag in the same call, so its
     * look and state stay matched.
     */
    private void setButtonEnable(Button button, boolean enable){
        if (enable){
            button.setBackground(getResources().getDrawable(R.drawable.login_icons_button_enable));
        }else{
            button.setBackground(getResources().getDrawable(R.drawable.login_icons_button));
        }
        button.setEnabled(enable);
    }

}
