/*
 * Shows a password-reset screen that takes an email address, checks it, and asks the server to
 * reset that account's password. Callers build it through ActionForgetPassword, which puts an
 * optional email into the arguments. onViewCreated copies that email into the input field and then
 * wires the buttons. The reset button sends the request only after the validate helper accepts the
 * field. A success dialog pops the back stack once it is confirmed, and a failure shows the
 * server's message in an error dialog.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipForgetPasswordFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.ForgetPasswordResponse;
import elbetra.belviza_connector_phone.utils.Gobal;

public class ForgetPasswordFragment extends BaseNavFragment implements MadTextInputLayout.ValidateCallback {
    private static final String TAG = "ForgetPasswordFragment";
    /**
     * Shared by ActionForgetPassword and onViewCreated. The value written by the factory is only
     * found if both use this same key.
     */
    private static String BUNDLE_KEY_USER_EMAIL = "com.belviza.connector.phone.user.email.bundle.key";

    MembershipForgetPasswordFragmentBinding binding;
    MadTextInputLayout.ValidateHelper mValidateHelper;

    /**
     * Stores userName under BUNDLE_KEY_USER_EMAIL. LoginFragment passes an empty string when its
     * field does not hold a valid email, and in that case onViewCreated leaves the input blank.
     */
    public static ForgetPasswordFragment ActionForgetPassword(String userName) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        Bundle bundle=new Bundle();
        bundle.putString(BUNDLE_KEY_USER_EMAIL, userName);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.membership_forget_password_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar customActionBar) {
        customActionBar.defaultActionBar();
        customActionBar.setTitleBold(getString(R.string.forgortpassword_forgot_password));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing key gives "" rather than null. TextUtils.isEmpty treats both null and ""
            // as empty, so neither overwrites the field.
            String forgetPasswordID = bundle.getString(BUNDLE_KEY_USER_EMAIL, "");
            if(!TextUtils.isEmpty(forgetPasswordID)){
                binding.tilForgetpassword.setText(forgetPasswordID);
            }
        }

        setListener();
    }

    /**
     * setUpValidateView must run before any click listener can fire, because the reset listener
     * dereferences mValidateHelper.
     */
    private void setListener(){
        setUpValidateView();
        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetPassword is reached only when validateData returns true. Otherwise the
                // request is never sent and the button is never put into its loading state.
                if(mValidateHelper.validateData())
                    resetPassword();
            }
        });
        binding.btnSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, this button only navigates back to the previous screen.
                ForgetPasswordFragment.this.onBackPressed();
            }
        });
        binding.loginCardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Gobal.hideSoftKeyboard(getActivity());
                }
            }
        });
    }

    private void resetPassword(){

        // The loading state is cleared in both callbacks, each time after the success or failure
        // dialog has been added.
        binding.btnReset.setLoading(true);
        EditText editText = binding.tilForgetpassword.getEditText();
        // The email is read from the field when the request is sent, so any edits made after
        // validation would also be sent.
        MemberShipHandler.ResetAccountPassword(getActivity(), editText.getText().toString(), new APIDataResponeInterface<ForgetPasswordResponse>() {
            @Override
            public void onResponse(ForgetPasswordResponse respone) {
                resetPasswordSuccess();
                binding.btnReset.setLoading(false);
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorData, String message) {
                resetPasswordFail(message);
                binding.btnReset.setLoading(false);
            }
        }, TAG);
    }

    private void resetPasswordSuccess(){

        // Confirming the dialog pops the activity's back stack, which leaves this screen for the
        // previous entry.
        addDialog(CustomAlert.defaultConfirmAlert(getActivity(), getResources().getString(R.string.forgetpassword_hit2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
            })
        );
    }

    private void resetPasswordFail(String message){
        addDialog(CustomAlert.defaultErrorAlert(getActivity(), message, null));
    }
    @Override
    public boolean validate(MadTextInputLayout madTextInputLayout, Editable e) {
        // Only the email layout gets a new error. validateEmail's result is set as the error text,
        // and the return value is true whenever the layout ends up with no error.
        if(madTextInputLayout == binding.tilForgetpassword){
            madTextInputLayout.setError(ValidateManager.validateEmail(getResources(),e));
        }
        return !madTextInputLayout.isError();
    }


    public void setUpValidateView() {
        // Passing this registers the fragment as the callback, so the helper can route its checks
        // through validate.
        mValidateHelper = new MadTextInputLayout.ValidateHelper(this);
        mValidateHelper.addValidateView(binding.tilForgetpassword);
    }





}
