/*
 * Checks the text of sign-up and profile form fields and returns a localized error message, or an
 * empty string when the value passes. Callers pass Resources so each failure can be turned into
 * its string resource. Email and phone format checks are handed off to MemberShipManager. Name
 * checks share one private helper that only swaps in the error resources for first, last or nick
 * name.
 */
package elbetra.belviza_connector_phone.manager;

import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;

import elbetra.belviza_connector_phone.R;

public class ValidateManager {

    private static final int NAME_MAX_LEUNGTH = 20;
    /**
     * Passwords must be 8 to 20 characters inclusive; names longer than 20 characters fail in
     * validateName.
     */
    private static final int PASSWORD_MAX_LENGTH = 20;
    private static final int PASSWORD_MIN_LENGTH = 8;

    /**
     * Only checks for null or no characters and then returns the email-empty resource string; any
     * other content, even whitespace, returns an empty string.
     */
    public static String validateEmptyField(Resources res, Editable value) {
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return res.getString(R.string.error_email_empty);
        } else
            return "";
    }

    /**
     * Emptiness is checked first, so MemberShipManager.isPhoneNumberValid is called only with
     * non-empty text; regionCode is passed to it unchanged for the format check.
     */
    public static String validatePhoneNumber(Resources res, String value, String regionCode) {
        String errorMsg = "";
        if (value != null && !TextUtils.isEmpty(value.toString())) {
            if (!MemberShipManager.isPhoneNumberValid(value.toString(), regionCode))
                errorMsg = res.getString(R.string.error_invalid_phone_number);
        } else {
            errorMsg = res.getString(R.string.error_phone_empty);
        }
        return errorMsg;
    }

    /**
     * The empty check runs before the format check, so at most one message comes back and an empty
     * field never reaches isEmailValid.
     */
    public static String validateEmail(Resources res, Editable value) {
        String errorMsg = "";
        if (value == null || TextUtils.isEmpty(value.toString())) {
            errorMsg = res.getString(R.string.error_email_empty);
        } else if (!MemberShipManager.isEmailValid(value.toString())) {
            errorMsg = res.getString(R.string.error_invalid_email_address);
        }
        return errorMsg;
    }

    /**
     * Length is the Editable's character count: 7 characters gives too-short, 21 gives too-long,
     * and 8 or 20 pass.
     */
    public static String validatePassword(Resources res, Editable password) {
        String errorMsg = "";
        if (password == null || TextUtils.isEmpty(password.toString())) {
            errorMsg = res.getString(R.string.error_password_empty);
        } else if (password.length() < PASSWORD_MIN_LENGTH) {
            errorMsg = res.getString(R.string.error_password_too_short);
        } else if (password.length() > PASSWORD_MAX_LENGTH) {
            errorMsg = res.getString(R.string.error_password_too_long);
        }
        return errorMsg;
    }

    /**
     * A null or empty value in either field yields the password-empty message before any
     * comparison; the match itself is an exact, case-sensitive String.equals.
     */
    public static String validateMatchPassword(Resources res, Editable password, Editable cfmPassword) {
        String errorMsg = "";
        if (password == null || cfmPassword == null || TextUtils.isEmpty(password.toString())
                || TextUtils.isEmpty(cfmPassword.toString())) {
            errorMsg = res.getString(R.string.error_password_empty);
        } else if (!password.toString().equals(cfmPassword.toString())) {
            errorMsg = res.getString(R.string.error_password_does_not_match);
        }
        return errorMsg;
    }

    public static String validateFirstName(Resources res, Editable value) {
        return validateName(res, value, R.string.error_firstname_empty, R.string.error_firstname_too_long);
    }

    public static String validateLastName(Resources res, Editable value) {
        return validateName(res, value, R.string.error_lastname_empty, R.string.error_lastname_too_long);
    }

    public static String validateNickName(Resources res, Editable value) {
        return validateName(res, value, R.string.error_nickname_empty, R.string.error_nickname_too_long);
    }

    /**
     * The too-long check runs after the empty check and overwrites its result; a 25-character
     * value returns errorLong, while an empty value has length 0 and can only give errorEmpty.
     */
    private static String validateName(Resources res, Editable value, int errorEmpty, int errorLong) {
        String errorMsg = "";
        if (value == null || TextUtils.isEmpty(value.toString())) {
            errorMsg = res.getString(errorEmpty);
        }
        if (value != null && value.length() > NAME_MAX_LEUNGTH) {
            errorMsg = res.getString(errorLong);
        }
        return errorMsg;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null value also returns the birthday-empty
     * message.
     */
    public static String validateBirthday(Resources res, Editable value) {
        if (TextUtils.isEmpty(value)) {
            return res.getString(R.string.error_birthday_empty);
        } else {
            return "";
        }
    }

    /**
     * As with birthday, a null or empty value returns the gender-empty message and anything else
     * passes.
     */
    public static String validateGender(Resources res, Editable value) {
        if (TextUtils.isEmpty(value)) {
            return res.getString(R.string.error_gender_empty);
        } else {
            return "";
        }
    }
}
