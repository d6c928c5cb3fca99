/*
 * Shows a list of app connections in a RecyclerView built through data binding, with a single
 * Facebook Live row for now. Tapping a row pushes a FacebookLiveFragment through
 * replaceFragmentToStack from BaseNavFragment, and onCreateActionBar gives the default bar with
 * the connections title.
 */
package elbetra.belviza_connector_phone.fragment;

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
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.FragmentAppsConnectionBinding;

public class AppsConnectionFragment extends BaseNavFragment {
    private FragmentAppsConnectionBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because init, run later from onViewCreated, reaches the RecyclerView
        // through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apps_connection, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.main_icons_connection));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {

        // Each Item pairs a drawable with a label; row order here is the order shown on screen.
        ArrayList<ListAdapter.Item> items = new ArrayList<>();
        items.add(new ListAdapter.Item(R.drawable.fb_live, getString(R.string.apps_connection_fblive)));

        ListAdapter adapter = new ListAdapter(items);
        binding.recycleView.setAdapter(adapter);
        binding.recycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter.setItemClickListener(new ItemClickListener() {
            // The position is not checked, so every row opens Facebook Live; adding rows needs a
            // switch on position here.
            @Override
            public void onItemClick(int position) {
                FacebookLiveFragment fragment = new FacebookLiveFragment();
                replaceFragmentToStack(fragment);
            }
        });
    }
}
