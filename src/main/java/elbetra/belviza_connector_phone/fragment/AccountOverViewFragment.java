/*
 * Builds an account profile form, with picker dialogs for birthday, country and dial code, and a
 * password button that pushes a PasswordFragment when the host is a BaseNavActivity. One shared
 * TextWatcher is created in onCreate, before any view exists. getAllChildren then attaches it, and
 * a spinner item listener, to every EditText and AppCompatSpinner, so each edit or selection
 * reruns checkIsChanged while mUser is non-null. That result sets btnChange enabled and fully
 * opaque, or disabled and half transparent. The two pickers write SelectedCountry and
 * SelectedDialCode, which checkIsChanged and checkSpPhone read later, so a dial code choice also
 * changes how the stored phone is stripped before comparison.
 */
package elbetra.belviza_connector_phone.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CountryAdapter;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.customview.CustomPhoneNumberFormattingTextWatcher;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.utils.MadConnectorUtills;

public class AccountOverViewFragment extends Fragment {
    public final static String TAG = "AccountOverView";

    /**
     * Null until a row is picked in showCountryPicker; its getNum is the row preselected on the
     * next opening, and while null the country is not compared at all.
     */
    private MCountry SelectedCountry;
    /**
     * Set only by showDialCode; besides preselecting the dial code row, its code string length
     * decides how many leading digits checkSpPhone removes.
     */
    private MCountry SelectedDialCode;
    /**
     * Baseline spinner position that checkIsChanged compares spGender's current position against.
     */
    private int SelectedGender;
    private int SelectedLang;
    private AppCompatSpinner spGender;
    private AppCompatSpinner spCountry;
    private EditText etNickname;
    private EditText etFirstname;
    private EditText etLastname;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etEmail;
    private EditText etBirthday;
    private EditText etCountry;
    private EditText etAddress;
    private EditText etPhone;
    private EditText etDialCode;
    private TextView btnChange;
    private Button btnPasswordChange;

    private String mLastEnteredPhone;
    private TextWatcher mTextWatcher;
    private MUser.User mUser;
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create a TextWatcher to be shared by the EditText
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // checkIsChanged dereferences mUser on its first line, so without this guard any
                // edit made before the user is known would throw.
                if (mUser != null) {
                    setButtonEnable(btnChange, checkIsChanged());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_over_view, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initial views

        etNickname = (EditText) view.findViewById(R.id.et_nickname);
        etNickname.addTextChangedListener(mTextWatcher);

        etPassword = (EditText) view.findViewById(R.id.et_email);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm);
        etFirstname = (EditText) view.findViewById(R.id.et_firstname);
        etLastname = (EditText) view.findViewById(R.id.et_lastname);

        spGender = (AppCompatSpinner) view.findViewById(R.id.sp_gender);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etBirthday = (EditText) view.findViewById(R.id.et_birthday);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        spCountry = (AppCompatSpinner) view.findViewById(R.id.sp_country);
        etCountry = (EditText) view.findViewById(R.id.et_country);
        etDialCode = (EditText) view.findViewById(R.id.et_dial_code);
        btnPasswordChange = (Button) view.findViewById(R.id.btn_change_password);
        setActionBar();
        // The order of this array fixes the positions 0 and 1 that spGender reports and that
        // SelectedGender is compared with.
        String[] genders = {
                getResources().getString(R.string.signup_option1),
                getResources().getString(R.string.signup_option2)
        };
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_account_gender_item, genders);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(genderAdapter);
        ArrayList<MCountry> countries = CountryManager.getInstance().getAllCountry(getContext());
        CountryAdapter countryAdapter = new CountryAdapter(getActivity(), 11);
        countryAdapter.addAll(countries);
        spCountry.setAdapter(countryAdapter);


        //events
        etBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });
        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCountryPicker();
                }
            }
        });
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryPicker();
            }
        });
        etDialCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDialCode();
                }
            }
        });
        etDialCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialCode();
            }
        });
        btnPasswordChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof BaseNavActivity) {
                    PasswordFragment passwordFragment = new PasswordFragment();
                    ((BaseNavActivity) getActivity()).replaceFragmentToStack(passwordFragment);
                }
            }
        });

        // Runs after every field has been looked up, because getAllChildren matches etPhone by
        // identity and the listeners it adds read the other fields.
        getAllChildren(view);
        updateProfile();
    }

    private void updateProfile() {
        CustomAlert customAlert = new CustomAlert(getContext(), CustomAlert.TYPE_PROCESS);
        customAlert.tvMessage.setVisibility(View.GONE);
        customAlert.Cancelable = false;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addAlert(customAlert);
        }
        // A no-argument Handler posts to the current thread's looper, the main thread here, so the
        // one-second dismissal below can touch the dialog.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                customAlert.dismiss();
            }
        };

        // The alert is dismissed after 1000 ms whatever else happens, and whether or not
        // MainActivity received it.
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    public void setActionBar() {

    }


    private void showDatePicker() {
        // Sentinels meaning not parsed: month -1, day 0 and year 0 each fall back to today's value
        // below, one by one.
        int day = 0;
        int month = -1;
        int year = 0;
        try {
            // Expects MM/DD/YYYY; "03/15/1990" gives month 2, day 15, year 1990. Empty text splits
            // to one empty string and Integer.valueOf throws, so all three keep their sentinels,
            // while a partial parse keeps the parts already read.
            String[] dates = etBirthday.getText().toString().split("/");
            // DatePickerDialog months are zero-based, hence the minus one here and the plus one
            // when formatting back.
            month = Integer.valueOf(dates[0]) - 1;
            day = Integer.valueOf(dates[1]);
            year = Integer.valueOf(dates[2]);
        } catch (Exception e) {
            MadConnectorUtills.DebugLog("AccountView", e.toString());
        }
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                // Writes the same MM/DD/YYYY shape parsed above, so reopening restores the choice;
                // month 2, day 5, year 1990 becomes "03/05/1990".
                String date = String.format("%02d", (selectedMonth + 1)) + "/" + String.format("%02d", selectedDay) + "/" + selectedYear;

                etBirthday.setText(date);

            }
        }, year > 0 ? year : calendar.get(Calendar.YEAR), (month >= 0 ? month : calendar.get(Calendar.MONTH)), (day > 0 ? day : calendar.get(Calendar.DAY_OF_MONTH)));
        // Caps the picker at the current moment so a birthday cannot be in the future.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }


    private void showCountryPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Relies on the string list and getAllCountryArrayList sharing one order, because the
        // tapped index is used to read from both.
        builder.setSingleChoiceItems(BaseApplication.getAllCountryStringList(), (SelectedCountry != null ? SelectedCountry.getNum() : 0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int currentIndex) {
                dialogInterface.dismiss();// dismiss the alertbox after chose option
                MCountry country = (MCountry) BaseApplication.getAllCountryArrayList().get(currentIndex);
                SelectedCountry = country;
                etCountry.setText(BaseApplication.getAllCountryStringList()[currentIndex]);


            }
        });
        builder.show();

    }

    private void showDialCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Shows ISO codes but stores the MCountry at the same index of the full country list, so
        // both lists must stay aligned.
        builder.setSingleChoiceItems(BaseApplication.getAllCountryISO(), (SelectedDialCode != null ? SelectedDialCode.getNum() : 0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int currentIndex) {
                dialogInterface.dismiss();// dismiss the alertbox after chose option
                MCountry country = (MCountry) BaseApplication.getAllCountryArrayList().get(currentIndex);
                SelectedDialCode = country;
                etDialCode.setText(BaseApplication.getAllCountryISO()[currentIndex]);

            }
        });
        builder.show();

    }

    private void setButtonEnable(TextView tv, boolean enable) {
        if (enable) {
            // Full opacity when enabled and half when disabled gives the text button a visible
            // disabled state.
            tv.setAlpha(1);
        } else {
            tv.setAlpha(0.5f);
        }
        tv.setEnabled(enable);
    }

    /**
     * Returns true at the first field that differs from mUser and false only when all match; the
     * phone goes through checkSpPhone first, and country and dial code are checked only once the
     * user has picked one.
     */
    private boolean checkIsChanged() {
        if (!etEmail.getText().toString().equals(mUser.getEmail())) {
            return true;
        }
        if (!etNickname.getText().toString().equals(mUser.getNickname())) {
            return true;
        }
        if (!etFirstname.getText().toString().equals(mUser.getFirstname())) {
            return true;
        }
        if (!etLastname.getText().toString().equals(mUser.getLastname())) {
            return true;
        }
        if (!etPhone.getText().toString().equals(checkSpPhone(mUser.getPhone()))) {
            return true;
        }

        if (!etBirthday.getText().toString().equals(mUser.getBirthday())) {
            return true;
        }

        if (spGender.getSelectedItemPosition() != SelectedGender) {
            return true;
        }

        if (SelectedCountry != null) {
            // Compared case-insensitively, so "DE" against a stored "de" counts as unchanged.
            if (!SelectedCountry.getCountryISO().toLowerCase().equals(mUser.getCountry().toLowerCase())) {
                return true;
            }
        }

        if (SelectedDialCode != null) {
            // The stored dial code is held without the plus; if getCountryCodeStr gives "+44" and
            // getDialCode gives "44", "+" + "44" matches and nothing counts as changed.
            if (!(SelectedDialCode.getCountryCodeStr().equals("+" + mUser.getDialCode()))) {
                return true;
            }
        }
        return false;
    }

    // Walks the view tree and attaches change listeners to every EditText and spinner
    private void getAllChildren(View v) {

        // Leaves end the recursion immediately; each call adds listeners again, so running it
        // twice on one tree would fire every check twice.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> result = new ArrayList();
            result.add(v);
            return;
        }

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);
            if (child instanceof EditText) {
                // Only the phone field gets the formatting watcher, added before the shared
                // watcher; its callback does nothing.
                if (child.equals(etPhone)) {
                    ((EditText) child).addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(new CustomPhoneNumberFormattingTextWatcher.OnPhoneChangedListener() {
                        @Override
                        public void onPhoneChanged(String phone) {

                        }
                    }));
                }
                ((EditText) child).addTextChangedListener(mTextWatcher);
            }
            if (child instanceof AppCompatSpinner) {
                ((AppCompatSpinner) child).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Same null guard as the shared TextWatcher, since spinners also report a
                        // selection before any user is known.
                        if (mUser != null) {
                            setButtonEnable(btnChange, checkIsChanged());
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
            // Recursion descends into nested layouts, so fields wrapped in any depth of ViewGroups
            // still receive listeners.
            getAllChildren(child);
        }

    }

    // Strips the "+" and the selected dial code digits from a stored phone number
    public String checkSpPhone(String phone) {
        String source = "";
        try {
            // A null phone makes replace throw; the catch returns the empty string at once,
            // skipping dial code removal.
            source = phone.replace("+", "");
        } catch (Exception e) {
            return source;
        }
        try {
            // Drops as many leading digits as the code string has minus its plus: "+441234" with
            // "+44" gives "441234", then substring(2) gives "1234"; an out-of-range index is
            // caught and leaves the plus-stripped value.
            source = SelectedDialCode != null ? source.substring(SelectedDialCode.getCountryCodeStr().length() - 1) : source;
        } catch (Exception e) {

        }
        return source;
    }


}
