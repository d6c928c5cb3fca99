/*
 * Shows a QR code that holds this phone's Wi-Fi IPv4 address and TCP port, and listens on that
 * port for a peer that scans it. When the view is created, the fragment builds two payloads from
 * the same "IP:port" text. It draws the encrypted one at high error correction and starts
 * TCPSocketManager listening. The help button swaps between that code and the plain one. QR codes
 * are built in QRCodeGeneratorAsyncTask. The fragment reacts to QRCodeEventMessage events on
 * EventBus, registered in onStart and dropped in onDestroy, to hide or show the info panel and to
 * offer a disconnect.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.EncryptionManager;
import elbetra.belviza_connector_phone.manager.MadBluetoothManager;
import elbetra.belviza_connector_phone.manager.QRCodeGeneratorAsyncTask;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;
import elbetra.belviza_connector_phone.manager.TCPSocketManager;
import elbetra.belviza_connector_phone.model.QRCodeEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class TCPSocketFragment extends Fragment {
    /** The port the glasses connect to: a setting, 50001 unless changed. */
    public static int TCP_PORT = 50001;
    /**
     * Target view for every generated code; each GenerateQrCode call draws into it, so the newest
     * code replaces the old one.
     */
    private ImageView imgQrCode;
    /**
     * IP is the dotted Wi-Fi address; the two messages are the prefixed payloads that the help
     * button switches between.
     */
    private String IP, encryptedMessage = "", decryptedMessage = "";
    private EditText etPort;
    /**
     * True while the plain payload is shown; it starts false because the encrypted code is drawn
     * first.
     */
    private boolean isHelpClicked = false;
    /**
     * elapsedRealtime of the last help click that was accepted, used for the one-second debounce.
     */
    private long mLastClickTime = 0;
    private RelativeLayout rlQRCodeInfo;
    private Button btnHelp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tcp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgQrCode = (ImageView) view.findViewById(R.id.img_qrcode);
        etPort = (EditText) view.findViewById(R.id.et_port);
        rlQRCodeInfo = (RelativeLayout) view.findViewById(R.id.rlQRCodeInfo);
        btnHelp = (Button) view.findViewById(R.id.btnHelp);

        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().defaultActionBar();
            ((BaseNavActivity) getActivity()).getCustomActionBar().setTitle("");
        }

        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IP = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        // Both payloads carry the same "IP:TCP_PORT" text and differ only in prefix and encryption.
        encryptedMessage = "32113" + EncryptionManager.AESEncrypt(IP + ":" + TCP_PORT);
        decryptedMessage = "32112" + IP + ":" + TCP_PORT;
        // First code shown is the encrypted payload at level H, which matches isHelpClicked being
        // false.
        GenerateQrCode(encryptedMessage, ErrorCorrectionLevel.H);

        // A peer reading the QR code connects to this port.
        TCPSocketManager.getInstance().listen(TCP_PORT, new TCPSocketManager.TCPSocketListener() {
            @Override
            public void StateChanged(int id, int state) {
                // Only state 3 is handled; every other state reported by the listener is ignored.
                switch (state) {

                    case 3:
                        final CustomAlert alert = new CustomAlert(getContext());
                        // The alert is only added when the host is MainActivity, since addAlert
                        // belongs to that class; otherwise it is built but never shown.
                        if(getActivity() instanceof MainActivity) {
                            alert.tvMessage.setText(getResources().getString(R.string.bluetooth_message1));
                            alert.btnRight.setText(getResources().getString(R.string.alert_ok));
                            alert.showRightBtn(true);
                            alert.btnRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // OK leaves this screen by popping the back stack, then closes
                                    // the alert.
                                    getFragmentManager().popBackStack();
                                    if (getActivity() instanceof BaseNavActivity) {
                                    }
                                    alert.dismiss();
                                }
                            });
                            ((MainActivity) getActivity()).addAlert(alert);
                        }
                        break;
                }
            }
        });

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 1000 ms of the last accepted one are dropped, e.g. last at 5000, a
                // click at 5600 (diff 600) is ignored, one at 6100 is taken; only accepted clicks
                // move the timestamp.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Flag, code and button label change together, so the label always matches the
                // code on screen.
                if (isHelpClicked) {
                    isHelpClicked = false;
                    GenerateQrCode(encryptedMessage, ErrorCorrectionLevel.H);
                    btnHelp.setText(getString(R.string.bluetooth_hit3));
                } else {
                    isHelpClicked = true;
                    // The plain payload uses level L, the lowest correction, so the code holds
                    // fewer modules than at H.
                    GenerateQrCode(decryptedMessage, ErrorCorrectionLevel.L);
                    btnHelp.setText(getString(R.string.text_my_belviza_is_up_to_date_already));
                }
            }
        });
    }

    /**
     * Each call starts a fresh task with the activity as context; tasks are not kept, so quick
     * toggles can have several running at once.
     */
    private void GenerateQrCode(final String strQrCode, final ErrorCorrectionLevel ecLevel) {
        QRCodeGeneratorAsyncTask task = new QRCodeGeneratorAsyncTask(getActivity(), imgQrCode, strQrCode, ecLevel);
        task.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible while unregistering only happens in
        // onDestroy; the check stops a second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * MAIN mode delivers on the UI thread, which setVisibility and the alerts need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QRCodeEventMessage messageEvent) {
        Log.d("devlog", "onMessageEvent is called, messageEvent.getMessage()=" + messageEvent.getMessage());
        // Any message other than the two names here is logged and ignored.
        if (messageEvent.getMessage().equals("ON_QR_CODE_PROCESS_START")) {
            Log.d("devlog", "onMessageEvent ON_QR_CODE_PROCESS_START is called.");
            // INVISIBLE hides the panel but keeps its layout space, so the screen does not shift
            // while the code is built.
            rlQRCodeInfo.setVisibility(View.INVISIBLE);
        } else if (messageEvent.getMessage().equals("ON_QR_CODE_PROCESS_FINISHED")) {
            Log.d("devlog", "onMessageEvent ON_QR_CODE_PROCESS_FINISHED is called.");
            rlQRCodeInfo.setVisibility(View.VISIBLE);
            // If a remote-control connection is still active, the user can cancel (just leave the
            // screen) or disconnect everything and then leave.
            if(RemoteControlManager.getCurrentState() != RemoteControlManager.STATE_DISCONNECT) {
                final CustomAlert alert = new CustomAlert(getContext());
                alert.tvMessage.setText(getResources().getString(R.string.bluetooth_message2));
                alert.btnRight.setText(getResources().getString(R.string.alert_cancel));
                alert.showRightBtn(true);
                alert.btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFragmentManager().popBackStack();
                        alert.dismiss();
                    }
                });
                alert.showLeftBtn(true);
                alert.showRightBtn(true);
                alert.btnLeft.setText(getResources().getString(R.string.bluetooth_alert_disconnect));
                alert.btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoteControlManager.disconnectAll();
                        getFragmentManager().popBackStack();
                        alert.dismiss();
                    }
                });
                ((MainActivity) getActivity()).addAlert(alert);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discoverability is switched off and the subscription dropped only when the fragment is
        // destroyed, so events still arrive while it is merely stopped.
        MadBluetoothManager.getInstance().setDiscoverable(false);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
