/*
 * Works out the device's two-letter country code by trying sources in turn: the region of the
 * SIM's own phone number, then the network's country, then the system locale. Whichever source
 * answers, the code is returned upper-cased.
 */
package elbetra.belviza_connector_phone.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneUtils {

    /**
     * 디바이스 국가코드
     */
    public static String getCountryRegionFromPhone(Context context) {
        TelephonyManager telephonyManager = null;
        // The telephony manager is fetched only when READ_PHONE_STATE is granted; without it the
        // number and network steps are skipped and the locale decides.
        if ( context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        String countryIso = null;

        if (telephonyManager != null) {
            String telephoneNumber = telephonyManager.getLine1Number();

            //보유번호
            if ( !TextUtils.isEmpty(telephoneNumber) && !telephoneNumber.matches("^0*$")) {
                countryIso = parseNumber(telephoneNumber);
            }
        }

        //No telephone number, switch to other API
        if (countryIso == null) {
            if( telephonyManager != null ) {
                countryIso = telephonyManager.getNetworkCountryIso();
            }
            // The locale is used when the network gives no ISO code or an empty one.
            if (TextUtils.isEmpty(countryIso)) {
                //System Locale?
                countryIso = context.getResources().getConfiguration().locale.getCountry();
            }
        }

        return countryIso != null ? countryIso.toUpperCase() : null;
    }

    /**
     * Parse read-in telephone number to its region code, or null if it cannot be parsed
     */
    private static java.lang.String parseNumber(java.lang.String telephoneNumber) {
        if (telephoneNumber == null) {
            return null;
        }

        //Generate PhoneNumberUtil instance
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneNumberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        String countryIso;
        try {
            // A null default region means only numbers in international form with a leading "+"
            // parse; a local number throws and yields null, so the network step takes over.
            countryIso = phoneNumberUtil.getRegionCodeForNumber(phoneNumberUtil.parse(telephoneNumber, null));
        } catch ( NumberParseException e) {
            countryIso =null;
        }
        return (countryIso != null ? countryIso : null);
    }
}
