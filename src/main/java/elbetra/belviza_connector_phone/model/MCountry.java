package elbetra.belviza_connector_phone.model;

import android.content.Context;

import java.util.Locale;

/**
 * One line of assets/countries.dat: "name,iso,callingCode[,priority]", e.g. "Hong Kong,hk,852".
 * num is the line index, so it is also the country's position in every country list. Priority 0
 * (the default) marks the main country of a calling code that several countries share. The flag
 * is the drawable flag_<iso>.
 */
public class MCountry {
    private int num;
    private String name;
    private String countryISO;
    private int countryCode;
    private String countryCodeStr;
    private int priority;
    private int resId;

    public MCountry(Context context, String line, int num) {
        String[] data = line.split(",");
        this.num = num;
        this.name = data[0];
        this.countryISO = data[1];
        this.countryCode = Integer.parseInt(data[2].trim());
        this.countryCodeStr = "+" + countryCode;
        if (data.length > 3) {
            this.priority = Integer.parseInt(data[3].trim());
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resId = app.getResources().getIdentifier("flag_" + countryISO.toLowerCase(Locale.US), "drawable", app.getPackageName());
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public String getCountryCodeStr() {
        return countryCodeStr;
    }

    public int getPriority() {
        return priority;
    }

    public int getResId() {
        return resId;
    }
}
