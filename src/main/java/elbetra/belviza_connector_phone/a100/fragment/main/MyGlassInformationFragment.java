/*
 * Shows details for one pair of glasses and lets the user open an unlock QR code page. init
 * rebuilds a MyGlassInformationViewModel from the arguments made by convertToBundle. fillData then
 * shows the local device fields with placeholders, and CheckWarranty requests server data that
 * arrives through onDataChange and overwrites them. The last response is kept in mResponseData so
 * that the unlock button can prefer the server's unlock code.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.mediaTransfer.util.Util;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeFragmentFactory;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.MyGlassesInformationFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.ErrorMessageManager;
import elbetra.belviza_connector_phone.model.MUnlockCode;
import elbetra.belviza_connector_phone.network.TimeFormat;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.GetInformationDeviceResponse;

public class MyGlassInformationFragment extends BaseNavFragment implements MyGlassInformationNavgator{

    MyGlassInformationViewModel mDataModel;
    MyGlassesInformationFragmentBinding binding;
    GetInformationDeviceResponse mResponseData;

    /**
     * Loaded in onCreateView, since getString needs the fragment attached to a context.
     */
    private String DEFAULT_NO_NETWORK;
    /**
     * Placeholder shown when a value is unknown or not yet loaded.
     */
    private String DEFAULT_VALUE = "N/A";

    public static MyGlassInformationFragment create(MyGlassInformationViewModel model) {
        MyGlassInformationFragment fragment = new MyGlassInformationFragment();
        fragment.setArguments(model.convertToBundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DEFAULT_NO_NETWORK = getString(R.string.myglassinfo_no_network);
        binding = DataBindingUtil.inflate(inflater, R.layout.my_glasses_information_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar mCustomActionBar) {
        mCustomActionBar.defaultActionBar();
        mCustomActionBar.setTitle(getResources().getString(R.string.myglassinfo_title));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {

        Bundle bundle = getArguments();

        // Without arguments the view model is built without a bundle.
        if(bundle != null) {
            mDataModel = new MyGlassInformationViewModel(this, bundle);
        } else {
            mDataModel = new MyGlassInformationViewModel(this);
        }
        
        // Runs before CheckWarranty so that local values and placeholders show while the request
        // is pending.
        fillData();
        binding.btnCancelPair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUnlockDevice();
            }
        });

        mDataModel.CheckWarranty(getContext());

    }

    private void onClickUnlockDevice() {
        MUnlockCode code = new MUnlockCode();
        MUnlockCode.Data data = new MUnlockCode.Data();

        // Uses the server's unlock code once a response with a device has arrived, otherwise the
        // code held by the local device.
        if(mResponseData != null && mResponseData.getData().getDevice() != null) {
            data.setUnlockCode(mResponseData.getData().getDevice().getUnlockCode());
        } else {
            data.setUnlockCode(mDataModel.getDevice().getUnlockCode());
        }

        code.setData(data);
        // The code is wrapped in a success-coded MUnlockCode with an empty message, the same shape
        // as an API result, before it is passed to the QR page factory.
        code.setCode(ErrorMessageManager.Error.API_SUCCESS_CODE.getValue());
        code.setMsg("");

        replaceFragmentToStack(TutorialQRCodeFragmentFactory.createUnlockQRCodePage(getResources(), code, mDataModel.getType()));
    }

    private void fillData(){
        binding.imvGlassIcon.setImageResource(mDataModel.deviceModel.getGlassSelectModelIconResId());
        binding.tvName.setText(mDataModel.device.getAlias());
        binding.tvType.setText(getString(mDataModel.deviceModel.getGlassModelName()));
        binding.tvSerialNo.setText(mDataModel.device.getSerialNo());


        // When offline, the version and warranty fields show the no-network text and the label is
        // visible. When online they show N/A until onDataChange fills them.
        if(!Util.isNetworkAvailable(getActivity())) {
            binding.tvVersion.setText(DEFAULT_NO_NETWORK);
            binding.tvWarranty.setText(DEFAULT_NO_NETWORK);
            binding.labelNoNetwork.setVisibility(View.VISIBLE);
        } else {
            binding.tvVersion.setText(DEFAULT_VALUE);
            binding.tvWarranty.setText(DEFAULT_VALUE);
            binding.labelNoNetwork.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onDataChange(GetInformationDeviceResponse response) {

        // Ignores responses that arrive after the fragment is no longer added, when its views and
        // resources may be gone.
        if(isAdded()) {
            mResponseData = response;

            GetInformationDeviceResponse.Warranty warranty = response.getData().getWarranty();
            GetInformationDeviceResponse.Device device = response.getData().getDevice();

            // Only the alias and serial come from the server; the icon and model name still come
            // from the local deviceModel.
            if(device != null) {
                binding.imvGlassIcon.setImageResource(mDataModel.deviceModel.getGlassSelectModelIconResId());
                binding.tvName.setText(device.getAlias());
                binding.tvType.setText(getString(mDataModel.deviceModel.getGlassModelName()));
                binding.tvSerialNo.setText(device.getSerial_no());
            }

            if(warranty != null) {

                if(!TextUtils.isEmpty(warranty.getFirmware())) {
                    binding.tvVersion.setText(warranty.getFirmware());
                } else {
                    binding.tvVersion.setText(DEFAULT_VALUE);
                }

                // If the date cannot be converted to a non-empty string, N/A is shown instead.
                String warrantyDate = TimeFormat.convertServerDate(getResources(), warranty.getExpired_at());

                if(!TextUtils.isEmpty(warrantyDate)) {
                    binding.tvWarranty.setText(warrantyDate);
                }  else {
                    binding.tvWarranty.setText(DEFAULT_VALUE);
                }


            } else {
                // Without warranty data only the warranty field is reset; the version keeps what
                // fillData set.
                binding.tvWarranty.setText(DEFAULT_VALUE);
            }
        }


    }

    @Override
    public void onDataFail(BaseErrorModel errorModel) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // mDataModel is null when the view is destroyed before init ran; otherwise the teardown is
        // passed on to the view model.
        if(mDataModel != null) {
            mDataModel.onDestroyView();
        }
    }
}
