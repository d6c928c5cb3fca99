/*
 * Shows the list of functions for one glasses device, with an information header and a bottom
 * spacer. The factory methods fill a temporary MyGlassInformationViewModel and store it as the
 * fragment arguments through convertToBundle. onViewCreated rebuilds a fresh model from those
 * arguments, and init then builds the adapter from the model's deviceModel. The header's info
 * icon, and an action-bar item shown only when the device has a serial number, both open
 * MyGlassInformationFragment with the same model instance.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;
import elbetra.belviza_connector_phone.a100.customview.main.MyGlassesFunctionalitiesHeader;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.MyGlassesFunctionalitiesFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.model.MDevice;

public class MyGlassesFunctionalitiesFragment extends BaseNavFragment {
    MyGlassesFunctionalitiesFragmentBinding binding;
    MyGlassesFucntionAdapter myAdapter;
    MyGlassInformationViewModel mDataModel;
    MyGlassesFunctionalitiesHeader mHeader;
    /**
     * The device model comes from the device's model number; when the factory finds none, the type
     * falls back to Ares so the bundle still holds a valid type.
     */
    public static MyGlassesFunctionalitiesFragment createByDevice( MDevice device, boolean isActive) {
        MyGlassesFunctionalitiesFragment fragment = new MyGlassesFunctionalitiesFragment();
        // A null navigator is fine because this model only carries values into the bundle and
        // makes no requests.
        MyGlassInformationViewModel model = new MyGlassInformationViewModel(null);
        BaseDeviceModel deviceModel = DeviceModelFactory.getItem(device.getModelNo());
        if(deviceModel!=null){
            model.type = deviceModel.getType();
        }else{
            model.type = BaseDeviceModel.Device.Ares;
        }
        model.setActive(isActive);
        model.device = device;

        fragment.setArguments(model.convertToBundle());
        return fragment;

    }

    /**
     * No device is set and the active flag keeps its default of true, so this screen shows no
     * device details and gets no info menu item.
     */
    public static MyGlassesFunctionalitiesFragment createByOtherDevice( BaseDeviceModel.Device type) {
        MyGlassesFunctionalitiesFragment fragment = new MyGlassesFunctionalitiesFragment();
        MyGlassInformationViewModel model = new MyGlassInformationViewModel(null);

        model.type = type;



        fragment.setArguments(model.convertToBundle());
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.my_glasses_functionalities_fragment, container, false);

        return binding.getRoot();
    }


    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        if(mDataModel!=null){
            if(mDataModel.device!=null){
                   // The info item appears only for a real device with a non-empty serial number,
                   // which excludes fragments made by createByOtherDevice.
                   if(!TextUtils.isEmpty(mDataModel.device.getSerialNo())){
                       actionBar.addRightSideMenuItem(R.drawable.icons_info,"edit");
                       // The listener checks for the "edit" key, which must match the key given to
                       // addRightSideMenuItem.
                       actionBar.setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                           @Override
                           public void OnClickItem(String key) {
                               if(key.equals("edit")){
                                   onClickDeivceInfo();
                               }
                           }
                       });
                   }
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The model is assigned before super.onViewCreated, so it is already set for anything
            // the base class does during that call.
            mDataModel = new MyGlassInformationViewModel(null, bundle);
        } else {
            // Without arguments, type and deviceModel stay null, so the adapter below receives a
            // null device model.
            mDataModel = new MyGlassInformationViewModel(null);
        }
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        myAdapter = new MyGlassesFucntionAdapter(getResources(), mDataModel.deviceModel);
        // The header and footer are attached before the adapter is set, and the adapter's default
        // click handling goes to the hosting navigation activity.
        binding.functionList.addHeaderView(getHeaderView());
        binding.functionList.addFooterView(getFooterView());
        binding.functionList.setAdapter(myAdapter);
        myAdapter.setDefaultItemClickListener(getBaseNavActivity());
    }

    private View getHeaderView() {
        mHeader = new MyGlassesFunctionalitiesHeader(getActivity());
        mHeader.getViewHolder().imvDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeivceInfo();
            }
        });
        // The header gets the whole model, so it reads device, type and active state from the same
        // object that the info screen later receives.
        mHeader.getViewHolder().setData(mDataModel);
        return mHeader.getRoot();
    }

    private void onClickDeivceInfo() {
        replaceFragmentToStack(MyGlassInformationFragment.create(mDataModel));

    }

    /**
     * The footer is an empty view of fixed height, giving blank space after the last function row.
     */
    private View getFooterView() {
        View view = new View(getContext());
        int height = getResources().getDimensionPixelOffset(R.dimen._50sdp);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }


}
