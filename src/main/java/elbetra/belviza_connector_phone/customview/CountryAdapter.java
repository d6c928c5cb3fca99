/*
 * Feeds MCountry items to a spinner, with the type constant choosing between country-style and
 * phone-style layouts. Drop-down rows cache their views in a ViewHolder and show name, code string
 * and flag. The closed spinner view shows "name ( +code)" without the flag for country types, or
 * the code string with the flag for phone types.
 */
package elbetra.belviza_connector_phone.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.model.MCountry;

public class CountryAdapter extends ArrayAdapter<MCountry> {
    private LayoutInflater mLayoutInflater;
    /**
     * Types 11 and 12 select the country layouts and 13 and 14 select the phone layouts.
     */
    public static final int TYPE_ACCOUNT_OVER_VIEW_COUNTRY = 11;
    public static final int TYPE_SIGNUP_COUNTRY = 12;
    public static final int TYPE_ACCOUNT_OVER_VIEW_PHONE = 13;
    public static final int TYPE_SIGNUP_PHONE = 14;

    private int mtype;
    public CountryAdapter(Context context, int type) {
        // Resource 0 is passed because both get*View methods inflate their own layouts.
        super(context, 0);

        mLayoutInflater = LayoutInflater.from(context);
        mtype = type;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        View view;
        // A holder is built only when a row is inflated and stored as its tag; a recycled row
        // reads the holder back instead of calling findViewById again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if(mtype == TYPE_ACCOUNT_OVER_VIEW_COUNTRY || mtype == TYPE_SIGNUP_COUNTRY)
                view = mLayoutInflater.inflate(R.layout.spinner_country_drop, parent, false);
            else
                view = mLayoutInflater.inflate(R.layout.spinner_phone_drop, parent, false);

            viewHolder.mImageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.mNameView = (TextView) view.findViewById(R.id.country_name);
            viewHolder.mCodeView = (TextView) view.findViewById(R.id.country_code);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        MCountry item = getItem(position);
        // A null item leaves a recycled row showing its previous country.
        if (item!= null) {
            viewHolder.mNameView.setText(item.getName());
            viewHolder.mCodeView.setText(item.getCountryCodeStr());
            viewHolder.mImageView.setImageResource(item.getResId());
        }

        return view;
    }


    @Override
    public View getView(int position, View hintView, ViewGroup parent) {
        View view;
        MCountry country = getItem(position);
        // Inflating with a null parent means the layout root's own layout params are not applied.
        if (hintView == null) {
            if(mtype == TYPE_ACCOUNT_OVER_VIEW_COUNTRY || mtype == TYPE_SIGNUP_COUNTRY)
                view = mLayoutInflater.inflate(R.layout.spinner_country_item, null);
            else
                view = mLayoutInflater.inflate(R.layout.spinner_phone_item, null);
        } else {
            view = hintView;
        }

        ImageView flag_img = (ImageView) view.findViewById(R.id.image);
        // Unlike getDropDownView, this has no null check on the item.
        flag_img.setImageResource(country.getResId());

        CheckedTextView change_tv = (CheckedTextView) view.findViewById(R.id.tv_country);

        // Both branches set the same gray, so the text color is #848484 for every type.
        if(mtype == TYPE_ACCOUNT_OVER_VIEW_COUNTRY || mtype == TYPE_ACCOUNT_OVER_VIEW_PHONE)
            change_tv.setTextColor(Color.parseColor("#848484"));
        else
            change_tv.setTextColor(Color.parseColor("#848484"));

        if(mtype == TYPE_ACCOUNT_OVER_VIEW_COUNTRY || mtype == TYPE_SIGNUP_COUNTRY) {
            // For example, name "France" and code 33 give "France ( +33)".
            change_tv.setText(country.getName() + " ( +" + country.getCountryCode() + ")");
            flag_img.setVisibility(View.GONE);
        }
        else {
            change_tv.setText(country.getCountryCodeStr());
            flag_img.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private static class ViewHolder {
        public TextView mNameView;
        public ImageView mImageView;
        public TextView mCodeView;
    }

}
