/*
 * Final "tutorial complete" screen. It shows the chosen model's name in lower case over a success
 * cover image. Its start button clears the back stack and opens ManageMyGlassesFragment. It passes
 * the serial number of the server device data held in RegDeviceManager when there is one, and then
 * clears that registration. The three factory methods differ only in what they do to
 * RegDeviceManager beforehand and in the KEY_ACTIVE flag they store.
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
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialWelcomeFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class LastTutorialFragment extends BaseNavFragment{
	private static final String TAG = LastTutorialFragment.class.getSimpleName();
	/**
	 * Argument key for the active flag. A missing bundle or a missing key both read as true.
	 */
	public static final String KEY_ACTIVE = "isActive";

	private TutorialWelcomeFragmentBinding binding;
	private boolean mIsActive;
	private BaseDeviceModel mDeviceModel;
	private String mDeviceName;

    /**
     * Stores the ticket in RegDeviceManager so that onClickStart later finds device data. Sets the
     * flag to false.
     */
    public static LastTutorialFragment createBySkipTutorialFlow(MemberShipManager.Ticket ticket) {
		LogUtil.i(TAG, "createBySkipTutorialFlow");
		RegDeviceManager.getInstance().setServerDeviceData(ticket);
		LastTutorialFragment fragment = new LastTutorialFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean(KEY_ACTIVE, false);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Leaves RegDeviceManager untouched. PairingSuccessFragment.onClickStart stores the server
	 * device data just before calling this.
	 */
	public static LastTutorialFragment createByVader() {
		LogUtil.i(TAG, "createByVader");
		LastTutorialFragment fragment = new LastTutorialFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean(KEY_ACTIVE, true);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Clears RegDeviceManager's device state before the fragment is created.
	 */
	public static LastTutorialFragment createByX5() {
		LogUtil.i(TAG, "createByX5");
		RegDeviceManager.getInstance().clearDevice();
		LastTutorialFragment fragment = new LastTutorialFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean(KEY_ACTIVE, true);
		fragment.setArguments(arguments);
		return fragment;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_welcome_fragment, container, false);
		// The model is read from RegDeviceManager at view creation, so a model must already be
		// set. SelectModelListFragment.selectedItem sets it.
		mDeviceModel = RegDeviceManager.getInstance().getDeviceModel();
		mDeviceName = mDeviceModel.changeNameToLowerCase(getString(mDeviceModel.getGlassSelectModelNameResId()));
		Bundle arg = this.getArguments();
		// With no arguments the screen is treated as active, the same default as a missing key.
		if(arg!=null) {
			mIsActive = arg.getBoolean(KEY_ACTIVE, true);
		}else{
			mIsActive = true;
		}
		return binding.getRoot();
	}

	@Override
	public void onCreateActionBar(CustomActionBar actionBar) {
		actionBar.defaultActionBar();
		actionBar.setTitle(getString(R.string.complete_tutorial_title));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fillContent();
	}

	private void fillContent(){
		binding.tvTitle.setText(mDeviceName);
        binding.imageCover.setImageResource(R.drawable.tutorial_success_cover);
		binding.tvMessage.setText(getResources().getString(R.string.complete_tutorial_message));
		binding.btnConfirm.setMessage(getString(R.string.complete_tutorial_start));
		binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickStart();
			}
		});
		// This screen uses only the confirm button.
		binding.btnCancel.setVisibility(View.GONE);
	}

	private void onClickStart(){
		//pop all backstack
		getBaseNavActivity().clearAllFragmentBackStack();

		// Non-null data opens the management screen with true and the device's serial number. Null
		// data opens it with false and an empty serial.
		MDevice mDevice = RegDeviceManager.getInstance().getServerDeviceData();
		if(mDevice!=null) {
			LogUtil.i(TAG, "onClickStart : mDevice.getSerialNo() = "+mDevice.getSerialNo());
			replaceFragmentToStack(ManageMyGlassesFragment.create(true, mDevice.getSerialNo()));
		}else{
			LogUtil.i(TAG, "onClickStart : mDevice = null");
			replaceFragmentToStack(ManageMyGlassesFragment.create(false, ""));
		}

		// Cleared only after the server data has been read above, because clearing first would
		// lose the serial number.
		RegDeviceManager.getInstance().clearDevice();
	}


}
