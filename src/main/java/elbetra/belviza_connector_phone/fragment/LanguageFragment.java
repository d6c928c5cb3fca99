/*
 * Lists the three supported languages in a vertical list, colours the row that matches the current
 * locale, and saves the tapped row's locale to preferences. Tapping a row writes the language and
 * country codes to the "Setting" preferences, then opens SplashActivity and finishes the current
 * activity. The list and the map are filled together on each view creation. The adapter finds a
 * row's Locale by its display text, for both the highlight and the click.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.SplashActivity;
import elbetra.belviza_connector_phone.base.BaseNavActivity;

public class LanguageFragment extends Fragment {

    /**
     * Display names in row order; the adapter indexes this list by position, so its order is the
     * on-screen order and its size is the row count.
     */
    private ArrayList<String> Languagelist = new ArrayList<>();
    /**
     * Maps each display name to its Locale. Both lookups in the adapter use the row's text as the
     * key, so keys must equal the list entries exactly.
     */
    private HashMap<String,Locale> MapLanguage = new HashMap<>();
    private RecyclerView mRecyclerView;
    private CustomAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list outlives the view, and onViewCreated runs again when the view is recreated, so
        // it is emptied first; otherwise the three names would be appended again. The map needs no
        // clearing because put replaces an existing key.
        Languagelist.clear();
        Languagelist.add(getResources().getString(R.string.language_traditional_chinese));
        Languagelist.add(getResources().getString(R.string.language_simplified_chinese));
        Languagelist.add(getResources().getString(R.string.language_english));

        MapLanguage.put(getResources().getString(R.string.language_traditional_chinese),Locale.TRADITIONAL_CHINESE);
        MapLanguage.put(getResources().getString(R.string.language_simplified_chinese),Locale.SIMPLIFIED_CHINESE);
        MapLanguage.put(getResources().getString(R.string.language_english),Locale.ENGLISH);

        mAdapter = new CustomAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnClick(Locale locale) {
                // Locale codes are stored as two strings, e.g. Locale.TRADITIONAL_CHINESE gives
                // "zh" and "TW", and Locale.ENGLISH gives "en" and an empty country. commit writes
                // synchronously, so the values are saved before the next activity starts.
                SharedPreferences sharedPref = getActivity().getSharedPreferences("Setting",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getResources().getString(R.string.perferences_language), locale.getLanguage());
                editor.putString(getResources().getString(R.string.perferences_country), locale.getCountry());
                editor.commit();

                // Finishing after starting SplashActivity rebuilds the UI in a fresh activity
                // instead of leaving this screen in the old language.
                Intent intent = new Intent();
                intent.setClass(getActivity() , SplashActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The action bar is only reset and titled when the host is a BaseNavActivity; other hosts
        // are left untouched.
        if(getActivity() instanceof BaseNavActivity) {
            BaseNavActivity baseNavActivity = (BaseNavActivity) getActivity();
            baseNavActivity.getCustomActionBar().defaultActionBar();

            baseNavActivity = (BaseNavActivity) getActivity();
            baseNavActivity.getCustomActionBar().setTitle(getResources().getString(R.string.language_title));
        }
    }

    private class CustomAdapter extends RecyclerView.Adapter{
        private OnItemClickListener mListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_language, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if(holder instanceof LanguageViewHolder){
                final String language = Languagelist.get(position);
                LanguageViewHolder languageViewHolder = (LanguageViewHolder)holder;
                languageViewHolder.title.setText(Languagelist.get(position));

                // Locale.equals compares language, country and variant, so a device set to en_US
                // does not match Locale.ENGLISH, which has no country. In that case no row is
                // coloured.
                if(getResources().getConfiguration().locale.equals(MapLanguage.get(language))){
                    languageViewHolder.title.setTextColor(Color.parseColor("#FF2DA1A2"));
                }else{
                    languageViewHolder.title.setTextColor(Color.parseColor("#b1afb1"));
                }

                // The listener is set again on every bind because recycled holders move between
                // rows, and it captures this bind's text. With no listener set, taps do nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.OnClick(MapLanguage.get(language));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return Languagelist.size();
        }
    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public LanguageViewHolder(View itemView) {
            super(itemView);

            this.title = (TextView)itemView.findViewById(R.id.tv_language);
        }
    }

    private interface OnItemClickListener{
        void OnClick(Locale locale);
    }

}
