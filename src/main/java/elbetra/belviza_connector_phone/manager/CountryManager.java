package elbetra.belviza_connector_phone.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.model.MCountry;

/**
 * The countries of assets/countries.dat (BaseApplication reads them), kept once. List positions
 * equal MCountry.getNum().
 */
public class CountryManager {
    private static CountryManager sInstance;
    private ArrayList<MCountry> mCountries;

    public static synchronized CountryManager getInstance() {
        if (sInstance == null) {
            sInstance = new CountryManager();
        }
        return sInstance;
    }

    public synchronized ArrayList<MCountry> getAllCountry(Context context) {
        if (mCountries == null) {
            mCountries = BaseApplication.getAllCountryArrayList();
        }
        return mCountries;
    }

    /**
     * The country whose ISO code is iso (any case), or null.
     */
    public MCountry findCountry(Context context, String iso) {
        if (iso == null) {
            return null;
        }
        for (MCountry country : getAllCountry(context)) {
            if (country.getCountryISO().equalsIgnoreCase(iso)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The country of the device's locale, else the first in the list.
     */
    public MCountry findCurrentCountry(Context context) {
        MCountry country = findCountry(context, Locale.getDefault().getCountry());
        return country != null ? country : getAllCountry(context).get(0);
    }

    /** Country names, in list order. */
    public String[] getAllCountryStringList(Context context) {
        return BaseApplication.getAllCountryStringList();
    }

    /** "name (+code)" per country, in list order: the dial-code picker's rows. */
    public String[] getAllCountryISO(Context context) {
        return BaseApplication.getAllCountryISO();
    }
}
