/*
 * Shows a QR code that carries this phone's local IP address with a fixed port suffix, then waits
 * for FTPManager to report a connection and the server details, and opens FileExplorerTabActivity
 * with them. onViewCreated looks up the address through the static network helpers below. Without
 * an address it shows an error alert that pops the fragment. Otherwise it fills the view model,
 * clears the stored server details and draws the QR code from the encrypted payload. The
 * FTPManager listener fills the four ftp fields from a received message, and on the success state
 * the alert's OK handler reads them back; the listener is stopped in onDestroyView.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.util.GlobalConsts;
import com.belviza.mediaTransfer.util.Prefs;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.BaseQRCodeFragment;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeNavgator;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialQRCodeViewModel;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.TutorialQrcodeFragmentBinding;
import elbetra.belviza_connector_phone.manager.EncryptionManager;
import elbetra.belviza_connector_phone.manager.FTPManager;
import elbetra.belviza_connector_phone.utils.Util;

/**
 * Implements the navigator callbacks that TutorialQRCodeViewModel is given in onViewCreated.
 */
public class FTPFragment extends BaseQRCodeFragment implements TutorialQRCodeNavgator {
    private ImageView imgQrCode;
    private RelativeLayout rlQRCodeInfo;

    /**
     * Server details filled by MessageReceiver; the success alert starts the explorer only when
     * all four are non-empty.
     */
    private String ftpHost = "";
    private String ftpAccount = "";
    private String ftpPort = "";
    private String ftpPassword = "";
    /**
     * Host address text of the phone, set only when getLocalInetAddress finds one.
     */
    private String IP;
    /**
     * QR payload: a numeric prefix written as decimal text, followed by the AES ciphertext of the
     * IP plus the port suffix. The prefix is concatenated, not added.
     */
    private String encryptedMessage = "";
    /**
     * Plain-text counterpart of the payload, with its own numeric prefix before the unencrypted IP
     * and port suffix.
     */
    private String decryptedMessage = "";

    public TutorialQrcodeFragmentBinding binding;
    public TutorialQRCodeViewModel viewModel;
    /**
     * Stays null when no arguments or an empty device text were passed; onViewCreated then uses
     * the generic message.
     */
    BaseDeviceModel.Device mDevice = null;

    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    String mDeviceType = "";

    /**
     * Stores the device's text in the arguments under DEVICE_TYPE, so onCreateView can rebuild the
     * device even after the fragment is recreated; p_Device must not be null because getText is
     * called on it.
     */
    public static FTPFragment create( BaseDeviceModel.Device p_Device ){

        FTPFragment Out = new FTPFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_TYPE, p_Device.getText());
        Out.setArguments(args);
        return Out;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_qrcode_fragment, container, false);

        if( getArguments() != null ){

            mDeviceType = getArguments().getString( DEVICE_TYPE );

            if( !TextUtils.isEmpty( mDeviceType ) ) {

                // Turns the stored text back into a Device; the result picks the music path here
                // and the message text in onViewCreated.
                mDevice = BaseDeviceModel.Device.fromString( mDeviceType );

                // Vader gets "/Music/", and every other result, including null, gets "/msc/".
                // Prefs is written only when a device text was supplied, so otherwise the previous
                // value stays.
                String musicPath = BaseDeviceModel.Device.Vader == mDevice? "/Music/":"/msc/";
                Prefs.putString( "MUSIC_PATH_WANT_TO_SHOW", musicPath);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar customActionBar) {
        customActionBar.defaultActionBar();
        customActionBar.setTitle(getString(R.string.glassfunctionalities_file_transfer));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new TutorialQRCodeViewModel(this);
        binding.setViewModel(viewModel);
        imgQrCode = (ImageView) view.findViewById(R.id.img_qrcode);
        rlQRCodeInfo = (RelativeLayout) view.findViewById(R.id.rlQRCodeInfo);
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // A null result covers both no usable local network and a Wi-Fi link with no assigned
        // address. In that case no QR code is made and pressing OK pops this fragment off the back
        // stack.
        InetAddress ipAddress = getLocalInetAddress();
        if (ipAddress == null) {
            CustomAlert alert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
            alert.showTitle(getString(R.string.dialog_error_title));
            alert.tvMessage.setText(getResources().getString(R.string.ftp_error_message));
            alert.btnRight.setText(getResources().getString(R.string.alert_ok));
            alert.showRightBtn(true);
            alert.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    getFragmentManager().popBackStack();
                }
            });
            ((MainActivity)getActivity()).addAlert(alert);
        } else {
            IP = ipAddress.getHostAddress();
            encryptedMessage = 31246 + EncryptionManager.AESEncrypt(IP + ":1992");
            decryptedMessage = 31245 + IP + ":1992";

            viewModel.actionBarTitle.set(getString(R.string.glassfunctionalities_file_transfer));
            viewModel.title.set(getString(R.string.qr_code_ftp_flow_title));
            viewModel.helpMessage.set("");
            viewModel.encryptedMessage.set(encryptedMessage);
            viewModel.decryptedMessage.set(decryptedMessage);
            viewModel.btnConfirmMessage.set("");

            // X5, Ares and UnKnown share the generic message, as does a missing device; Vader gets
            // its own text.
            if( mDevice != null ){
                switch ( mDevice ){
                    case X5:
                    case Ares:
                    case UnKnown:
                        viewModel.message.set(getString(R.string.qr_code_ftp_flow_message));
                        break;
                    case Vader:
                        viewModel.message.set(getString(R.string.vader_qrcode_message_file_transfer));
                        break;
                }
            }
            else{
                viewModel.message.set(getString(R.string.qr_code_ftp_flow_message));
            }

            binding.btnCancel.setVisibility(View.INVISIBLE);
            // Clears the server details before the listener below is registered, so the OK
            // handler's emptiness check passes only after MessageReceiver has delivered a message.
            initFTPInfo();
            // The QR image encodes the encrypted payload at error-correction level H, the highest
            // of ZXing's four levels, and is drawn into imageCover.
            GenerateQrCode(encryptedMessage, ErrorCorrectionLevel.H, binding.imageCover);
        }

        // Registered whether or not an address was found; callbacks update the ftp fields and
        // raise their alerts through MainActivity.
        FTPManager.getInstance().listen(new FTPManager.FTPSocketListener() {
            @Override
            public void StateChanged(int from, int to) {
                // States are compared as FTPManager reports them. Reaching 3 shows the success
                // alert and is checked first, so a change from 2 to 3 counts as a success. Any
                // other change leaving 2 shows the failure alert, and all other changes are
                // ignored.
                if (to == 3) {
                    CustomAlert alert = new CustomAlert(getContext(),CustomAlert.TYPE_NORMAL);
                    alert.showTitle(getString(R.string.dialog_success));
                    alert.tvMessage.setText(getString(R.string.click_to_start_ftp));
                    alert.btnRight.setText(getString(R.string.alert_ok));
                    alert.showRightBtn(true);
                    alert.btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();
                            // All four fields must be non-empty for the explorer to start. Either
                            // way the fragment then goes back, so pressing OK before
                            // MessageReceiver has run just closes the screen.
                            if (!ftpHost.isEmpty() && !ftpPort.isEmpty() && !ftpAccount.isEmpty() && !ftpPassword.isEmpty()) {
                                Intent intent = new Intent(getActivity(), FileExplorerTabActivity.class);
                                intent.putExtra(GlobalConsts.SERVER_HOST, ftpHost);
                                intent.putExtra(GlobalConsts.SERVER_PORT, ftpPort);
                                intent.putExtra(GlobalConsts.SERVER_ACCOUNT, ftpAccount);
                                intent.putExtra(GlobalConsts.SERVER_PASSWORD, ftpPassword);
                                startActivity(intent);
                            }
                            getActivity().onBackPressed();
                        }
                    });
                    ((MainActivity)getActivity()).addAlert(alert);
                } else if (from == 2) {
                    CustomAlert alert = new CustomAlert(getContext(),CustomAlert.TYPE_NORMAL);
                    alert.showTitle(getString(R.string.dialog_error_title));
                    alert.tvMessage.setText(getString(R.string.fail_to_connect_ftp));
                    alert.showRightBtn(true);
                    alert.btnRight.setText(getString(R.string.alert_ok));
                    alert.btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alert.dismiss();
                        }
                    });
                    ((MainActivity)getActivity()).addAlert(alert);
                }
            }
            @Override
            public void MessageReceiver(String msg) {
                // Expected format: host;port;account;password
                String[] ftpInfo = msg.split(";");
                // Fields are taken by position from the split: index 0 is the host, 1 the port, 2
                // the account and 3 the password. None are trimmed or parsed, so the port stays
                // text.
                ftpHost = ftpInfo[0];
                ftpPort = ftpInfo[1];
                ftpAccount = ftpInfo[2];
                ftpPassword = ftpInfo[3];
                // Only the first three fields are logged; the password is left out.
                Log.d("ftpdev", "MessageReceiver ftpInfo: " + ftpInfo[0] + ", " + ftpInfo[1] + ", " + ftpInfo[2]);
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The listener registered in onViewCreated goes with the view.
        FTPManager.getInstance().stop();
        super.onDestroyView();
    }

    /**
     * Empties all four server fields, which is the state that keeps the success alert from opening
     * the explorer.
     */
    private void initFTPInfo() {
        ftpHost = "";
        ftpPort = "";
        ftpAccount = "";
        ftpPassword = "";
    }

    /**
     * Static and based on the application context, so it works without this fragment being
     * attached. Returns null when isConnectedToLocalNetwork is false, when Wi-Fi reports address
     * 0, or when no interface address passes the filters or enumeration throws.
     */
    public static InetAddress getLocalInetAddress() {
        if (isConnectedToLocalNetwork()) {
            // On Wi-Fi the address comes from WifiInfo, where 0 means none is assigned. Other
            // local links, such as Ethernet, hotspot or USB tethering, go through the interface
            // scan.
            if (isConnectedUsingWifi()) {
                WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                if (ipAddress == 0) {
                    return null;
                }
                return Util.intToInet(ipAddress);
            } else {
                try {
                    Enumeration<NetworkInterface> niEnum = NetworkInterface.getNetworkInterfaces();
                    while (niEnum.hasMoreElements()) {
                        NetworkInterface ni = niEnum.nextElement();
                        Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();
                            if (inetAddress.isLoopbackAddress()) {
                                continue;
                            }
                            if (inetAddress.isLinkLocalAddress()) {
                                continue;
                            }
                            // The first address that is neither loopback nor link-local is
                            // returned, in the system's enumeration order, so it may come from any
                            // interface and may be IPv4 or IPv6.
                            return inetAddress;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Accepts any of three conditions, tried in order until one holds: an active, connected Wi-Fi
     * or Ethernet network, an enabled hotspot, or an interface whose display name starts with
     * "rndis".
     */
    public static boolean isConnectedToLocalNetwork() {
        boolean connected = false;
        Context context = BaseApplication.getInstance().getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The type is tested as a bit mask. TYPE_WIFI is 1 and TYPE_ETHERNET is 9, so the mask is
        // 9: Wi-Fi gives 1 & 9 = 1 and passes, while mobile, type 0, gives 0 and fails.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && (activeNetworkInfo.getType() & (ConnectivityManager.TYPE_WIFI | ConnectivityManager.TYPE_ETHERNET)) != 0) {
            connected = true;
        }
        if (!connected) {
            // Hotspot check through the hidden WifiManager API
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                // Any reflection failure, including a missing method, is printed and leaves
                // connected false.
                Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                connected = (Boolean) method.invoke(wifiManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!connected) {
            // USB tethering interface
            try {
                // A SocketException from the interface listing is printed and leaves connected
                // false.
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    final String displayName = networkInterface.getDisplayName();
                    if (displayName.startsWith("rndis")) {
                        connected = true;
                        break;
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return connected;
    }

    /**
     * Unlike isConnectedToLocalNetwork, this accepts only an active, connected network of exactly
     * TYPE_WIFI. Ethernet, hotspot and tethering therefore return false and take the interface
     * scan.
     */
    public static boolean isConnectedUsingWifi() {
        ConnectivityManager connManager = (ConnectivityManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public void onQRcodeProcessStart()
    {
        // Hides the info panel while QR processing runs; onQRcodeProcessFinish shows it again.
        rlQRCodeInfo.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClickConfirm()
    {

    }

    @Override
    public void onQRcodeProcessFinish()
    {
        rlQRCodeInfo.setVisibility(View.VISIBLE);

    }
}
