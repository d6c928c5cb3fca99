/*
 * Watches a phone number field, puts a "+" back whenever the field becomes empty and reports each
 * resulting text to an OnPhoneChangedListener. With the EditText and spinner constructor the link
 * runs both ways: the listener parses the typed text to select the matching country, and picking a
 * country rewrites the field with that country's code. mLastEnteredPhone stops the two directions
 * from undoing each other. A separator typed or deleted sets mStopFormatting, which clears once
 * the field is empty, and mSelfChange marks the watcher's own edits. reformat feeds the text
 * through an AsYouTypeFormatter built for the region given at construction.
 */
package elbetra.belviza_connector_phone.customview;

import android.support.v7.widget.AppCompatSpinner;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Locale;

import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.model.MCountry;

public class CustomPhoneNumberFormattingTextWatcher implements TextWatcher {

    /**
     * Built for the region passed to the one-argument constructor; stopFormatting and reformat
     * clear it.
     */
    private AsYouTypeFormatter mFormatter;
    /**
     * True only while afterTextChanged inserts "+", so the nested callbacks this edit triggers
     * return without acting.
     */
    private boolean mSelfChange = false;
    private boolean mStopFormatting;
    private EditText mEditText;
    private AppCompatSpinner mSpinner;
    private OnPhoneChangedListener mOnPhoneChangedListener;
    protected PhoneNumberUtil mPhoneNumberUtil = PhoneNumberUtil.getInstance();
    protected SparseArray<ArrayList<MCountry>> mCountriesMap = new SparseArray<>();
    /**
     * Text last passed to the spinner listener; the spinner callback checks it so a country
     * selection caused by parsing does not wipe what was typed.
     */
    private String mLastEnteredPhone;

    public interface OnPhoneChangedListener {
        void onPhoneChanged(String phone);
    }

    /**
     * A null region is rejected at once rather than passed to the formatter.
     */
    public CustomPhoneNumberFormattingTextWatcher(String countryCode) {
        if (countryCode == null) {
            throw new IllegalArgumentException();
        }
        mFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
    }

    /**
     * Uses the default locale's country as the region.
     */
    public CustomPhoneNumberFormattingTextWatcher(OnPhoneChangedListener listener) {
        this(Locale.getDefault().getCountry());
        mOnPhoneChangedListener = listener;
    }

    public CustomPhoneNumberFormattingTextWatcher(final EditText editText, final AppCompatSpinner spinner) {
        this(Locale.getDefault().getCountry());
        mEditText = editText;
        mSpinner = spinner;
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If the typed text already starts with this country's code string, the selection
                // came from typing or matches it, so the field is left alone.
                MCountry country = (MCountry) mSpinner.getItemAtPosition(i);
                if (mLastEnteredPhone != null) {
                    if (mLastEnteredPhone.startsWith(country.getCountryCodeStr())) {
                        return;
                    }
                }
                mEditText.getText().clear();
                // clear() empties the field. If afterTextChanged has already put "+" back, the
                // length is 1 and the code goes after it at index 1, giving "+" followed by the
                // code; otherwise it goes at 0.
                mEditText.getText().insert(mEditText.getText().length() > 0 ? 1 : 0, String.valueOf(country.getCountryCode()));
                mEditText.setSelection(mEditText.length());
                // Cleared so the next manual selection always rewrites the field.
                mLastEnteredPhone = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mOnPhoneChangedListener = new OnPhoneChangedListener() {
            @Override
            public void onPhoneChanged(String text) {
                // With a null region the parser accepts only numbers in international "+" form;
                // anything else throws, is caught below, and leaves the spinner unchanged.
                try {
                    mLastEnteredPhone = text;
                    Phonenumber.PhoneNumber phoneNumber = mPhoneNumberUtil.parse(text, null);
                    ArrayList<MCountry> countries = BaseApplication.getAllCountrySparseArray().get(phoneNumber.getCountryCode());
                    MCountry country = null;
                    if (countries != null) {
                        int code = phoneNumber.getCountryCode();
                        for (MCountry item : countries) {
                            // Among the countries sharing this dialing code, the first one with
                            // priority 0 is chosen; without one, nothing is selected.
                            if (item.getPriority() == 0) {
                                country = item;
                                break;
                            }
                        }
                    }
                    if (country != null) {
                        final int position = country.getNum();
                        // Posted so the selection change runs after the current text callback has
                        // finished.
                        mSpinner.post(new Runnable() {
                            @Override
                            public void run() {
                                mSpinner.setSelection(position);
                            }
                        });
                    }
                } catch (NumberParseException e) {
                }
            }
        };
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Make sure that the changes are not made by this TextWatcher
        // recursively. If formatting is already being stopped, there is no
        // more to do.
        if (mSelfChange || mStopFormatting) {
            return;
        }

        // If a separator is being deleted, we will stop formatting the input
        // text except the newly entered texts. The separator could
        // be the automatically inserted ones by the formatter or the ones
        // entered by the user.
        if (count > 0 && hasSeparator(s, start, count)) {
            // count > 0 means existing characters are about to be removed or replaced.
            stopFormatting();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mSelfChange || mStopFormatting) {
            return;
        }

        // Here count is the number of newly inserted characters, so typing a separator also stops
        // formatting.
        if (count > 0 && hasSeparator(s, start, count)) {
            stopFormatting();
        }
    }

    /**
     * The stop flag is reset before the self-change check. Trace for a user clearing the field:
     * length 0 clears mStopFormatting, then "+" is inserted; the nested callback sees mSelfChange
     * and returns; the outer call then reports "+".
     */
    public synchronized void afterTextChanged(Editable s) {
        // Make sure that the changes are not made by this TextWatcher
        // recursively.
        if (mStopFormatting) {
            // Restart the formatting when all texts were deleted.
            mStopFormatting = (s.length() != 0);
        }
        if (mSelfChange) {
            return;
        }
        if (s.length() == 0) {
            mSelfChange = true;
            s.insert(0, "+");
            mSelfChange = false;
        }
        if (mOnPhoneChangedListener != null) {
            mOnPhoneChangedListener.onPhoneChanged(s.toString());
        }
    }

    /**
     * Each non-separator is fed to the formatter only after the next one is found; the last is fed
     * after the loop. Returns null when there are none. Trace for "+1 650" with cursor 3: curIndex
     * 2 is the space, so hasCursor is set there and '1' is fed with its position remembered.
     */
    private String reformat(CharSequence s, int cursor) {
        // The index of char to the leftward the cursor.
        int curIndex = cursor - 1;
        String formatted = null;
        mFormatter.clear();
        char lastNonSeparator = 0;
        boolean hasCursor = false;
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(c)) {
                if (lastNonSeparator != 0) {
                    formatted = getFormattedNumber(lastNonSeparator, hasCursor);
                    hasCursor = false;
                }
                lastNonSeparator = c;
            }
            if (i == curIndex) {
                hasCursor = true;
            }
        }
        if (lastNonSeparator != 0) {
            formatted = getFormattedNumber(lastNonSeparator, hasCursor);
        }
        return formatted;
    }

    private String getFormattedNumber(char lastNonSeparator, boolean hasCursor) {
        return hasCursor ? mFormatter.inputDigitAndRememberPosition(lastNonSeparator)
                : mFormatter.inputDigit(lastNonSeparator);
    }

    /**
     * Clearing the formatter drops the digits already fed, so formatting restarts from empty.
     */
    private void stopFormatting() {
        mStopFormatting = true;
        mFormatter.clear();
    }

    /**
     * Checks only the range [start, start + count). Anything PhoneNumberUtils does not treat as a
     * non-separator counts as a separator.
     */
    private boolean hasSeparator(CharSequence s, int start, int count) {
        for (int i = start; i < start + count; i++) {
            char c = s.charAt(i);
            if (!PhoneNumberUtils.isNonSeparator(c)) {
                return true;
            }
        }
        return false;
    }

}
