// Stand-in for the flags library (com.michaelfotiadis.androidflags): an ImageView showing the flag
// of an ISO country code, taken from the app's drawable flag_<iso>. It starts on the device
// locale's country.
package com.michaelfotiadis.androidflags;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Locale;

public class FlagImageView extends ImageView {
    private String countryCode;

    public FlagImageView(Context context) {
        super(context);
        setCountryCode(Locale.getDefault().getCountry());
    }

    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCountryCode(Locale.getDefault().getCountry());
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        int resId = countryCode == null ? 0 : getResources().getIdentifier(
                "flag_" + countryCode.toLowerCase(Locale.US), "drawable", getContext().getPackageName());
        setImageResource(resId);
    }

    public String getCountryCode() {
        return countryCode;
    }
}
