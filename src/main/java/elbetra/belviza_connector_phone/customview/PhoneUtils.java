package elbetra.belviza_connector_phone.customview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class PhoneUtils {

    /**
     * returns country region extracted from phone and operator sim info
     * String result must be in upper case, null if not found
     */
    static public String getCountryRegionFromPhone(Context context) {
        String result = null;
        TelephonyManager manager = null; 

        // Without READ_PHONE_STATE the manager stays null. Both SIM-based steps are then skipped,
        // and only the locale is used.
        if(PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        // try to extract it from the phone number
        if(manager != null) {
            String phone = manager.getLine1Number();
            // Empty or all-zero line numbers, such as "0000", are skipped rather than parsed.
            if(!TextUtils.isEmpty(phone) && !phone.matches("^0*$")) {
                result = parseNumber(phone);
            }
        }

        // fall back to the operator's iso country code
        if(result == null) {
            if(manager != null) {
                // The operator code comes back as a lower-case ISO country code. The final
                // toUpperCase makes it match the other sources.
                result = manager.getNetworkCountryIso();
            }

            // fall back to the phone language and country
            if(TextUtils.isEmpty(result)) {
                result = context.getResources().getConfiguration().locale.getCountry();
            }
        }

        if(result != null) {
            return result.toUpperCase();
        }

        return null;
    }

    /**
     * parse number and return region as string, null if not valid
     */
    static private String parseNumber(String number) {
        if(number == null) {
            return null;
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        String result = null;
        try {
            // With a null default region, only numbers in international form starting with '+'
            // parse. Other numbers throw, which gives null here and moves on to the operator code.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(number, null);
            // Returns null when no region matches the number.
            result = phoneUtil.getRegionCodeForNumber(phoneNumber);
        }
        catch(NumberParseException e) {
            return null;
        }

        if(result == null) {
            return null;
        }

        return result;
    }
}
