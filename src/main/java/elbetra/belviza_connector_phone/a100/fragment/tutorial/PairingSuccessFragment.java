/*
 * Confirms a successful pairing. A ticket status response travels through the fragment arguments
 * as JSON via PairingSuccessViewModel. The screen shows the model icon from RegDeviceManager's
 * device model and a warranty line built from the device's expiry date. Next stores the response
 * in RegDeviceManager, clears the back stack and continues. The QR code flow goes to
 * LastTutorialFragment, the other flow to VaderTutorialPagerFragment. Back leaves the flow for
 * ManageMyGlassesFragment.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.BaseNavgator;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialPairingSuccessFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.network.TimeFormat;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class PairingSuccessFragment extends BaseNavFragment implements BaseNavgator{
	private static final String TAG = PairingSuccessFragment.class.getSimpleName();
	TutorialPairingSuccessFragmentBinding binding;
	PairingSuccessViewModel viewModel;
	BaseDeviceModel mDeviceModel;

	/**
	 * The view model here has a null navigator and is used only to pack the response and flag into
	 * arguments. fillContent rebuilds a separate instance from those arguments.
	 */
	public static PairingSuccessFragment create(CheckTicketStatusResponse data, boolean isQRCodeFlow){
		PairingSuccessViewModel viewModel = new PairingSuccessViewModel(null);
		viewModel.setData(data);
		viewModel.setQRCodeFlow(isQRCodeFlow);
		PairingSuccessFragment fragment = new PairingSuccessFragment();
		fragment.setArguments(viewModel.convertToBundle());
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_pairing_success_fragment, container, false);
		return binding.getRoot();
	}

	@Override
	public void onCreateActionBar(CustomActionBar actionBar) {
		actionBar.setTitle(getString(R.string.pairingsuccess_title));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fillContent();
	}

	private void fillContent(){
		// Rebuilt from the arguments on every view creation, with this fragment as navigator. Its
		// state therefore comes only from the bundle, not from the instance made in create.
		viewModel = PairingSuccessViewModel.getData(getArguments(), this);
		mDeviceModel = RegDeviceManager.getInstance().getDeviceModel();
		// Requires the arguments to hold a response that Gson could parse. Its inner Data supplies
		// the device and its expiry date.
		CheckTicketStatusResponse.Data data = viewModel.getData().getData();

		binding.tvTitle.setText(getString(R.string.pairingsuccess_activated));
		binding.imageCover.setImageResource(mDeviceModel.getGlassSelectModelIconResId());
		binding.tvMessage.setText(getResources().getString(R.string.pairingsuccess_message));
		// The server date is converted to a display string and then substituted into the warranty
		// format string.
		String dateStr = TimeFormat.convertServerDate(getResources(), data.getDevice().getExpired_at());
		String warrantyDateMessage = String.format(getString(R.string.pairingsuccess_warranty_till), dateStr);
		binding.tvDate.setText(warrantyDateMessage);

		binding.btnConfirm.setMessage(getString(R.string.next_button));
		binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickStart();
			}
		});
		binding.btnCancel.setVisibility(View.GONE);
	}

	private void onClickStart(){
		// Saved before navigating, so LastTutorialFragment.onClickStart can read the device serial
		// number back from RegDeviceManager.
		RegDeviceManager.getInstance().setServerDeviceData(viewModel.getData());
		LogUtil.i(TAG, "");
        getBaseNavActivity().clearAllFragmentBackStack();
		// The flag comes from the arguments. It defaults to false when absent, which selects the
		// Wi-Fi Direct pager.
		if(this.viewModel.isQRCodeFlow()){
			replaceFragmentToStack(LastTutorialFragment.createByVader());
		}else {
			replaceFragmentToStack(VaderTutorialPagerFragment.createByWifiDirectFlow());
		}
	}

    @Override
    public boolean onBackPressed() {
        //按下返回時，回到管理我的眼鏡畫面
        getBaseNavActivity().clearAllFragmentBackStack();
        // Returns true, reporting the press as handled.
        replaceFragmentToStack(new ManageMyGlassesFragment());
        return true;
    }
}
