/*
 * Shows the main screen's list of glasses functions. Once the view exists, it sets the shared
 * action bar's title and then fills the list from the device model that DeviceModelFactory returns
 * for the Vader device. Tapping a row passes that row's mode and the same Vader device to the
 * adapter's static ActionControlByType, which also gets the hosting activity.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.GlassesFunctionalitiesFragmentBinding;

public class GlassesFunctionalitiesFragment extends Fragment {
    private GlassesFunctionalitiesFragmentBinding binding;
    private  MyGlassesFucntionAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.glasses_functionalities_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBar();
        init();
    }

    public void setActionBar(){
        // The bar is changed only when the host is a BaseNavActivity, and it comes from a static
        // accessor rather than from the host instance.
        if (getActivity() instanceof BaseNavActivity) {

            CustomActionBar customActionBar = BaseNavActivity.getCustomActionBar();
            customActionBar.defaultActionBar();
            customActionBar.setTitle(getResources().getString(R.string.main_title));

        }

    }
    private void init(){
        // The device is fixed to Vader here and again in the click handler, so changing one
        // without the other would make the list and its actions refer to different devices.
        BaseDeviceModel  baseDeviceModel = DeviceModelFactory.getItem(BaseDeviceModel.Device.Vader);
        mAdapter = new MyGlassesFucntionAdapter(getResources(),baseDeviceModel);
        binding.functionList.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The host activity is cast to BaseNavActivity with no instanceof check, so the
                // fragment must be hosted by one or the cast throws ClassCastException.
                MyGlassesFucntionAdapter.ActionControlByType((BaseNavActivity) getActivity(),mAdapter.getItem(position).getMode(), BaseDeviceModel.Device.Vader);
            }
        });
    }
}
