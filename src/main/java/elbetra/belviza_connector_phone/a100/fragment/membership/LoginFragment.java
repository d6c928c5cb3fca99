/*
 * Runs the login screen. It checks the username as an email and the password as non-empty, then
 * signs in, and only after that loads the user profile. If the profile loads, it saves the typed
 * credentials through MemberShipManager, starts MainActivity with an isLogin flag, and finishes
 * the current activity. The screen also opens the sign-up and forgot-password screens. On each
 * resume it refills the username from the stored account.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipLoginFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.model.MAuth;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.utils.Gobal;

public class LoginFragment extends BaseNavFragment implements MadTextInputLayout.ValidateCallback {

    private static final String TAG = "LoginFragment";

    MembershipLoginFragmentBinding binding;
    MadTextInputLayout.ValidateHelper mValidateHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.membership_login_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar customActionBar) {
        // The action bar is hidden on this screen, whereas the other membership screens show a
        // titled default bar.
        customActionBar.hiddenActionBar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.loginCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });

        binding.btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignUpStep1Fragment signupFragment = new SignUpStep1Fragment();
                replaceFragmentToStack(signupFragment);
            }
        });

        binding.btnForgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateEmail returns empty text when the input is valid, so only a valid email
                // is carried into the reset screen. For example, "abc" produces an error message,
                // so the reset screen gets "" and opens blank.
                ForgetPasswordFragment forgetPasswordFragment = ForgetPasswordFragment.ActionForgetPassword(TextUtils.isEmpty(ValidateManager.validateEmail(getResources(),binding.etUsername.getText()))?binding.etUsername.getText().toString():"");
                replaceFragmentToStack(forgetPasswordFragment);
            }
        });
        binding.btnSignin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
                SignInAction();
            }
        });
        binding.etPassword.setPasswordLogic();

        // Both fields are registered so that validateData checks them together through validate
        // below.
        mValidateHelper = new MadTextInputLayout.ValidateHelper(this);
        mValidateHelper.addValidateView(binding.etUsername);
        mValidateHelper.addValidateView(binding.etPassword);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so a stored account's username replaces whatever was typed
        // before the fragment was paused.
        if (MemberShipManager.getInstance().getAccount() != null && binding.etUsername != null) {
            binding.etUsername.getEditText().setText(MemberShipManager.getInstance().getAccount().getUserName());
        }
    }

    private void SignInAction() {
        // Without a network connection, only the no-network dialog is shown. No validation runs
        // and no request is made.
        if (Gobal.isNetworkOnline(getActivity())) {
            if(mValidateHelper.validateData()){
                // The button stays in its loading state through both the sign-in and the profile
                // requests. It is cleared only on an error in either one; on success the activity
                // finishes instead.
                binding.btnSignin.setLoading(true);
                MemberShipHandler.SignIn(getActivity(), binding.etUsername.getText().toString(), binding.etPassword.getText().toString(), new APIDataResponeInterface<MAuth>() {
                    @Override
                    public void onResponse(MAuth respone) {
                        // Sign-in success does not finish the login. The profile request must also
                        // succeed before anything is saved or MainActivity starts.
                        getProfile();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, BaseErrorModel errorData, String message) {
                        binding.btnSignin.setLoading(false);
                        addDialog(CustomAlert.defaultErrorAlert(getActivity(), message, null));
                    }
                }, TAG);
            }

        }else {
            showNoNetworkDialog();
        }
    }

    private void getProfile(){
        MemberShipHandler.ViewUserProfile(getContext(), new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser mUser) {
                // The credentials are read from the fields again at this point, not captured when
                // the sign-in started. They are stored and persisted only after the profile has
                // loaded.
                MemberShipManager.getInstance().addAccount(new MemberShipManager.Account(binding.etUsername.getText().toString(), binding.etPassword.getText().toString()));
                MemberShipManager.getInstance().saveRecord(getContext());

                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                // A boolean extra is passed to MainActivity under the "isLogin" key.
                bundle.putBoolean("isLogin", true);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing the activity removes the login screen, so going back from MainActivity
                // does not return here.
                getActivity().finish();
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorData, String message) {
                binding.btnSignin.setLoading(false);
                addDialog(CustomAlert.defaultErrorAlert(getActivity(), message, null));
            }
        }, TAG);
    }

    @Override
    public boolean validate(MadTextInputLayout madTextInputLayout, Editable e) {
        // The username must pass the email check, while the password only has to be non-empty. The
        // return value is true when the checked layout has no error.
        if (madTextInputLayout == binding.etUsername) {
            madTextInputLayout.setError(ValidateManager.validateEmail(getResources(),e));
        } else if (madTextInputLayout == binding.etPassword) {
            madTextInputLayout.setError(ValidateManager.validateEmptyField(getResources(),e));
        }
        return !madTextInputLayout.isError();
    }
}
