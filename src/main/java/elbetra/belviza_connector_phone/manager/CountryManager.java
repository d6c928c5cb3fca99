package elbetra.belviza_connector_phone.manager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.utils.LogUtil;

/**
 * The countries of assets/countries.dat, read once. List positions equal MCountry.getNum().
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
            ArrayList<MCountry> list = new ArrayList<>(233);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open("countries.dat"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    list.add(new MCountry(context, line, list.size()));
                }
            } catch (IOException e) {
                LogUtil.i("CountryManager", "countries.dat: " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            mCountries = list;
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
        ArrayList<MCountry> countries = getAllCountry(context);
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName();
        }
        return names;
    }

    /** "name (+code)" per country, in list order: the dial-code picker's rows. */
    public String[] getAllCountryISO(Context context) {
        ArrayList<MCountry> countries = getAllCountry(context);
        String[] rows = new String[countries.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = countries.get(i).getName() + " (" + countries.get(i).getCountryCodeStr() + ")";
        }
        return rows;
    }
}
