/*
 * Runs the first sign-up step: it collects first name, last name, email, password, confirmation
 * and country, and checks each field through the validation callback. Form values go through a
 * SignUpViewModel held by MemberShipManager. onResume loads that model into the fields and onPause
 * writes the fields back, so input returns when the user comes back from step two. Pressing
 * register validates the fields, then asks the server whether the email is taken; only a "not
 * registered" answer saves the data and pushes SignUpStep2Fragment. onDestroy drops the shared
 * model.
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

import java.util.Random;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.ObservableScrollView;
import elbetra.belviza_connector_phone.a100.customview.main.CustomScrollView;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipSignupFragmentBinding;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CheckEmailResponse;
import elbetra.belviza_connector_phone.utils.Gobal;
import elbetra.belviza_connector_phone.utils.LogUtil;

/**
 * Registered as the ValidateCallback of its ValidateHelper, so validate() below supplies the rule
 * for each of the five registered input views.
 */
public class SignUpStep1Fragment extends BaseSignUpFragment implements MadTextInputLayout.ValidateCallback {
    private static final String TAG = "SignUpStep1Fragment";
    MembershipSignupFragmentBinding binding;
    MadTextInputLayout.ValidateHelper mValidateHelper;
    SignUpViewModel dataModel;

    /**
     * Country shown in etCountry; set from the picker's confirmed index or, in defaultVaule, from
     * the stored model or the detected current country.
     */
    private MCountry SelectedCountry;
    /**
     * Passed to the picker as its starting position; set to the confirmed list index or to
     * SelectedCountry.getNum().
     */
    private int countryIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root view to
        // the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.membership_signup_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitleBold(getResources().getString(R.string.register_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping empty space in the form or on the root hides the keyboard, since these views
        // have no other click action.
        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });

        binding.etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
                showCountryPicker();
            }
        });

        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
                onClickSignUpButton();
            }
        });

        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
                onClickLoginButton();
            }
        });

        // Re-checks the register button's position against the bottom on each scroll progress
        // change.
        binding.scrollView.setListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScrollChangeProgress(int progress) {
                binding.btnRegister.compareBottomViewPosition();
            }

            @Override
            public void onScrollToBottom(boolean isBottom) {

            }
        });

        // getView() is non-null here because onCreateView has already returned the binding root.
        binding.btnRegister.createBottomButton(getView().getRootView());

        binding.scrollView.setScrollViewListener(new ObservableScrollView.ObservableScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                onChangeBackgroundY(y);
            }
        });

        binding.etPassword.setPasswordLogic();
        binding.etConfirm.setPasswordLogic();

        // Must run before any register click, because onClickSignUpButton dereferences
        // mValidateHelper without a null check.
        setUpValidateView();
    }

    private void showCountryPicker() {
        // On confirm, the index is looked up in CountryManager's full country list. The chosen
        // country's name goes into the field, and the index is kept so the picker reopens on it.
        // Selection changes made before confirming are ignored.
        showCountryPicker(countryIndex, new CallbackCountry() {
            @Override
            public void OnClickConfirmListener(int index) {
                MCountry item = CountryManager.getInstance().getAllCountry(getContext()).get(index);
                SelectedCountry = item;
                binding.etCountry.setText(SelectedCountry.getName());
                countryIndex = index;
            }

            @Override
            public void OnItemSelectedListener(int index) {

            }
        });
    }

    /**
     * Shared by two flows. isGoToNextPage is true from the register button, which shows loading
     * and navigates on success. It is false from email field validation, which only updates the
     * duplicate error. A true response.data means the email is already registered: the field error
     * is shown and loading stops. A false value clears the error and, in the register flow, moves
     * on.
     */
    private void checkEmailRegistered(final boolean isGoToNextPage) {
        if (isGoToNextPage) {
            binding.btnRegister.setLoading(true);
        }
        MemberShipHandler.CheckEmailRegistered(getActivity(), binding.etEmail.getText().toString(), new APIDataResponeInterface<CheckEmailResponse>() {
            @Override
            public void onResponse(CheckEmailResponse response) {
                // The response can arrive after the fragment has detached, so the binding and
                // resources are not touched then.
                if (getContext() == null) {
                    return;
                }
                if (response.data) {
                    duplicateAccount(true);
                    if (isGoToNextPage) {
                        binding.btnRegister.setLoading(false);
                    }
                } else {
                    duplicateAccount(false);
                    if (isGoToNextPage) {
                        passDataToNextPage();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError e, BaseErrorModel body, String messageError) {
                if (getContext() == null) {
                    return;
                }
                // In the register flow a failed request only stops the loading state. In the
                // validation flow the server message is shown in an error alert registered through
                // addDialog.
                if (isGoToNextPage) {
                    binding.btnRegister.setLoading(false);
                } else {
                    CustomAlert customAlert = CustomAlert.defaultErrorAlert(getActivity(), messageError, null);
                    addDialog(customAlert);
                    if (binding.btnRegister != null) {
                        binding.btnRegister.setLoading(false);
                    }
                }
            }
        }, TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the typed values when step two replaces this fragment or the app
        // goes to the background.
        saveData();
    }

    /**
     * Save the entered data into the sign-up view model shared through MemberShipManager.
     */
    private void saveData() {
        // dataModel is null before the first onResume and after onDestroy; in those cases nothing
        // is written.
        if (dataModel != null) {
            dataModel.countryIndex.set(countryIndex);
            dataModel.email.set(binding.etEmail.getText().toString());
            dataModel.firstname.set(binding.etFirstname.getText().toString());
            dataModel.lastname.set(binding.etLastname.getText().toString());
            dataModel.password.set(binding.etPassword.getText().toString());
            dataModel.confirmPassword.set(binding.etConfirm.getText().toString());
            MemberShipManager.getInstance().setSignUpViewModel(dataModel);
        }
    }

    private void passDataToNextPage() {
        // Saves first so that the model handed to step two holds the latest field values.
        saveData();
        replaceFragmentToStack(SignUpStep2Fragment.create(dataModel));
    }

    @Override
    public void onResume() {
        super.onResume();
        defaultVaule();
    }

    /**
     * Fill in data from dataModel if user pass from next page.
     */
    private void defaultVaule() {
        // Reloaded from the manager on every resume, so values saved by this step or changed by
        // step two show up here.
        dataModel = MemberShipManager.getInstance().getSignUpViewModel();

        // A stored countryIndex means a country was chosen earlier and is restored. Otherwise the
        // device's current country from CountryManager is preselected.
        if (dataModel.countryIndex.get() != null) {
            SelectedCountry = dataModel.getCountry();
        } else {
            SelectedCountry = CountryManager.getInstance().findCurrentCountry(getContext());
        }
        binding.etCountry.setText(SelectedCountry.getName());
        countryIndex = SelectedCountry.getNum();

        binding.etCountry.setText(SelectedCountry.getName());
        countryIndex = SelectedCountry.getNum();

        binding.etFirstname.setText(dataModel.firstname.get());
        binding.etLastname.setText(dataModel.lastname.get());
        binding.etEmail.setText(dataModel.email.get());
        binding.etPassword.setText(dataModel.password.get());
        binding.etConfirm.setText(dataModel.confirmPassword.get());

        LogUtil.i(TAG, "defaultVaule");
        LogUtil.i(TAG, "defaultVaule: dataModel.birthday = " + dataModel.birthday.get());
    }

    private void fillFakeData() {
        Random randomGenerator = new Random();
        int number = randomGenerator.nextInt(100);
        binding.etFirstname.setText("Sample" + number);
        binding.etLastname.setText("Alex" + number);
        binding.etEmail.setText("alex" + number + "@mail.example");
        binding.etPassword.setText("00000000");
        binding.etConfirm.setText("00000000");
    }

    private void onClickSignUpButton() {
        // Runs the registered validations. If all pass, the email availability check runs with
        // navigation. Otherwise the scroll view is moved to the field in error, and no request is
        // sent.
        if (mValidateHelper.validateData()) {
            checkEmailRegistered(true);
        } else {
            mValidateHelper.scrollToErrorView(binding.scrollView);
        }
    }

    private void onClickLoginButton() {
        // The fragment back stack is cleared first, so LoginFragment is pushed onto an empty stack
        // rather than on top of the sign-up screens.
        getBaseNavActivity().clearAllFragmentBackStack();
        replaceFragmentToStack(new LoginFragment());
    }

    /**
     * Show duplicate account error message.
     *
     * @param showError show or hide error message.
     */
    private void duplicateAccount(boolean showError) {
        // Called from the email check's response. A true showError sets the "already used" message
        // on the email field; false replaces it with an empty error.
        if (binding.etEmail != null) {
            if (showError) {
                String message = getString(R.string.error_email_already_used);
                binding.etEmail.setError(message);
            } else {
                binding.etEmail.setError("");
            }
        }
    }

    /**
     * Setup Validator for view.
     */
    public void setUpValidateView() {
        // The five fields are registered with this fragment as callback. validateData and
        // scrollToErrorView act only on views added here.
        mValidateHelper = new MadTextInputLayout.ValidateHelper(this);

        mValidateHelper.addValidateView(binding.etFirstname);
        mValidateHelper.addValidateView(binding.etLastname);
        mValidateHelper.addValidateView(binding.etEmail);
        mValidateHelper.addValidateView(binding.etPassword);
        mValidateHelper.addValidateView(binding.etConfirm);
    }

    /**
     * MadTextInputLayout callback method for check validate data.
     *
     * @return true is validate correct.
     */
    @Override
    public boolean validate(MadTextInputLayout view, Editable text) {
        // Email gets a format check first. Only when that passes is the server asked, without
        // navigating, so a taken address is flagged while editing.
        if (view == binding.etEmail) {
            view.setError(ValidateManager.validateEmail(getResources(), text));
            if (!view.isError()) {
                checkEmailRegistered(false);
            }
        } else if (view == binding.etPassword) {
            view.setError(ValidateManager.validatePassword(getResources(), text));
        } else if (view == binding.etConfirm) {
            // The confirm rule reads both fields from the binding instead of the passed text,
            // comparing the current password with the confirmation.
            view.setError(ValidateManager.validateMatchPassword(getResources(), binding.etPassword.getText(), binding.etConfirm.getText()));
        } else if (view == binding.etFirstname) {
            view.setError(ValidateManager.validateFirstName(getResources(), text));
        } else if (view == binding.etLastname) {
            view.setError(ValidateManager.validateLastName(getResources(), text));
        }
        // The result comes from the error state the branch just set. A view matching no branch
        // keeps its existing error state.
        return !view.isError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the manager's model means a later sign-up starts from empty fields instead of
        // this session's values.
        dataModel = null;
        MemberShipManager.getInstance().clearSignUpViewModel();
    }
}
