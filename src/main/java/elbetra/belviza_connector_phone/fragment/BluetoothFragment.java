/*
 * Shows a QR code carrying the phone's Bluetooth address, which a device can scan to connect for
 * remote control. onCreateView restores the device type that create put into the arguments.
 * onViewCreated resolves the address, builds an encrypted payload and a plain payload, fills the
 * view model and draws the encrypted payload as a QR code; if no address is found it shows an
 * alert that goes back instead. When QR processing finishes, it starts listening for a Bluetooth
 * connection and opens the remote control screen on state 3, or it offers to disconnect first if
 * RemoteControlManager is not disconnected. The Bluetooth receiver is registered in onViewCreated
 * and unregistered in onDestroyView.
 */
package elbetra.belviza_connector_phone.fragment;

import android.bluetooth.BluetoothAdapter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.BaseQRCodeFragment;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeNavgator;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeViewModel;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.TutorialQrcodeFragmentBinding;
import elbetra.belviza_connector_phone.manager.EncryptionManager;
import elbetra.belviza_connector_phone.manager.MadBluetoothManager;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;
import elbetra.belviza_connector_phone.utils.MadConnectorUtills;

public class BluetoothFragment extends BaseQRCodeFragment
        implements TutorialQRCodeNavgator {

    /**
     * Only the device's text is stored, and onCreateView turns it back into a Device with
     * fromString, so that text must round-trip through fromString.
     */
    public static BluetoothFragment create(BaseDeviceModel.Device device) {
        BluetoothFragment fragment = new BluetoothFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_TYPE, device.getText());
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public TutorialQrcodeFragmentBinding binding;
    public TutorialQRCodeViewModel viewModel;
    private String address;
    /**
     * Both payloads stay empty unless an address is resolved in onViewCreated.
     */
    private String encryptedMessage = "";
    private String decryptedMessage = "";
    private boolean isHelpClicked = false;
    /**
     * Secure settings key read as the first fallback when the adapter hides the real address.
     */
    public static final String SECURE_SETTINGS_BLUETOOTH_ADDRESS =
            "bluetooth_address";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_qrcode_fragment, container, false);

        // With no arguments or an empty type, mDevice stays null, and onViewCreated then shows the
        // generic remote control message.
        if (getArguments() != null) {
            mDeviceType = getArguments().getString(DEVICE_TYPE);
            if (!TextUtils.isEmpty(mDeviceType)) {
                mDevice = BaseDeviceModel.Device.fromString(mDeviceType);
            }
        }
        return binding.getRoot();
    }


    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getString(R.string.glassfunctionalities_remote_control));
    }

    private long mLastClickTime = 0;
    /**
     * These defaults apply until onCreateView reads the arguments, which happens before
     * onViewCreated uses them.
     */
    String mDeviceType = "";
    BaseDeviceModel.Device mDevice = null;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding already exists because onCreateView runs first, so the view model can be
        // attached right away.
        viewModel = new TutorialQRCodeViewModel(this);
        binding.setViewModel(viewModel);
        MadBluetoothManager.getInstance().setBluetooth(true);
        // Without a default adapter the address stays null, which skips the fallbacks below and
        // leads to the error alert.
        address = BluetoothAdapter.getDefaultAdapter() != null ? BluetoothAdapter.getDefaultAdapter().getAddress() : null;
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            Log.d("tester", "onViewCreated: adapter not null ");
        } else {
            Log.d("tester", "onViewCreated: adapter null ");
        }
        // From Android 6 on, getAddress returns this fixed value in place of the real address. In
        // that case the secure setting is tried and then reflection, and any exception is only
        // logged before the flow continues with whatever address is held.
        if (address != null && address.equals("02:00:00:00:00:00")) {
            try {
                address = Settings.Secure.getString(getActivity().getContentResolver(),
                        SECURE_SETTINGS_BLUETOOTH_ADDRESS);
                // Reflection is tried only when the secure setting has no value.
                if (address == null) {
                    address = getBluetoothMacAddress();
                }
            } catch (Exception e) {
                MadConnectorUtills.DebugLog("test", "cannot get MAC address");
            }
        }
        // A null or empty address goes to the error branch, including the empty string
        // getBluetoothMacAddress returns when reflection fails.
        if (!TextUtils.isEmpty(address)) {

            // Each payload is a fixed five-digit prefix followed by the address. For example,
            // "AA:BB:CC:DD:EE:FF" gives a plain payload of "21089AA:BB:CC:DD:EE:FF", and the
            // encrypted payload is "21090" followed by the AES output for that address.
            encryptedMessage = "21090" + EncryptionManager.AESEncrypt(address);
            decryptedMessage = "21089" + address;
            viewModel.actionBarTitle.set(getString(R.string.glassfunctionalities_remote_control));
            viewModel.title.set(getString(R.string.qr_code_remote_control_flow_title));

            // The help text and the confirm button label are cleared, so those areas show nothing
            // on this screen.
            viewModel.helpMessage.set("");
            viewModel.encryptedMessage.set(encryptedMessage);
            viewModel.decryptedMessage.set(decryptedMessage);

            viewModel.btnConfirmMessage.set("");
            if (mDevice != null) {
                // X5, Ares and UnKnown share the generic message, and Vader gets its own text.
                switch (mDevice) {
                    case X5:
                    case Ares:
                    case UnKnown:
                        viewModel.message.set(getString(R.string.qr_code_remote_control_flow_message));
                        break;
                    case Vader:
                        viewModel.message.set(getString(R.string.vader_qrcode_message_remote_control));
                        break;
                }
            } else {
                viewModel.message.set(getString(R.string.qr_code_remote_control_flow_message));
            }

            // INVISIBLE hides the cancel button but keeps its space in the layout.
            binding.btnCancel.setVisibility(View.INVISIBLE);
            // Only the encrypted payload is drawn. Level H is the highest of the four QR error
            // correction levels.
            GenerateQrCode(encryptedMessage, ErrorCorrectionLevel.H, binding.imageCover);

        } else {
            //get bluetooth address fail
            final CustomAlert tempalert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
            tempalert.showTitle(getString(R.string.dialog_error_title));
            tempalert.tvMessage.setText(R.string.msg_bluetooth_address_not_found);
            tempalert.showRightBtn(true);
            tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
            tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back after dismissing keeps the user from staying on a screen that has
                    // no code to show.
                    tempalert.dismiss();
                    getActivity().onBackPressed();
                }
            });
            ((MainActivity) getActivity()).addAlert(tempalert);
        }
        // The receiver is registered whether or not an address was found; onDestroyView releases
        // it in both cases.
        MadBluetoothManager.getInstance().registerReceiver(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView runs while the activity is still reachable
        // through getActivity.
        MadBluetoothManager.getInstance().unregisterReceiver(getActivity());
        super.onDestroyView();
    }

    /**
     * The confirm button has no action here, and its label was cleared in onViewCreated.
     */
    @Override
    public void onClickConfirm() {
    }

    /**
     * Only state 3 does anything and pairedDevices is not read; every other state falls to default
     * and is ignored.
     */
    private void switchState(int pairedDevices, int currentState) {


        switch (currentState) {
            default:

                break;

            case 3:
                // The alert is built for any host but is shown only when the host is a
                // MainActivity.
                final CustomAlert tempalert = new CustomAlert(getContext());
                if (getActivity() instanceof MainActivity) {
                    tempalert.tvMessage.setText(getResources().getString(R.string.bluetooth_message1));
                    tempalert.showRightBtn(true);
                    tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
                    tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Popping first removes this QR screen, so the remote control screen
                            // replaces it instead of stacking on top. The overlays are then
                            // cleared after the alert is dismissed.
                            getFragmentManager().popBackStack();
                            if (getActivity() instanceof BaseNavActivity) {
                                RemoteControlFragment fragment = RemoteControlFragment.create(mDevice);
                                ((BaseNavActivity) getActivity()).replaceFragmentToStack(fragment);

                            }
                            tempalert.dismiss();
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).removeAllOverlay();
                            }
                        }
                    });
                    ((MainActivity) getActivity()).addAlert(tempalert);
                }
        }
    }

    /**
     * Both alerts are built up front and neither can be cancelled. The search alert shows first,
     * and SearchDevice(true) swaps it for the waiting alert, whose cancel button dismisses it and
     * disconnects everything. State 3 then leads to the keyboard screen, a failure with
     * pairedDevices equal to 2 shows an error, and any other failure leaves the waiting alert
     * open.
     */
    private void PairDevice(String deviceName) {
        final CustomAlert searchAlert = new CustomAlert(getActivity(), CustomAlert.TYPE_PROCESS);
        searchAlert.tvMessage.setText("Searching");
        searchAlert.Cancelable = false;
        final CustomAlert waitingAlert = new CustomAlert(getActivity(), CustomAlert.TYPE_PROCESS);
        waitingAlert.tvMessage.setVisibility(View.GONE);
        waitingAlert.Cancelable = false;
        waitingAlert.btnLeft.setText(getResources().getString(R.string.alert_cancel));
        waitingAlert.showLeftBtn(true);
        waitingAlert.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingAlert.dismiss();
                RemoteControlManager.disconnectAll();
            }
        });
        // An empty name returns without showing any alert or starting a connection.
        if (deviceName.length() > 0) {
            ((MainActivity) getActivity()).addAlert(searchAlert);
            MadBluetoothManager.getInstance().connectDevice(deviceName, new MadBluetoothManager.BluetoothPairListener() {
                @Override
                public void StateChanged(int pairedDevices, int currentState) {
                    // On state 3 the waiting alert closes and a second alert opens; its OK button
                    // pops this screen and pushes a new KeyBoardFragment.
                    if (currentState == 3) {
                        //connect success
                        waitingAlert.dismiss();
                        final CustomAlert tempalert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
                        tempalert.showTitle(getString(R.string.glassfunctionalities_remote_control));
                        tempalert.tvMessage.setText(getResources().getString(R.string.bluetooth_message1));
                        tempalert.showRightBtn(true);
                        tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
                        tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFragmentManager().popBackStack();
                                if (getActivity() instanceof BaseNavActivity) {
                                    KeyBoardFragment fragment = new KeyBoardFragment();
                                    ((BaseNavActivity) getActivity()).replaceFragmentToStack(fragment);
                                }
                                tempalert.dismiss();
                            }
                        });
                        ((MainActivity) getActivity()).addAlert(tempalert);
                    } else {
                        //connect fail
                        if (pairedDevices == 2) {
                            waitingAlert.dismiss();
                            final CustomAlert tempalert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
                            tempalert.showTitle(getString(R.string.dialog_error_title));
                            tempalert.tvMessage.setText(getResources().getString(R.string.bluetooth_message3));
                            tempalert.showRightBtn(true);
                            tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
                            tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tempalert.dismiss();
                                }
                            });
                            ((MainActivity) getActivity()).addAlert(tempalert);
                        }
                    }
                }

                @Override
                public void SearchDevice(boolean result) {
                    // The search alert is dismissed on either result before the error alert or the
                    // waiting alert is shown.
                    searchAlert.dismiss();
                    if (!result) {
                        final CustomAlert tempalert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
                        tempalert.showTitle(getString(R.string.dialog_error_title));
                        tempalert.tvMessage.setText(getResources().getString(R.string.bluetooth_message3));

                        tempalert.showRightBtn(true);
                        tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
                        tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tempalert.dismiss();
                            }
                        });
                        ((MainActivity) getActivity()).addAlert(tempalert);

                    } else {
                        ((MainActivity) getActivity()).addAlert(waitingAlert);
                    }
                }
            });
        }
    }

    @Override
    public void onQRcodeProcessStart() {
        // The info area is hidden while the QR code is being generated and shown again in
        // onQRcodeProcessFinish.
        binding.rlQRCodeInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQRcodeProcessFinish() {
        binding.rlQRCodeInfo.setVisibility(View.VISIBLE);
        // Listening starts only when RemoteControlManager reports it is disconnected; otherwise
        // the user is asked what to do with the current connection.
        if (RemoteControlManager.getCurrentState() == RemoteControlManager.STATE_DISCONNECT) {
            // State changes go to switchState, and search results are ignored.
            MadBluetoothManager.getInstance().StartListen(new MadBluetoothManager.BluetoothPairListener() {
                @Override
                public void StateChanged(int pairedDevices, int currentState) {
                    switchState(pairedDevices, currentState);
                }

                @Override
                public void SearchDevice(boolean result) {

                }
            });
        } else {
            // The right button, labelled Cancel, only pops this screen and keeps the connection.
            // The left button disconnects everything first and then pops.
            final CustomAlert tempalert = new CustomAlert(getContext());
            tempalert.showTitle(getString(R.string.bluetooth_title));
            tempalert.tvMessage.setText(getResources().getString(R.string.bluetooth_message2));
            tempalert.showRightBtn(true);
            tempalert.btnRight.setText(getResources().getString(R.string.alert_cancel));
            tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                    tempalert.dismiss();
                }
            });
            tempalert.showLeftBtn(true);
            tempalert.showRightBtn(true);
            tempalert.btnLeft.setText(getResources().getString(R.string.bluetooth_alert_disconnect));
            tempalert.btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RemoteControlManager.disconnectAll();
                    getFragmentManager().popBackStack();
                    tempalert.dismiss();
                }
            });
            ((MainActivity) getActivity()).addAlert(tempalert);
        }
    }

    /**
     * On Android 6 and later, it reads the adapter's private mService field through reflection and
     * invokes that object's getAddress. It returns "" if the field is null or any of the four
     * reflective exceptions is thrown. Earlier versions call the public getAddress. It is reached
     * only after the default adapter was found to be non-null in onViewCreated.
     */
    private String getBluetoothMacAddress() {
        String bluetoothMacAddress = "";
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Field mServiceField = mBluetoothAdapter.getClass().getDeclaredField("mService");
                mServiceField.setAccessible(true);

                Object btManagerService = mServiceField.get(mBluetoothAdapter);

                if (btManagerService != null) {
                    bluetoothMacAddress = (String) btManagerService.getClass().getMethod("getAddress").invoke(btManagerService);
                }
            } catch (NoSuchFieldException e) {

            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
        } else {
            bluetoothMacAddress = mBluetoothAdapter.getAddress();
        }
        return bluetoothMacAddress;
    }

}
