/*
 * Sign-up form: it resets the host action bar to its default, sets a title, and adds a "create"
 * item that routes to SignUpAction. It then binds the form fields, a two-item gender spinner and a
 * country spinner. The birthday, country and dial-code fields act as pickers, opening a date
 * dialog or a single-choice list on focus or click. Country and dial code are picked by index into
 * BaseApplication's parallel lists of country objects, display names and ISO codes, so those lists
 * must share length and order. Picking a country also sets the dial code, while picking a dial
 * code leaves the country unchanged.
 */
package elbetra.belviza_connector_phone.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CountryAdapter;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.model.MCountry;

public class SignUpFragment extends Fragment {

    private EditText etNickname;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etFirstname;
    private EditText etLastname;
    private EditText etEmail;
    private EditText etBirthday;
    private EditText etCountry;
    private EditText etPhone;
    private EditText etDialCode;

    /**
     * SelectedCountry and SelectedDialCode hold MCountry entries. Their getNum() supplies the
     * preselected index when a picker opens, so it has to match the entry's position in
     * BaseApplication's lists.
     */
    private MCountry SelectedCountry;

    private MCountry SelectedDialCode;
    private AppCompatSpinner spLang;
    private AppCompatSpinner spGender;

    private AppCompatSpinner spCountry;

    private AppCompatSpinner spPhone;

    private String mLastEnteredPhone;
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        return  view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(getResources().getString(R.string.perferences_language),"en");
        // Only a menu click that reports "create" starts SignUpAction; any other item string is
        // ignored.
        if (getActivity() instanceof BaseNavActivity) {
            BaseNavActivity activity = (BaseNavActivity) getActivity();
            activity.getCustomActionBar().defaultActionBar();

            activity = (BaseNavActivity) getActivity();
            activity.getCustomActionBar().setTitle(getResources().getString(R.string.signup_title));

            activity = (BaseNavActivity) getActivity();
            activity.getCustomActionBar().addRightSideMenuItem(getResources().getString(R.string.signup_create),"create");

            activity = (BaseNavActivity) getActivity();
            activity.getCustomActionBar().setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                @Override
                public void OnClickItem(String title) {
                    if (title.equals("create"))
                    {
                        SignUpAction();
                    }
                }
            });
        }

        etNickname = (EditText) view.findViewById(R.id.et_nickname);
        etPassword = (EditText) view.findViewById(R.id.et_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm);
        etFirstname = (EditText) view.findViewById(R.id.et_firstname);
        etLastname = (EditText) view.findViewById(R.id.et_lastname);
        spGender = (AppCompatSpinner) view.findViewById(R.id.sp_gender);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etBirthday = (EditText) view.findViewById(R.id.et_birthday);
        etCountry = (EditText) view.findViewById(R.id.et_country);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        spCountry = (AppCompatSpinner) view.findViewById(R.id.sp_country);
        etDialCode = (EditText) view.findViewById(R.id.et_dial_code);

        // The hint joins two string resources with a newline, so the field shows a two-line hint.
        etEmail.setHint(getString(R.string.signup_email_hit)+"\n"+getString(R.string.signup_message2));

        // The spinner holds exactly two options from string resources, so its positions 0 and 1
        // map to option1 and option2.
        String[] genderArray = new String[]{getResources().getString(R.string.signup_option1), getResources().getString(R.string.signup_option2)};

        ArrayAdapter GenderAdapter = new ArrayAdapter(getContext(),R.layout.spinner_signup_gender_item, genderArray);
        GenderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGender.setAdapter(GenderAdapter);

        //spCountry
        ArrayList<MCountry> arrayCountries = BaseApplication.getAllCountryArrayList();

        // The adapter is filled from the same country list that the pickers index into.
        final CountryAdapter countryAdapter = new CountryAdapter(getActivity(), 12);
        countryAdapter.addAll(arrayCountries);
        spCountry.setAdapter(countryAdapter);

        // A spinner selection writes SelectedCountry directly without touching etCountry or the
        // dial code, so whichever control ran last sets the value.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MCountry country = (MCountry) parent.getItemAtPosition(position);
                SelectedCountry = country;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Focus and click both open the picker. Focus covers the first tap that moves focus onto
        // the field; click covers later taps while the field already has focus.
        etBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    showDatePicker();
                }
            }
        });

        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    showCountryPicker();
                }
            }
        });

        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });

        etDialCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    showDialCode();
                }
            }
        });

        etDialCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialCode();
            }
        });

        // Both selections default to entry 0 and the text fields are filled from the same index,
        // so neither selection is null after this. The pickers then open with entry 0's getNum()
        // checked.
        SelectedCountry = BaseApplication.getAllCountryArrayList().get(0);
        etCountry.setText(BaseApplication.getAllCountryStringList()[0]);

        etDialCode.setText(BaseApplication.getAllCountryISO()[0]);
        SelectedDialCode = SelectedCountry;

        validation();
    }

    /**
     * The picker opens on today's date. DatePickerDialog reports months from zero, hence month+1;
     * for example, month 0 and day 5 give "01/05/" followed by the year.
     */
    private void showDatePicker(){
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog mDatePicker = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                etBirthday.setText( String.format("%02d",month+1)+"/"+String.format("%02d",day)+"/"+ year);
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // The maximum is the current time, read each time the dialog opens, so no date after today
        // can be picked.
        Date today = new Date();
        mDatePicker.getDatePicker().setMaxDate(today.getTime());
        mDatePicker.show();
    }

    /**
     * The preselected index is SelectedCountry's getNum(), or 0 when no country is set. The chosen
     * index is applied to all three lists, so the country text, the country object and the dial
     * code come from one entry, and SelectedDialCode follows the country.
     */
    private void showCountryPicker(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(BaseApplication.getAllCountryStringList(), SelectedCountry!=null?SelectedCountry.getNum():0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etCountry.setText(BaseApplication.getAllCountryStringList()[which]);
                MCountry country = BaseApplication.getAllCountryArrayList().get(which);
                SelectedCountry = country;
                etDialCode.setText(BaseApplication.getAllCountryISO()[which]);
                SelectedDialCode = country;
            }
        });
        builder.show();
    }

    /**
     * Only ISO codes are listed. A pick updates SelectedDialCode and its field but leaves
     * SelectedCountry as it was, so the two selections can point at different entries.
     */
    private void showDialCode(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(BaseApplication.getAllCountryISO(),SelectedDialCode!=null?SelectedDialCode.getNum():0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                etDialCode.setText(BaseApplication.getAllCountryISO()[which]);
                MCountry country = BaseApplication.getAllCountryArrayList().get(which);
                SelectedDialCode = country;
            }
        });
        builder.show();
    }

    private void SignUpAction()
    {

    }

    private  void validation()
    {


    }


}
