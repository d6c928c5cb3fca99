/*
 * Shows the signed-in user's profile and a cover-flow carousel of their glasses, and routes taps
 * and an optional one-time redirect to device pages. When the view is created, init builds a
 * ManageMyGlassesViewModel that fetches the profile and reports back through onUserProfileChange
 * and onDeviceChange, and onDeviceChange rebuilds the carousel through updateDeviceList. The
 * redirect flag and serial number are read from the arguments in onCreateView and acted on in
 * onDeviceChange, which clears the arguments so that a recreated view reads the defaults and does
 * not redirect again. itemposition is shared by the selection listener, the click listener and the
 * carousel rebuild.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.main.ManageMyGlassesFooter;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlowSampleAdapter;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.SelectModelListFragment;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.ManagerMyGlassFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class ManageMyGlassesFragment extends BaseNavFragment implements ManageMyGlassesViewNavgator {
    private static final String TAG = "ManageMyGlassesFragment";

    /**
     * Argument keys shared by both create factories and read back in onCreateView.
     */
    private static final String KEY_IS_REDIRECT = "mIsReDriectDevicePage";
    private static final String KEY_SERIAL_NO = "KEY_SERIAL_NO";

    /**
     * Index of the carousel item currently selected. The selection listener updates it, the click
     * listener compares against it, and updateDeviceList restores it after a rebuild.
     */
    private int itemposition = 0;
    FancyCoverFlowSampleAdapter mFancyCoverFlowSampleAdapter;
    ManagerMyGlassFragmentBinding binding;
    ManageMyGlassesViewModel mDataModel;
    ManageMyGlassesFooter mFooter;

    private boolean mIsReDriect;
    private String mReDriectSerialNo;

    /**
     * Builds the fragment with no redirect and an empty serial number, so onDeviceChange only
     * fills the carousel.
     */
    public static ManageMyGlassesFragment create() {
        ManageMyGlassesFragment fragment = new ManageMyGlassesFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_REDIRECT, false);
        bundle.putString(KEY_SERIAL_NO, "");

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Empties the fragment's own arguments Bundle in place and sets it back. A later onCreateView
     * then reads the getBoolean/getString defaults, false and "", instead of the original redirect
     * request.
     */
    public static void clearBundle(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if(bundle != null) {
            bundle.clear();
            fragment.setArguments(bundle);
        }
    }

    /**
     * With reDirectDevicePage true, onDeviceChange opens a device page as soon as the list
     * arrives. An empty serial opens the ticket device; a serial opens the matching device, or a
     * generic Vader page when no device matches.
     */
    public static ManageMyGlassesFragment create(boolean reDirectDevicePage, String deviceSerialNo) {
        ManageMyGlassesFragment fragment = new ManageMyGlassesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_REDIRECT, reDirectDevicePage);
        bundle.putString(KEY_SERIAL_NO, deviceSerialNo);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        binding = DataBindingUtil.inflate(inflater, R.layout.manager_my_glass_fragment, container, false);

        Bundle bundle = getArguments();

        // A fragment built without a factory has no arguments; the fields then keep false and
        // null, and no redirect happens.
        if(bundle != null) {
            mIsReDriect = bundle.getBoolean(KEY_IS_REDIRECT, false);
            mReDriectSerialNo = bundle.getString(KEY_SERIAL_NO, "");
        }

        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar mCustomActionBar) {
        mCustomActionBar.defaultActionBar();
        mCustomActionBar.setBelviZaTitle();
        // The "menu" key registered here is the one the click listener below tests to open the
        // navigation pane.
        mCustomActionBar.addLeftSideMenuItemOriginal(R.drawable.ico_menu, "menu");

        mCustomActionBar.setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
            @Override
            public void OnClickItem(String key) {
                if (key.equals("menu")) {
                    getBaseNavActivity().openPane();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // A new view model is made for each created view; getDevice starts the network fetch,
        // whose result comes back through this fragment's navigator methods.
        mDataModel = new ManageMyGlassesViewModel(getActivity(), this);
        mDataModel.getDevice();
        binding.fcoverflow.setReflectionEnabled(false);
        binding.fcoverflow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itemposition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // only a click on the already selected item opens it
        binding.fcoverflow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemposition == position) {
                    FancyCoverFlowSampleAdapter.Item item = mFancyCoverFlowSampleAdapter.getItem(itemposition);

                    // Items that are not function items carry a device and open its page; a
                    // function item starts the add-device flow.
                    if(!item.isFunctionItem()) {
                        onClickDevice(item);
                    } else {
                        onClickAddDevice();
                    }
                }


            }
        });

        // Fills the header at once from the profile cached by MemberShipManager; the network
        // response calls onUserProfileChange again with fresh data.
        onUserProfileChange(MemberShipManager.getInstance().getProfileMUser(getActivity()));
    }

    /**
     * Builds the footer view and wires its button to onClickExternalFunction; each call replaces
     * mFooter with a new footer.
     */
    private View getFooter() {
        mFooter = new ManageMyGlassesFooter(getActivity());
        mFooter.getViewHolder().btnExternalFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickExternalFunction();
            }
        });

        return mFooter.getRoot();
    }

    /**
     * Rebuilds the carousel as an optional ticket item first, then one item per device with a
     * known model, then the add-device item last. Example: two devices, one with an empty model
     * number, plus a ticket gives [ticket, device, add], three items. The plural label depends on
     * the raw list size, counted before any device is skipped.
     */
    private void updateDeviceList(List<MDevice> devices) {
        ArrayList<FancyCoverFlowSampleAdapter.Item> itemList = new ArrayList<>();

        if(devices != null && devices.size() > 0) {
            binding.tvDevice.setText(getString(R.string.managemyglass_devices));
        } else {
            binding.tvDevice.setText(getString(R.string.managemyglass_device));
        }

        for(int index = 0; index < devices.size(); index++) {
            MDevice device = devices.get(index);

            // Devices with an empty model number, or one DeviceModelFactory does not recognise,
            // are left out, so carousel positions need not match deviceList indexes.
            if(!TextUtils.isEmpty(device.getModelNo())) {
                BaseDeviceModel baseDeviceModel = DeviceModelFactory.getItem(device.getModelNo());
                if(baseDeviceModel != null) {
                    FancyCoverFlowSampleAdapter.Item item = new FancyCoverFlowSampleAdapter.Item(baseDeviceModel);
                    item.setData(device);
                    itemList.add(item);
                }
            }


        }

        // The ticket item is inserted at index 0 and the add-device item is appended, so the
        // add-device item always ends up last.
        createUnActiveItem(itemList);
        createAddDeviceItem(itemList);

        // The adapter is made once and refilled on later refreshes; setInfinity(false) is set when
        // it is created.
        if(mFancyCoverFlowSampleAdapter == null) {
            mFancyCoverFlowSampleAdapter = new FancyCoverFlowSampleAdapter(getActivity(), itemList);
            mFancyCoverFlowSampleAdapter.setInfinity(false);
        } else {
            mFancyCoverFlowSampleAdapter.setData(itemList);
        }



        binding.fcoverflow.setAdapter(mFancyCoverFlowSampleAdapter);
        // Restores the earlier selection when it still exists. Example: itemposition 3 with a new
        // count of 3 (positions 0 to 2) selects 0.
        if(itemposition < mFancyCoverFlowSampleAdapter.getCount()) {
            binding.fcoverflow.setSelection(itemposition);
        } else {
            binding.fcoverflow.setSelection(0);
        }

    }

    /**
     * A placeholder item without a device model; it hides the title and shows the message.
     */
    private void createAddDeviceItem(ArrayList<FancyCoverFlowSampleAdapter.Item> itemList) {
        FancyCoverFlowSampleAdapter.Item item2 = new FancyCoverFlowSampleAdapter.Item();
        item2.setShowTitle(false);
        item2.setShowMessage(true);
        itemList.add(item2);
    }

    /**
     * When MemberShipManager holds a ticket, a device built from it is placed at the front of the
     * carousel.
     */
    private void createUnActiveItem(ArrayList<FancyCoverFlowSampleAdapter.Item> itemList) {
        MDevice device = ManageMyGlassesFragment.generateDeviceByTicket(MemberShipManager.getInstance().getTicket());
        if(device != null) {
            BaseDeviceModel baseDeviceModel = DeviceModelFactory.getItem(device.getModelNo());
            if (baseDeviceModel != null) {
                FancyCoverFlowSampleAdapter.Item item = new FancyCoverFlowSampleAdapter.Item(baseDeviceModel);
                item.setData(device);
                itemList.add(0, item);
            }
        }
    }

    @Override
    public void onUserProfileChange(MUser profile) {
        // A null profile or profile data leaves the header unchanged.
        if (profile != null && profile.getData() != null){
            binding.name.setText(profile.getData().getNickname());
            binding.email.setText(profile.getData().getEmail());

            BaseApplication.setImageToView(profile.getData().getIcon(), binding.imvProfile);
            // Passes the profile on to onUserDataUpdate, after the header views are filled.
            onUserDataUpdate(profile);
        }

    }

    @Override
    public void onDeviceChange(List<MDevice> deviceList) {
        // update device list
        updateDeviceList(deviceList);

        LogUtil.i(TAG, "onDeviceChange: devices.size() = " + deviceList.size());
        // The redirect runs on the first device list received after creation; clearBundle below
        // keeps a recreated view from repeating it.
        if(mIsReDriect) {
            LogUtil.i(TAG, "onDeviceChange: mIsReDriect = " + mIsReDriect + " mReDriectSerialNo = " + mReDriectSerialNo);

            clearBundle(this);

            // An empty serial means a ticket redirect; nothing opens if no ticket exists. The
            // ticket device is opened with false, while a device found in the list is opened with
            // true.
            if(TextUtils.isEmpty(mReDriectSerialNo)) {
                LogUtil.i(TAG, "onDeviceChange: create ticket device");
                // create ticket section
                MDevice ticketDevice = ManageMyGlassesFragment.generateDeviceByTicket(MemberShipManager.getInstance().getTicket());
                if(ticketDevice != null) {
                    replaceFragmentToStack(MyGlassesFunctionalitiesFragment.createByDevice(ticketDevice, false));
                }


            } else {
                // Looks up the requested serial in the list just received.
                MDevice selectMDevice = findDeviceBySerialNo(deviceList, mReDriectSerialNo);

                if(selectMDevice != null) {
                    replaceFragmentToStack(MyGlassesFunctionalitiesFragment.createByDevice(selectMDevice, true));
                } else {

                    LogUtil.i(TAG, "onDeviceChange: not find same serial No device");

                    LogUtil.i(TAG, "onDeviceChange: createByOtherDevice");
                    // No device in the list matches the serial, so a page for the Vader model is
                    // opened without a specific device.
                    replaceFragmentToStack(MyGlassesFunctionalitiesFragment.createByOtherDevice(BaseDeviceModel.Device.Vader));
                }
            }

        }

    }

    /**
     * Returns the first device whose serial matches, ignoring case, or null when none matches or
     * the list is empty.
     */
    private MDevice findDeviceBySerialNo(List<MDevice> deviceList, String serialNo) {
        MDevice device = null;

        for(MDevice itemDevice: deviceList) {
            if(itemDevice.getSerialNo().equalsIgnoreCase(serialNo)) {
                device = itemDevice;
                break;
            }
        }

        return device;
    }

    @Override
    public void onClickEditUserProfile() {
        LogUtil.Toast(getActivity(), "Missing Page");
    }

    @Override
    public void onClickExternalFunction() {
        replaceFragmentToStack(new GlassesFunctionalitiesFragment());
    }

    @Override
    public void onClickAddDevice() {
        replaceFragmentToStack(new SelectModelListFragment());
    }

    @Override
    public void onClickDevice(FancyCoverFlowSampleAdapter.Item item) {
        // Navigation only happens when the host activity is a BaseNavActivity.
        if(getActivity() instanceof BaseNavActivity) {
            replaceFragmentToStack(MyGlassesFunctionalitiesFragment.createByDevice(item.getDevice(), item.isActive()));
        }
    }
    
    /**
     * Builds a device from the ticket: empty constructor fields, model number from Vader's getText
     * and alias from the enum name. Returns null without a ticket. Both createUnActiveItem and the
     * ticket redirect use it.
     */
    public static MDevice generateDeviceByTicket(MemberShipManager.Ticket ticket) {
        MDevice device = null;

        if(ticket != null) {
            device = new MDevice("", "", "");
            device.setModelNo(BaseDeviceModel.Device.Vader.getText());
            device.setAlias(BaseDeviceModel.Device.Vader.name());
        }

        return device;
    }
}
