/*
 * Loads the stored user profile into an edit form and sends the edited values to
 * MemberShipHandler.UpdateProfile. Gender, birthday, country and dial code are changed through
 * pickers that come from BaseSignUpFragment. onViewCreated creates a new SignUpViewModel, fills
 * the form in setLocalData, attaches the picker listeners and then registers the fields with a
 * ValidateHelper. Picker results are held in fields (countryIndex, SelectedDialCode, genderIndex)
 * rather than read back from the views. updateData copies them and the text fields into the model
 * just before sending. The close menu item and the back key restart the main page, while the key
 * menu item and the login view open ChangePasswordFragment.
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

import com.android.volley.VolleyError;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.customview.ObservableScrollView;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipEditProfileFragmentBinding;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.manager.LanguageManger;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.ValidateManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.model.MGender;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.utils.Gobal;

public class EditProfileFragment extends BaseSignUpFragment implements MadTextInputLayout.ValidateCallback{
    private static final String TAG = EditProfileFragment.class.getSimpleName();
    MembershipEditProfileFragmentBinding binding;
    MadTextInputLayout.ValidateHelper mValidateHelper ;

    private MCountry SelectedCountry;
    private int countryIndex;
    /**
     * Country whose dial code prefixes the phone number; validate and updateData read it, so it
     * must be set before either runs.
     */
    private MCountry SelectedDialCode;
    /**
     * Index of the chosen gender; it starts the gender picker and is sent as the profile's gender.
     */
    private int genderIndex;
    SignUpViewModel dataModel;
    boolean isEdit;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.membership_edit_profile_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.edit_profile_title));
        // The keys "close" and "password" given here are the strings matched in OnClickItem below.
        actionBar.addLeftSideMenuItemOriginal(R.drawable.icon_close_white,"close");
        actionBar.addRightSideMenuItem(R.drawable.icons_solid_ico_key,"password",R.dimen._20sdp,R.dimen._20sdp);
        actionBar.setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
            @Override
            public void OnClickItem(String key) {
                // "password" is matched ignoring case, while "close" must match exactly.
                if(key.equalsIgnoreCase("password")){
                    onClickChangePWButton();
                }else if(key.equals("close")){
                    ((BaseNavActivity) getBaseNavActivity()).restartMainPage(getActivity());
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new model is made each time the view is created, so values set on an earlier model are
        // not reused.
        dataModel = new SignUpViewModel();
        isEdit = false;

        binding.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });
        // The root view also hides the keyboard, covering taps outside container.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
            }
        });
        binding.etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEdit = true;
                Gobal.hideSoftKeyboard(getActivity());
                showCountryPicker();
            }
        });
        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
                onClickSaveButton();
            }
        });
        binding.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gobal.hideSoftKeyboard(getActivity());
                onClickChangePWButton();
            }
        });
        binding.scrollView.setScrollViewListener(new ObservableScrollView.ObservableScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                onChangeBackgroundY(t);
            }

        });
        // setLocalData runs first so that countryIndex, genderIndex and SelectedDialCode hold the
        // stored profile before any picker or validation reads them.
        setLocalData();
        step2Listener();
        setUpValidateView();
    }

    private void setLocalData(){
        MUser user=  MemberShipManager.getInstance().getProfileMUser(getContext());

        // The stored gender id is converted to an enum whose index drives both the displayed text
        // and genderIndex.
        MGender.Gender Gender_enum =  MGender.Gender.fromId(user.getData().getGender());
        genderIndex = Gender_enum.getIndex();
        binding.spGender.setText( BaseApplication.getInstance().findGender(genderIndex).getValue());


        binding.etBirthday.setText(user.getData().getBirthday());


        // The stored country value is looked up, and its getNum becomes the picker's starting
        // position.
        SelectedCountry = CountryManager.getInstance().findCountry(getContext(),user.getData().getCountry());
        binding.etCountry.setText(SelectedCountry.getName());
        countryIndex = SelectedCountry.getNum();

        // For a stored phone of "+85212345678", the country code is 852 and the region is "HK".
        // dial_code becomes "+852", the flag shows HK, and the phone field shows "12345678" after
        // "+852" is removed.
        Phonenumber.PhoneNumber phoneNumber = MemberShipManager.convertPhoneNumber(user.getData().getPhone());
        if (phoneNumber != null) {
            String CountryCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneNumber.getCountryCode());
            String dial_code = "+"+phoneNumber.getCountryCode();

            binding.etDialCode.setText(dial_code);
            binding.imvCountry.setCountryCode(CountryCode);
            SelectedDialCode = CountryManager.getInstance().findCountry(getContext(),CountryCode);
            binding.etPhone.setText(user.getData().getPhone().replace(dial_code,""));
        }else{
            // When the stored phone cannot be parsed, the dial code falls back to the country the
            // flag view currently shows, and the dial code and phone fields are left unset.
            SelectedDialCode = CountryManager.getInstance().findCountry(getContext(),binding.imvCountry.getCountryCode());
        }

        binding.tvEmail.setText(user.getData().getEmail());
        binding.etFirstname.setText(user.getData().getFirstname());
        binding.etLastname.setText(user.getData().getLastname());
        binding.etNickname.setText(user.getData().getNickname());
        BaseApplication.setImageToView(user.getData().getIcon(),binding.imvProfile);

    }


    /**
     * One listener serves four views and dispatches by identity; the flag container and the dial
     * code text both open the same dial code picker.
     */
    private void step2Listener(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==binding.etBirthday){
                    showDatePicker(binding.etBirthday);
                }else if(v == binding.containerFlag){
                    showDialCode();
                }else if(v==binding.etDialCode){
                    showDialCode();
                }else if(v==binding.spGender){
                    showGenderPicker();
                }
            }
        };

        binding.etBirthday.setOnClickListener(listener);
        binding.containerFlag.setOnClickListener(listener);
        binding.etDialCode.setOnClickListener(listener);
        binding.spGender.setOnClickListener(listener);
    }


    private void showCountryPicker(){
        // Starts the picker at countryIndex. On confirm, the index is looked up in getAllCountry
        // and both the country and the index are stored. Moving through items without confirming
        // changes nothing.
        showCountryPicker(countryIndex, new CallbackCountry() {
            @Override
            public void OnClickConfirmListener(int index) {
                MCountry country =  CountryManager.getInstance().getAllCountry(getContext()).get(index);
                SelectedCountry = country;
                binding.etCountry.setText(SelectedCountry.getName());
                countryIndex = index;
            }

            @Override
            public void OnItemSelectedListener(int index) {

            }


        });
    }

    private void showDialCode(){
        // On confirm the chosen country becomes SelectedDialCode, and the views are updated only
        // while binding is set. A code of 852 shows "+852" with that country's flag.
        showDialCode(SelectedDialCode, new CallbackCountry() {
            @Override
            public void OnClickConfirmListener(int index) {
                MCountry country =  CountryManager.getInstance().getAllCountry(getContext()).get(index);
                SelectedDialCode = country;
                if(binding!=null) {
                    binding.etDialCode.setText("+" + country.getCountryCode());
                    binding.imvCountry.setCountryCode(country.getCountryISO());
                }

            }

            @Override
            public void OnItemSelectedListener(int index) {

            }


        });
    }

    private void showGenderPicker(){
        // Only the confirmed index is stored here; spGender is passed to the base picker along
        // with the starting index.
        showGenderPicker(genderIndex, binding.spGender, new CallbackGender() {
            @Override
            public void OnClickConfirmationListener(MGender gender, int index) {
                genderIndex = index;
            }

        });
    }


    private void onClickSaveButton(){
        // Same gate as the save flow elsewhere: send only if all registered fields pass, otherwise
        // scroll to the first error.
        if(mValidateHelper.validateData()){
            updateProfile();
        }else{
            mValidateHelper.scrollToErrorView(binding.scrollView);
        }
    }
    private void updateData(){
        dataModel.nickname.set(binding.etNickname.getText().toString());

        dataModel.firstname.set(binding.etFirstname.getText().toString());
        dataModel.lastname.set(binding.etLastname.getText().toString());
        dataModel.gender.set(genderIndex);
        // The preferred language is the app's currently loaded language, not a form field.
        dataModel.preferred_lang.set(LanguageManger.LoadLanguage());
        // countryIndex is the picker position or, before any pick, the stored country's getNum.
        dataModel.countryIndex.set(countryIndex);

        dataModel.birthday.set(binding.etBirthday.getText().toString());

        // The phone is set only when the field is non-blank; an empty or all-space field leaves
        // the model's phone untouched. Otherwise the dial code string and the digits are joined
        // with no separator.
        if(!(binding.etPhone.getText().toString().length()<= 0 || binding.etPhone.getText().toString().trim().equals(""))){
            dataModel.phone.set(SelectedDialCode.getCountryCodeStr()+binding.etPhone.getText().toString());
        }
    }
    private void updateProfile(){
        updateData();

        // Loading stays on until a callback runs with the fragment still attached.
        binding.btnRegister.setLoading(true);
        MemberShipHandler.UpdateProfile(getContext(), dataModel, new APIDataResponeInterface<String>() {
            @Override
            public void onResponse(String obj) {
                if(getActivity()!=null) {
                    binding.btnRegister.setLoading(false);
                    CustomAlert alert = CustomAlert.defaultConfirmAlert(getActivity(),getString(R.string.edit_profile_update_success),null);
                    addDialog(alert);
                    // A successful save clears isEdit; the success alert has no follow-up action.
                    isEdit = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorModel,String message) {
                if(getActivity()!=null) {
                    binding.btnRegister.setLoading(false);
                    CustomAlert alert = CustomAlert.defaultErrorAlert(getActivity(),message,null);
                    addDialog(alert);

                }
            }
        },TAG);

    }
    /**
     * Pushes the password screen onto the fragment back stack, so going back returns here.
     */
    private void onClickChangePWButton(){
        replaceFragmentToStack(new ChangePasswordFragment());
    }

    /**
     * Fields are checked in this order; email is not registered here and is shown read-only in
     * tvEmail.
     */
    public void setUpValidateView(){
        mValidateHelper = new MadTextInputLayout.ValidateHelper(this);
        mValidateHelper.addValidateView(binding.etFirstname);
        mValidateHelper.addValidateView(binding.etLastname);
        mValidateHelper.addValidateView(binding.etPhone);
        mValidateHelper.addValidateView(binding.etBirthday);
        mValidateHelper.addValidateView(binding.etNickname);
        mValidateHelper.addValidateView(binding.spGender);

    }

    @Override
    public boolean validate(MadTextInputLayout madTextInputLayout, Editable editable) {
        if(madTextInputLayout==binding.etEmail){
            madTextInputLayout.setError(ValidateManager.validateEmail(getResources(),editable));
        }else if(madTextInputLayout==binding.etFirstname){
            madTextInputLayout.setError(ValidateManager.validateFirstName(getResources(),editable));
        }else if(madTextInputLayout==binding.etLastname){
            madTextInputLayout.setError(ValidateManager.validateLastName(getResources(),editable));
        }else if(madTextInputLayout==binding.etPhone){
            String error_phone_str;
            // An empty phone is passed as "" so validatePhoneNumber decides whether a blank number
            // is allowed. Otherwise the dial code string is prefixed and the country ISO is
            // supplied for region rules.
            if(TextUtils.isEmpty(editable.toString())){
                error_phone_str = ValidateManager.validatePhoneNumber(getResources(), "", SelectedDialCode.getCountryISO());
            }else{
                error_phone_str = ValidateManager.validatePhoneNumber(getResources(), SelectedDialCode.getCountryCodeStr()+editable.toString(), SelectedDialCode.getCountryISO());
            }
            // The phone error is shown on a separate view, not on the input itself
            binding.etPhoneErrorView.setError(error_phone_str);

            // Returns from the phone branch using the error view's state, because the phone input
            // itself is given no error.
            return !binding.etPhoneErrorView.isError();
        }else if(madTextInputLayout==binding.etBirthday){
            madTextInputLayout.setError(ValidateManager.validateBirthday(getResources(),editable));
        }else if(madTextInputLayout==binding.etNickname){
            madTextInputLayout.setError(ValidateManager.validateNickName(getResources(),editable));
        }else if(madTextInputLayout==binding.spGender){
            madTextInputLayout.setError(ValidateManager.validateGender(getResources(),editable));
        }

        return !madTextInputLayout.isError();
    }

    /**
     * Back restarts the main page instead of returning through the back stack, matching the close
     * menu item.
     */
    @Override
    public boolean onBackPressed() {
        ((BaseNavActivity) getBaseNavActivity()).restartMainPage(getActivity());
        return false;
    }
}
