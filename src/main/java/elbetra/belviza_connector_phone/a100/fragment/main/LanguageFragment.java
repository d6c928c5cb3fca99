/*
 * Lets the user pick the app language from three fixed rows. When the list is built, the current
 * language from LanguageManger decides which row shows as selected. A tap saves the matching
 * Locale and applies it to the hosting activity. It then clears the fragment back stack and
 * restarts the main page, so the screens are rebuilt in the new language.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.LanguageListAdapter;
import elbetra.belviza_connector_phone.a100.adapter.ListAdapter;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.MainSettingFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.LanguageManger;

public class LanguageFragment extends BaseNavFragment {

    MainSettingFragmentBinding binding;
    private static final String TAG = "LanguageFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.main_setting_fragment, container, false);
        return binding.getRoot();
    }

    /**
     * Called through BaseNavFragment to set up the shared action bar, so this fragment does not
     * fetch the bar itself.
     */
    @Override
    public void onCreateActionBar(CustomActionBar customActionBar) {
        customActionBar.defaultActionBar();
        customActionBar.setTitle(getResources().getString(R.string.language_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init(){
        // Row order is a contract shared with the switch and the click handler below: 0 is
        // English, 1 Simplified Chinese and 2 Traditional Chinese, so reordering these adds means
        // changing both.
        ArrayList<ListAdapter.Item> languageItems = new ArrayList<>();
        languageItems.add(new ListAdapter.Item(getString(R.string.language_english)));
        languageItems.add(new ListAdapter.Item(getString(R.string.language_simplified_chinese)));
        languageItems.add(new ListAdapter.Item(getString(R.string.language_traditional_chinese)));

        LanguageListAdapter mAdapter = new LanguageListAdapter(languageItems);

        int selectPos = 0;
        // For example, TC selects row 2 and SC row 1, while English or any other value falls
        // through to row 0.
        switch (LanguageManger.getCurrentLanguage()){
            case TC:
                selectPos = 2;
                break;
            case SC:
                selectPos = 1;
                break;
            default:
                selectPos=0;
                break;
        }
        mAdapter.setSelectIndex(selectPos);

        binding.recycleView.setAdapter(mAdapter);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A position outside 0 to 2 saves nothing, yet the configuration update and
                // restart below still run with the previously saved language.
                if(position==0){
                    LanguageManger.SaveLanguage(Locale.ENGLISH);
                }else if(position==2){
                    LanguageManger.SaveLanguage(Locale.TRADITIONAL_CHINESE);
                }else if(position==1){
                    LanguageManger.SaveLanguage(Locale.SIMPLIFIED_CHINESE);
                }

                // The saved locale is applied to the activity first, then every stacked fragment
                // is dropped, so none from the old language is left to go back to before the main
                // page restarts.
                LanguageManger.UpdateAppLanuageConfiguration(getBaseNavActivity());
                getBaseNavActivity().clearAllFragmentBackStack();
                BaseNavActivity.restartMainPage(getBaseNavActivity());
            }
        });
    }
}
