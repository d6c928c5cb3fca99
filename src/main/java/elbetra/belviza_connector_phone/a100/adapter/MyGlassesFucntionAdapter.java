/*
 * Lists the functions a glasses model supports and turns a tap on one into navigation to that
 * function's screen. The Resources/device constructor builds rows through
 * DeviceSupprotFunctionItem, which maps each FunctionType of the device to an icon and title via
 * getFunctionInfo. It drops BLE when the phone has no BLE support. setDefaultItemClickListener
 * routes taps to ActionControlByType, which switches on the row's FunctionType and pushes a
 * fragment or starts an activity on the given BaseNavActivity. Functions that need a network first
 * pass checkNetworkState, which shows an error alert and stops when no network is available.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Util;

import java.util.ArrayList;
import java.util.List;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeFragmentFactory;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiFragment;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.fragment.AppsConnectionFragment;
import elbetra.belviza_connector_phone.fragment.BLENotificationFragment;
import elbetra.belviza_connector_phone.fragment.BluetoothFragment;
import elbetra.belviza_connector_phone.fragment.FTPFragment;
import elbetra.belviza_connector_phone.fragment.RemoteControlFragment;
import elbetra.belviza_connector_phone.manager.MADBluetoothLeClientManager;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;

public class MyGlassesFucntionAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order; each row's FunctionType decides what a tap on it does.
     */
    private ArrayList<MainCellItem> mDatas = null;
    private ItemClickListener mListener;
    /**
     * Set only by the Resources/device constructor; the default click listener reads its type, so
     * it needs that constructor.
     */
    private BaseDeviceModel mDevice;

    public MyGlassesFucntionAdapter(Resources res, BaseDeviceModel mDevice) {
        mDatas = DeviceSupprotFunctionItem(res, mDevice);
        this.mDevice = mDevice;
    }

    public MyGlassesFucntionAdapter(ArrayList<MainCellItem> datas) {
        this.mDatas = datas;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces any listener given to setItemClickListener.
     */
    public void setDefaultItemClickListener(BaseNavActivity mainActivity) {
        this.mListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The mode is read from the row at tap time, and the device type from mDevice.
                ActionControlByType(mainActivity, mDatas.get(position).getMode(), mDevice.getType());
            }
        };
    }

    public MainCellItem getItem(int postion) {
        if (mDatas != null && postion < mDatas.size()) {
            return mDatas.get(postion);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainCellViewHolder v = new MainCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.external_function_cell_main, parent, false));
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MainCellViewHolder) {
            final MainCellItem item = mDatas.get(position);
            MainCellViewHolder v = (MainCellViewHolder) holder;
            // Name and icon come from getFunctionInfo when the rows are built by
            // DeviceSupprotFunctionItem.
            v.img_icon.setImageResource(item.getResIconId());
            v.tv_title.setText(item.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    private class MainCellViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_icon;
        public TextView tv_title;

        public MainCellViewHolder(View itemView) {
            super(itemView);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The functions a device can offer; each one has its own row look and its own navigation
     * target.
     */
    public enum FunctionType {
        REGIS, WIFI, BLUETOOTH, FTP, FBLIVE, BLE;

        /**
         * Builds a new list on each call, with BLE placed before FTP, unlike the declaration
         * order.
         */
        static public List<FunctionType> getOrderType() {
            List<FunctionType> list = new ArrayList<>();
            list.add(FunctionType.REGIS);
            list.add(FunctionType.WIFI);
            list.add(FunctionType.BLUETOOTH);
            list.add(FunctionType.BLE);
            list.add(FunctionType.FTP);
            list.add(FunctionType.FBLIVE);

            return list;
        }
    }


    /**
     * One row: its title, icon resource and the FunctionType that chooses the tap action.
     */
    public static class MainCellItem {
        String name;
        int resIconId;
        FunctionType mode;


        public MainCellItem(FunctionType mode) {
            this.mode = mode;
        }

        public MainCellItem(String name, int resIconId, FunctionType mode) {
            this.name = name;
            this.resIconId = resIconId;
            this.mode = mode;
        }

        public String getName() {
            return name;
        }

        public int getResIconId() {
            return resIconId;
        }

        public FunctionType getMode() {
            return mode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setResIconId(int resIconId) {
            this.resIconId = resIconId;
        }

        public void setMode(FunctionType mode) {
            this.mode = mode;
        }
    }

    //For deciding the title and icon of every supported glass function in the list

    public static ArrayList<MainCellItem> DeviceSupprotFunctionItem(Resources res, BaseDeviceModel deviceModule) {
        ArrayList<MainCellItem> itemList = new ArrayList<MainCellItem>();
        // Rows follow the device's own order; for a device listing WIFI, BLE, FTP on a phone
        // without BLE, the result is two rows, WIFI then FTP.
        ArrayList<FunctionType> suprotFunction = deviceModule.getSupportFunctionType();


        for (int i = 0; i < suprotFunction.size(); i++) {
            // Only BLE depends on the phone's hardware; every other type is added as listed.
            if (suprotFunction.get(i) == FunctionType.BLE) {
                if (MADBluetoothLeClientManager.isSupportBLE(BaseApplication.getInstance())) {
                    itemList.add(getFunctionInfo(res, suprotFunction.get(i)));
                }
            } else {
                itemList.add(getFunctionInfo(res, suprotFunction.get(i)));
            }
        }

        return itemList;
    }

    /**
     * Every FunctionType constant has a case here, so each item gets both a title and an icon; a
     * constant without a case would keep a null name and icon 0.
     */
    private static MainCellItem getFunctionInfo(Resources res, FunctionType FType) {
        MainCellItem itemInfo = new MainCellItem(FType);
        switch (FType) {
            case REGIS:
                itemInfo.setResIconId(R.drawable.icon_function_madid);
                itemInfo.setName(res.getString(R.string.glassfunctionalities_madid));
                break;
            case WIFI:
                itemInfo.setResIconId(R.drawable.icon_function_wifi);
                itemInfo.setName(res.getString(R.string.glassfunctionalities_wifi));
                break;
            case BLUETOOTH:
                itemInfo.setResIconId(R.drawable.icon_function_remote_control);
                itemInfo.setName(res.getString(R.string.glassfunctionalities_remote_control));
                break;
            case FTP:
                itemInfo.setResIconId(R.drawable.icon_function_file_transfer);
                itemInfo.setName(res.getString(R.string.glassfunctionalities_file_transfer));
                break;
            case FBLIVE:
                itemInfo.setResIconId(R.drawable.icon_function_app);
                itemInfo.setName(res.getString(R.string.glassfunctionalities_app_connect));
                break;
            case BLE:
                itemInfo.setResIconId(R.drawable.icon_function_bluetooth_notifcation);
                itemInfo.setName(res.getString(R.string.main_icon_ble));
                break;
        }

        return itemInfo;

    }


    /**
     * Pushes the login QR code page built for this device type.
     */
    private static void GoToQrFragment(BaseNavActivity mainActivity, BaseDeviceModel.Device type) {
        mainActivity.replaceFragmentToStack(
                TutorialQRCodeFragmentFactory.createLoginQRcodePage(mainActivity.getResources(), type));
    }

    /**
     * Called with the tapped row's mode; REGIS and FTP stop at checkNetworkState when there is no
     * network, and the other modes navigate at once.
     */
    public static void ActionControlByType(BaseNavActivity mainActivity, FunctionType mode, BaseDeviceModel.Device type) {
        switch (mode) {
            case REGIS:
                // Registration asks for internet access, so it uses the connect-to-internet
                // message.
                if (checkNetworkState(mainActivity, R.string.msg_please_connect_to_internet)) {
                    GoToQrFragment(mainActivity, type);
                }
                break;
            case FTP:
                // The one-argument overload shows the same-network error message instead.
                if (checkNetworkState(mainActivity)) {
                    // With the debug preference on, the file explorer activity opens in place of
                    // the FTP fragment.
                    boolean isDebug = Prefs.getBoolean("IS_DEBUG_MODE", false);
                    if(isDebug){
                        Intent intent = new Intent(mainActivity, FileExplorerTabActivity.class);
                        mainActivity.startActivity(intent);
                    } else {
                        mainActivity.replaceFragmentToStack(FTPFragment.create(type));
                    }
                }
                break;
            case WIFI:
                RegDeviceManager.getInstance().reset();
                mainActivity.replaceFragmentToStack(TutorialWifiFragment.create(false, type));
                break;
            case BLE:
                BLENotificationFragment bluenotification = new BLENotificationFragment();
                Bundle bundle = new Bundle();
                // The flag is true only for the Vader type; type must not be null, since equals is
                // called on it.
                boolean isVader = type.equals(BaseDeviceModel.Device.Vader) ? true : false;
                bundle.putBoolean("belviza.connector.phone.bundle.key.blue.notification.isVader", isVader);
                bluenotification.setArguments(bundle);
                mainActivity.replaceFragmentToStack(bluenotification);
                break;


            case BLUETOOTH:
                // While the remote control is disconnected, and not in testing, the user is sent
                // to the Bluetooth pairing screen tagged with its class name; otherwise straight
                // to the remote control.
                if (RemoteControlManager.getCurrentState() == RemoteControlManager.STATE_DISCONNECT && !Constants.sTesting) {
                    mainActivity.replaceFragmentToStack(BluetoothFragment.create(type), BluetoothFragment.class.getName());
                } else {
                    mainActivity.replaceFragmentToStack(RemoteControlFragment.create(type));
                }
                break;


            case FBLIVE:
                mainActivity.replaceFragmentToStack(new AppsConnectionFragment());
                break;
        }
    }

    private static boolean checkNetworkState(BaseNavActivity activity) {
        return checkNetworkState(activity, R.string.error_connect_to_same_network);
    }

    /**
     * Returns true when a network is available; otherwise builds an error alert with the given
     * message and returns false so the caller does not navigate.
     */
    private static boolean checkNetworkState(BaseNavActivity mainActivity, int errorMessage) {
        if (!Util.isNetworkAvailable(mainActivity)) {
            final CustomAlert alert = new CustomAlert(mainActivity, CustomAlert.TYPE_NORMAL);
            alert.showTitle(mainActivity.getString(R.string.dialog_error_title));
            alert.tvMessage.setText(mainActivity.getResources().getString(errorMessage));
            alert.btnRight.setText(mainActivity.getResources().getString(R.string.alert_ok));
            alert.showRightBtn(true);
            alert.btnRight.setOnClickListener(view -> {
                alert.dismiss();
                // OK also pops the fragment back stack, leaving the screen that led here.
                mainActivity.getFragmentManager().popBackStack();
            });

            // The alert is handed to addAlert only when the host is a MainActivity.
            if (mainActivity instanceof MainActivity) {
                ((MainActivity) mainActivity).addAlert(alert);
            }
            return false;
        }
        return true;
    }
}
