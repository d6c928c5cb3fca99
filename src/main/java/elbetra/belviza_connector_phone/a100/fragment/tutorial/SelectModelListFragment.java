/*
 * Device model picker. Vader, X5 and Ares items sit in a cover-flow carousel with an infinitely
 * repeating adapter, and the current position is kept in itemposition. Choosing a model, by the
 * confirm button or a tap on the item already selected, stores it in RegDeviceManager. It then
 * opens the power-on screen for Vader or X5, or the functionalities screen for Ares. The "no
 * device" link opens the functionalities screen with Vader as the type.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlowSampleAdapter;
import elbetra.belviza_connector_phone.a100.fragment.main.MyGlassesFunctionalitiesFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialSelectModelFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class SelectModelListFragment extends BaseNavFragment {
	private static final String TAG = "SelectModelListFragment";
	TutorialSelectModelFragmentBinding binding;
    /**
     * -1 means nothing chosen yet. The field outlives the view, so rebuilding the view on the same
     * instance restores the last carousel position.
     */
    private int itemposition = -1;

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_select_model_fragment,
				container, false);
		return binding.getRoot();
	}

	@Override
	public void onCreateActionBar(CustomActionBar actionBar) {
		actionBar.defaultActionBar();
		actionBar.setTitle(getResources().getString(R.string.deviceselection_title));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

    /**
     * Created in initView. selectedItem resolves positions to device models through it.
     */
    FancyCoverFlowSampleAdapter mFancyCoverFlowSampleAdapter;
	private void initView(){
		ArrayList<FancyCoverFlowSampleAdapter.Item> _list = new ArrayList<FancyCoverFlowSampleAdapter.Item>();
		// Items get indices 0, 1 and 2 in list order.
		FancyCoverFlowSampleAdapter.Item item_vader = new FancyCoverFlowSampleAdapter.Item(
		        DeviceModelFactory.getItem(BaseDeviceModel.Device.Vader), 0);
		FancyCoverFlowSampleAdapter.Item item_x5 = new FancyCoverFlowSampleAdapter.Item(
		        DeviceModelFactory.getItem(BaseDeviceModel.Device.X5), 1);
        FancyCoverFlowSampleAdapter.Item item_ares = new FancyCoverFlowSampleAdapter.Item(
                DeviceModelFactory.getItem(BaseDeviceModel.Device.Ares), 2);
		// Titles are hidden. Each item shows the model's name resource as its message instead.
		item_vader.setShowTitle(false);
		item_x5.setShowTitle(false);
        item_ares.setShowTitle(false);
		item_vader.setMessage(getString(item_vader.getDeviceModel().getGlassSelectModelNameResId()));
		item_x5.setMessage(getString(item_x5.getDeviceModel().getGlassSelectModelNameResId()));
        item_ares.setMessage(getString(item_ares.getDeviceModel().getGlassSelectModelNameResId()));
		_list.add(item_vader);
		_list.add(item_x5);
        _list.add(item_ares);
		mFancyCoverFlowSampleAdapter = new FancyCoverFlowSampleAdapter(getActivity(), _list);
		// With infinity on, carousel positions are the adapter's own positions, not list indices.
		// They are always passed back to the adapter's getItem.
		mFancyCoverFlowSampleAdapter.setInfinity(true);
		binding.fcoverflow.setReflectionEnabled(false);
		binding.fcoverflow.setAdapter(mFancyCoverFlowSampleAdapter);
		// Only the first display starts at the adapter's center position. Later rebuilds keep the
		// stored position.
		if(itemposition==-1){
            itemposition = mFancyCoverFlowSampleAdapter.getCenterPosition();
        }
        binding.fcoverflow.setSelection(itemposition);
        binding.fcoverflow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemposition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.fcoverflow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // A tap confirms only when it lands on the item already selected. Tapping any other
               // item does nothing here.
               if(itemposition==position) {
                   selectedItem(position);
               }
            }
        });
        binding.btnConfirm.setMessage(getString(R.string.startvader_start));
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // itemposition is always set before this listener exists, because initView assigns
                // it above when it is -1.
                selectedItem(itemposition);
            }
        });
		binding.tvNoDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectOtherDevice();
			}
		});
	}

	private void selectedItem(int position){
		BaseDeviceModel deviceModel = mFancyCoverFlowSampleAdapter.getItem(position).getDeviceModel();
		// Stored before navigating. Later screens such as LastTutorialFragment and
		// PairingSuccessFragment read the model from RegDeviceManager.
		RegDeviceManager.getInstance().setDeviceModel(deviceModel);
		// For any type other than these three, only the model is stored and no screen opens.
		switch (deviceModel.getType()){
            case Ares:
                selectAres(deviceModel);
                break;
			case X5:
				selectX5();
				break;
			case Vader:
				selectVader();
				break;
		}
	}

	private void selectX5(){
		replaceFragmentToStack(new X5PowerOnFragment());
	}

	private void selectVader(){
		replaceFragmentToStack(new VaderPowerOnFragment());
	}

    private void selectAres(BaseDeviceModel deviceModel){
        replaceFragmentToStack(MyGlassesFunctionalitiesFragment.createByOtherDevice(deviceModel.getType()));
    }

	private void selectOtherDevice(){
		// Always passes Vader as the device type, whatever item is in the carousel.
		replaceFragmentToStack(MyGlassesFunctionalitiesFragment.createByOtherDevice(BaseDeviceModel.Device.Vader));

	}

	@Override
	public boolean onBackPressed() {
		// Logs under the literal tag "TAG" and then defers to the base handling.
		LogUtil.i("TAG", "SelectModelListFragment: onBackPressed");
		return super.onBackPressed();
	}

	/**
	 * Callback shape for a click on an item view at a given position.
	 */
	public interface OnItemClickListener {
		void onItemClick(View v,int position);
	}
}
