/*
 * Settings screen that lists four fixed rows in a vertical RecyclerView: language, change
 * password, terms and conditions, and privacy policy. A row's position picks its action. The first
 * two push a new fragment onto the back stack, and the last two open web pages through
 * WebViewManager. Both the close item in the action bar and the back button restart the main page
 * rather than popping back.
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

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.ListAdapter;
import elbetra.belviza_connector_phone.a100.fragment.membership.ChangePasswordFragment;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.MainSettingFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.WebViewManager;

public class SettingFragment extends BaseNavFragment {
    private final static String TAG = "SettingFragment";
    MainSettingFragmentBinding binding;

    public SettingFragment() {
    }




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.main_setting_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.menu_mad_setting));
        // The "close" key given here must match the string tested in the click listener.
        actionBar.addLeftSideMenuItemOriginal(R.drawable.icon_close_white, "close");
        actionBar.setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
            @Override
            public void OnClickItem(String key) {

                if(key.equals("close")){

                    getBaseNavActivity().restartMainPage(getActivity());
                }

            }
        });

    }


    @Override
    public boolean onBackPressed() {
        // Back does the same as the close item, so leaving settings always rebuilds the main page.
        getBaseNavActivity().restartMainPage(getActivity());
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();

    }

    private void init() {

        // The order of these adds sets the positions tested in the click listener; inserting or
        // reordering rows shifts every handler.
        ArrayList<ListAdapter.Item> items = new ArrayList<>();
        items.add(new ListAdapter.Item(getString(R.string.language_title)));
        items.add(new ListAdapter.Item(getString(R.string.change_password)));
        items.add(new ListAdapter.Item(getString(R.string.settings_term_and_confitions)));
        items.add(new ListAdapter.Item(getString(R.string.settings_privacy_policy)));
        ListAdapter myAdapter = new ListAdapter(items);
        binding.recycleView.setAdapter(myAdapter);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        myAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside 0 to 3 do nothing.
                if (position == 0) {
                    onClickLangauage();
                }else if(position == 1){
                    onClickChangePassword();
                }else if(position == 2){
                    onClickTAC();
                }else if(position == 3){
                    onClickPrivacyPolicy();
                }

            }
        });

    }

    private void onClickLangauage() {
        // Each click pushes a new instance, so repeated taps stack separate copies.
        replaceFragmentToStack(new LanguageFragment());

    }

    private void onClickChangePassword(){
        replaceFragmentToStack(new ChangePasswordFragment());

    }

    private void onClickTAC(){
        WebViewManager.openMadTAC(getBaseNavActivity());
    }

    private void onClickPrivacyPolicy(){
        WebViewManager.openPrivacyPolicy(getBaseNavActivity());
    }
}
