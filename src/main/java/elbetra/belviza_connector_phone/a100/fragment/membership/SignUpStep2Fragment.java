/*
 * Runs the second sign-up step: it fills the form from the shared SignUpViewModel held by
 * MemberShipManager, lets the user pick birthday, gender and dial code, and checks the fields
 * through a ValidateHelper that calls back into validate(). On register, saveData copies every
 * field into the model, and MemberShipHandler.SignUp sends it. On success the fragment stores the
 * account, clears the back stack and opens the email-verification step. Leaving with back also
 * runs saveData, so entries survive a return to this step. SelectedDialCode and genderIndex hold
 * picker choices between callbacks until saveData writes them.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.ObservableScrollView;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipSignup2FragmentBinding;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.manager.LanguageManger;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.manager.WebViewManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.model.MGender;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.utils.Gobal;
import elbetra.belviza_connector_phone.utils.LogUtil;

/**
 * Second sign-up form fragment; it is its own ValidateCallback, so the helper built in
 * setUpValidateView calls validate() for each registered field.
 */
public class SignUpStep2Fragment extends BaseSignUpFragment implements MadTextInputLayout.ValidateCallback {

    private static final String TAG = SignUpStep2Fragment.class.getSimpleName();
    MembershipSignup2FragmentBinding binding;
    MadTextInputLayout.ValidateHelper mValidateHelper;
    SignUpViewModel dataModel;
    /**
     * Country whose dial code is shown and used to prefix the phone number; set in defaultValue
     * and replaced by the dial code picker.
     */
    private MCountry SelectedDialCode;
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();

    public SignUpStep2Fragment() {
    }

    /**
     * Puts only the fields that convertToBundle writes into the arguments; with a null model the
     * fragment gets no arguments at all.
     */
    public static SignUpStep2Fragment create(SignUpViewModel data) {
        SignUpStep2Fragment fragment = new SignUpStep2Fragment();
        if (data != null) {
            fragment.setArguments(data.convertToBundle());
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.membership_signup2_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitleBold(getResources().getString(R.string.register_title));
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.i(TAG, "onBackPressed");
        // Saving before super.onBackPressed keeps the entered values in the shared model, so
        // defaultValue can restore them when this step is shown again.
        saveData();

        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: defaultValue needs dataModel, setClickListener reads the subscribe state
        // after it is restored, and validation is wired last, once the fields hold their restored
        // text.
        dataModel = MemberShipManager.getInstance().getSignUpViewModel();
        defaultValue();
        setValue();
        setClickListener();
        setUpValidateView();
    }

    private void defaultValue() {
        if (dataModel.nickname.get() != null) {
            binding.etNickname.setText(dataModel.nickname.get());
        }

        if (dataModel.birthday.get() != null) {
            binding.etBirthday.setText(dataModel.birthday.get());
        }

        if (dataModel.gender.get() != null) {
            // A restored gender is copied into genderIndex, so the picker opens on it and saveData
            // writes it back even if the user never opens the picker.
            genderIndex = dataModel.gender.get();
            binding.spGender.setText(BaseApplication.findGender(genderIndex).getValue());
        }

        if (dataModel.subscribe.get() != null) {
            binding.imvSubscribe.setChecked(dataModel.subscribe.get());
        }

        // With no saved dial code, the sign-up country's index is used; List.get unboxes the
        // Integer, so countryIndex must be non-null on this path.
        if (dataModel.dialCodeIndex.get() != null) {
            SelectedDialCode = CountryManager.getInstance().getAllCountry(getContext()).get(dataModel.dialCodeIndex.get());
        } else {
            SelectedDialCode = CountryManager.getInstance().getAllCountry(getContext()).get(dataModel.countryIndex.get());
        }

        if (dataModel.phone.get() != null) {
            // saveData stores prefix plus local number, so removing the prefix text shows only the
            // local part; String.replace removes every occurrence of it, not just a leading one.
            binding.etPhone.setText(dataModel.phone.get().replace(SelectedDialCode.getCountryCodeStr(), ""));
        }

        binding.etEmail.setText(dataModel.email.get());
        binding.etDialCode.setText("+" + SelectedDialCode.getCountryCode());
        binding.imvCountry.setCountryCode(SelectedDialCode.getCountryISO());
    }

    private void setValue() {
        String termOfUse = getString(R.string.register_agree_tac_key1);
        String privacy = getString(R.string.register_agree_tac_key2);
        String allText = getString(R.string.register_agree_tac);


        binding.tvTAN.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);
        // The two link words are joined into one regex alternation, so they are matched as
        // patterns inside allText and only those spans become clickable.
        binding.tvTAN.setCustomRegex(termOfUse + "|" + privacy);
        binding.tvTAN.setCustomModeColor(ContextCompat.getColor(getContext(), R.color.color_tiffany_blue));
        binding.tvTAN.setAutoLinkText(allText);
        binding.tvTAN.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                LogUtil.i(TAG, "matchedText = " + matchedText);
                // The matched span is compared with the same two strings to choose between the
                // terms page and the privacy page; any other text does nothing.
                if (matchedText.equals(termOfUse)) {
                    WebViewManager.openMadTAC(getBaseNavActivity());
                } else if (matchedText.equals(privacy)) {
                    WebViewManager.openPrivacyPolicy(getBaseNavActivity());
                }
            }
        });

        binding.tvSubscribe.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);
        binding.tvSubscribe.setAutoLinkText(String.format(getString(R.string.register_agree_promotion)));
        binding.tvSubscribe.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

            }
        });

    }

    //region Private method
    private void onClickLoginButton() {
        // Clearing the back stack first makes LoginFragment the only screen left, so back from
        // login does not return into sign-up.
        getBaseNavActivity().clearAllFragmentBackStack();
        replaceFragmentToStack(new LoginFragment());
    }

    private void setClickListener() {

        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gobal.hideSoftKeyboard(SignUpStep2Fragment.this.getActivity());
            }
        });

        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpAction();
            }
        });

        // This runs after defaultValue(), so the box starts checked only when no earlier choice was restored.
        if (dataModel.subscribe.get() == null) {
            binding.imvSubscribe.setChecked(true);
        }
        binding.containerSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the whole row toggles the check box, so the box and its label act as one
                // control.
                binding.imvSubscribe.setChecked(!binding.imvSubscribe.isChecked());
            }
        });

        /**
         * Scroll changes update the background position
         */
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ObservableScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Only the vertical offset is forwarded, to move the shared background along with
                // the scroll.
                SignUpStep2Fragment.this.onChangeBackgroundY(y);
            }
        });

        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gobal.hideSoftKeyboard(SignUpStep2Fragment.this.getActivity());
                onClickLoginButton();
            }
        });

        // One listener serves four views and picks the action by view identity; the flag and the
        // dial code field both open the same country picker.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == binding.etBirthday) {
                    showDatePicker(binding.etBirthday);
                } else if (v == binding.containerFlag) {
                    showDialCode();
                } else if (v == binding.etDialCode) {
                    showDialCode();
                } else if (v == binding.spGender) {
                    showGenderPicker();
                }
            }
        };

        binding.etBirthday.setOnClickListener(onClickListener);
        binding.containerFlag.setOnClickListener(onClickListener);
        binding.etDialCode.setOnClickListener(onClickListener);
        binding.spGender.setOnClickListener(onClickListener);


    }

    private void showGenderPicker() {
        // genderIndex is passed as the current choice (-1 when none); the confirm callback stores
        // the newly picked index for saveData.
        showGenderPicker(genderIndex, binding.spGender, new CallbackGender() {
            @Override
            public void OnClickConfirmationListener(MGender gender, int index) {
                genderIndex = index;
            }
        });
    }

    /**
     * -1 means no gender was picked or restored; saveData then leaves the model's gender
     * unchanged.
     */
    private int genderIndex = -1;


    private void showDialCode() {
        showDialCode(SelectedDialCode, new CallbackCountry() {
            @Override
            public void OnClickConfirmListener(int Position) {
                // Position indexes the same list from CountryManager that defaultValue uses, so
                // the stored SelectedDialCode matches the picked row; the views are updated only
                // while binding is set.
                MCountry country = CountryManager.getInstance().getAllCountry(getContext()).get(Position);
                SelectedDialCode = country;
                if (binding != null) {
                    binding.etDialCode.setText("+" + country.getCountryCode());
                    binding.imvCountry.setCountryCode(country.getCountryISO());
                }
            }

            @Override
            public void OnItemSelectedListener(int Position) {
            }
        });

    }
    //endregion

    // region Action

    private void SignUpAction() {
        // Only a form whose registered fields all pass validate() reaches register(); otherwise
        // the helper is handed the scroll view to move to a failing field.
        if (mValidateHelper.validateData()) {
            register();
        } else {
            mValidateHelper.scrollToErrorView(binding.scrollView);
        }
    }

    //endregion

    //region Register
    private void saveData() {
        dataModel.nickname.set(binding.etNickname.getText().toString());

        // A blank phone field does not overwrite the model, so a phone number saved earlier stays
        // in it.
        if (binding.etPhone.getText().toString().length() > 0 && !binding.etPhone.getText().toString().trim().equals("")) {
            dataModel.phone.set(SelectedDialCode.getCountryCodeStr() + binding.etPhone.getText().toString());
        }
        dataModel.birthday.set(binding.etBirthday.getText().toString());
        // The language is read at save time, so it follows the app setting when the request is
        // built, not when the form opened.
        dataModel.preferred_lang.set(LanguageManger.LoadLanguage());
        if (genderIndex != -1) {
            dataModel.gender.set(genderIndex);
        }
        dataModel.subscribe.set(binding.imvSubscribe.isChecked());
        // defaultValue later uses this number as an index into getAllCountry, so getNum must equal
        // the country's position in that list.
        dataModel.dialCodeIndex.set(SelectedDialCode.getNum());
        // Writes the model back to the manager, where the next visit to this step and register()
        // both read it.
        MemberShipManager.getInstance().setSignUpViewModel(dataModel);
    }

    private void register() {
        // The button shows loading and a non-cancelable progress alert blocks input until one of
        // the two callbacks dismisses it.
        binding.btnRegister.setLoading(true);
        // saveData runs first so the request is built from the fields as they are now, not from
        // older model values.
        saveData();
        CustomAlert alert = new CustomAlert(getContext(), CustomAlert.TYPE_PROCESS);
        alert.Cancelable = false;
        alert.tvMessage.setVisibility(View.GONE);
        addDialog(alert);

        MemberShipHandler.SignUp(getContext(), dataModel, new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser response) {
                alert.dismiss();
                // After the progress alert closes, navigation waits one second; it then clears the
                // stored form, saves the email and password as an account, empties the back stack
                // and opens email verification with the email as argument.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MemberShipManager.getInstance().clearSignUpViewModel();
                        MemberShipManager.getInstance().addAccount(new MemberShipManager.Account(dataModel.email.get(), dataModel.password.get()));
                        getBaseNavActivity().clearAllFragmentBackStack();
                        SignUpEmailVerifyFragment fragment = new SignUpEmailVerifyFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("email", dataModel.email.get());
                        fragment.setArguments(bundle);
                        replaceFragmentToStack(fragment);
                    }
                }, 1000);
            }

            @Override
            public void onErrorResponse(VolleyError mVolleyError, BaseErrorModel errorModel, String ErrorMessage) {
                // On failure the progress alert is replaced by an error alert with the server
                // message, and the button leaves its loading state so the user can try again.
                alert.dismiss();
                addDialog(CustomAlert.defaultErrorAlert(getActivity(), ErrorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }));
                binding.btnRegister.setLoading(false);
            }
        }, TAG);
    }
    //endregion

    //region Validate
    public void setUpValidateView() {
        // Phone, birthday, nickname and gender are checked; email is shown but not registered with
        // the helper here.
        mValidateHelper = new MadTextInputLayout.ValidateHelper(this);
        mValidateHelper.addValidateView(binding.etPhone);
        mValidateHelper.addValidateView(binding.etBirthday);
        mValidateHelper.addValidateView(binding.etNickname);
        mValidateHelper.addValidateView(binding.spGender);
    }

    @Override
    public boolean validate(MadTextInputLayout madTextInputLayout, Editable editable) {
        if (madTextInputLayout == binding.etPhone) {
            String error;
            // An empty field passes an empty string so the phone validator applies its own
            // empty-input rule; otherwise the dial code prefix is added before checking. The error
            // is shown on a separate error view, and the result is read from that view.
            if (TextUtils.isEmpty(editable.toString())) {
                error = ValidateManager.validatePhoneNumber(getResources(), "", SelectedDialCode.getCountryISO());
            } else {
                error = ValidateManager.validatePhoneNumber(getResources(), SelectedDialCode.getCountryCodeStr() + editable.toString(), SelectedDialCode.getCountryISO());
            }
            binding.etPhoneErrorView.setError(error);
            return !binding.etPhoneErrorView.isError();
        } else if (madTextInputLayout == binding.etBirthday) {
            madTextInputLayout.setError(ValidateManager.validateBirthday(getResources(), editable));
        } else if (madTextInputLayout == binding.etNickname) {
            madTextInputLayout.setError(ValidateManager.validateNickName(getResources(), editable));
        } else if (madTextInputLayout == binding.spGender) {
            madTextInputLayout.setError(ValidateManager.validateGender(getResources(), editable));
        }
        // For birthday, nickname and gender the error is set on the field itself; any other layout
        // keeps whatever error state it already has.
        return !madTextInputLayout.isError();
    }

    /**
     * Shows a modal error telling the user the agreement is not accepted.
     */
    private void showTacError() {
        addDialog(CustomAlert.defaultErrorAlert(getActivity(), getString(R.string.error_agreement_unchecked), null));
    }

    //endregion
}
