/*
 * Shows a change-password form with old, new and confirmation fields, checks them through a
 * ValidateHelper that calls back into validate, and sends the three values to
 * MemberShipHandler.UpdatePassword. onCreateView inflates the binding, and onViewCreated then
 * wires the listeners and finally builds the helper, so the helper exists before any confirm tap
 * can use it. On success an alert is shown whose confirm action logs out and restarts the
 * application. On failure the message passed to the error callback is shown in an error alert.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.ObservableScrollView;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipChangePasswordFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.utils.Gobal;

public class ChangePasswordFragment extends BaseNavFragment implements MadTextInputLayout.ValidateCallback {
    private static final String TAG = ChangePasswordFragment.class.getSimpleName();
    private MCountry SelectedCountry;
    private int countryIndex;
    MembershipChangePasswordFragmentBinding binding;
    MadTextInputLayout.ValidateHelper mValidateHelper ;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container; the returned root is what the
        // fragment hosts.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.membership_change_password_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.change_password));
    }


    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the background outside the inputs dismisses the soft keyboard.
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ObservableScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Passes the new vertical scroll offset t to the base class, ignoring the
                // horizontal values.
                onChangeBackgroundY(t);
            }

        });

        binding.etNewPassword.setPasswordLogic();
        binding.etOldPassword.setPasswordLogic();
        binding.etConfirmPassword.setPasswordLogic();

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirmButton();
            }
        });
        // Runs last, after the bindings are inflated, because the helper keeps references to the
        // three input layouts.
        setUpValidateView();
    }

    private void onClickConfirmButton(){
        Gobal.hideSoftKeyboard(getActivity());
        // The request is sent only when the helper reports the registered fields as valid;
        // otherwise the scroll view is moved to the field in error.
        if(mValidateHelper.validateData()){
            updatePassword();
        }else{
            mValidateHelper.scrollToErrorView(binding.scrollView);
        }
    }


    /**
     * Registers the fields in order old, new, confirm, and passes this fragment as the callback,
     * so each check lands in validate below.
     */
    public void setUpValidateView(){
        mValidateHelper = new MadTextInputLayout.ValidateHelper(this);
        mValidateHelper.addValidateView(binding.etOldPassword);
        mValidateHelper.addValidateView(binding.etNewPassword);
        mValidateHelper.addValidateView(binding.etConfirmPassword);

    }

    /**
     * Picks the rule by comparing the layout reference with each binding field. The old and new
     * password use the same password rule. A layout that matches none of them keeps its current
     * error state.
     */
    @Override
    public boolean validate(MadTextInputLayout madTextInputLayout, Editable editable) {
        if(madTextInputLayout==binding.etOldPassword){
            madTextInputLayout.setError(ValidateManager.validatePassword(getResources(),editable));
        }else if(madTextInputLayout==binding.etNewPassword){
            madTextInputLayout.setError(ValidateManager.validatePassword(getResources(),editable));
        }else if(madTextInputLayout==binding.etConfirmPassword){
            // Compares the current text of the new and confirm fields rather than editable. A
            // later edit to the new password does not re-check this field until validate runs for
            // it again.
            madTextInputLayout.setError(ValidateManager.validateMatchPassword(getResources(),binding.etNewPassword.getText(),binding.etConfirmPassword.getText()));

        }

        return !madTextInputLayout.isError();
    }

    private void updatePassword(){
        // Loading is switched on before the request; each callback switches it off only if the
        // fragment still has an activity.
        binding.btnConfirm.setLoading(true);
        String old_password = binding.etOldPassword.getText().toString();
        String new_password = binding.etNewPassword.getText().toString();
        String confirm_new_password = binding.etConfirmPassword.getText().toString();

        MemberShipHandler.UpdatePassword(getContext(), old_password, new_password, confirm_new_password, new APIDataResponeInterface<String>() {
            @Override
            public void onResponse(String obj) {
                // The response can arrive after the fragment has left its activity; skipping the
                // work then avoids calling getString and showing dialogs with no host.
                if(getActivity()!=null){
                    binding.btnConfirm.setLoading(false);
                    CustomAlert alert = CustomAlert.defaultConfirmAlert(getActivity(),getString(R.string.change_password_update_success),new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The session is cleared first and the app is then restarted from the
                            // current activity.
                            BaseApplication.Logout();
                            BaseApplication.restartApplication(getActivity());
                        }
                    });
                    addDialog(alert);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorModel,String message) {
                if(getActivity()!=null) {
                    binding.btnConfirm.setLoading(false);
                    // A null listener means dismissing the error alert triggers no extra action.
                    CustomAlert alert = CustomAlert.defaultErrorAlert(getActivity(),message,null);
                    addDialog(alert);
                }
            }
        },TAG);

    }

}
