/*
 * Shows a QR code built from fragment arguments and lets a help button switch between two codes.
 * Normally encryptedMessage is drawn with high error correction. In help mode decryptedMessage is
 * drawn with low error correction and a reminder is shown. refreshText sets the action bar title
 * and the help text from the type argument. While the base class is generating a code, the info
 * layout is hidden.
 */
package elbetra.belviza_connector_phone.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.BaseQRCodeFragment;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.utils.MadConnectorUtills;

public class QRFragment extends BaseQRCodeFragment
{
    private ImageView imgQrCode;
    private Button btnHelp;
    /**
     * True while decryptedMessage is on screen; each accepted tap flips it.
     */
    private boolean isHelpClicked = false;
    /**
     * elapsedRealtime of the last accepted help tap, in milliseconds, used for the one-second
     * debounce.
     */
    private long mLastClickTime = 0;
    private TextView tvRemind;
    /**
     * Button text saved on entering help mode and restored on leaving it.
     */
    private CharSequence helpText;
    public static final int TYPE_WIFI_SETTING = 1;
    public static final int TYPE_BLUETOOTH = 2;
    public static final int TYPE_SIGNIN = 3;
    public static final int TYPE_SIGNUP = 4;
    public static final int TYPE_UNLOCK = 5;
    public static final int TYPE_FTP = 60000;

    private int currentType;
    private String decryptedMessage;
    private String encryptedMessage;
    private RelativeLayout rlQRCodeInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If any argument read throws, for example with no arguments bundle, the error is
        // swallowed and the fields keep their defaults: null strings and type 0.
        try {
            encryptedMessage = getArguments().getString("encryptedMessage");
            decryptedMessage = getArguments().getString("decryptedMessage");
            currentType = getArguments().getInt("type");
            MadConnectorUtills.DebugLog("QRCode", "encryptedMessage : " + encryptedMessage + ", decryptedMessage : " + decryptedMessage);
        }catch (Exception e){
            //Do nothing here
        }
        return inflater.inflate(R.layout.fragment_wifi_qr, container, false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgQrCode = (ImageView) view.findViewById(R.id.img_qrcode);
        tvRemind = (TextView) view.findViewById(R.id.tvRemind);
        rlQRCodeInfo = (RelativeLayout) view.findViewById(R.id.rlQRCodeInfo);
        btnHelp = (Button) view.findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps less than 1000 ms after the last accepted one are dropped. Taps at 5000 and
                // 5600 keep only the first, while 6100 would be accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if(isHelpClicked){
                    isHelpClicked = false;
                    tvRemind.setVisibility(View.INVISIBLE);

                    // Leaving help mode redraws encryptedMessage at ZXing level H, the highest
                    // redundancy. refreshText then runs after the saved text is restored, so for
                    // the Wi-Fi, sign-in and unlock types it overwrites that text again.
                    GenerateQrCode(encryptedMessage, ErrorCorrectionLevel.H, imgQrCode);
                    btnHelp.setText(helpText);
                    refreshText();
                }else{
                    isHelpClicked = true;
                    tvRemind.setVisibility(View.VISIBLE);

                    // Entering help mode draws decryptedMessage at level L, the least redundancy,
                    // so the same data gives a less dense code.
                    GenerateQrCode(decryptedMessage, ErrorCorrectionLevel.L, imgQrCode);
                    helpText = btnHelp.getText();
                    btnHelp.setText(getString(R.string.text_my_belviza_is_up_to_date_already));
                }

            }
        });

        refreshText();

        // The first code is drawn only when encryptedMessage is non-empty, so an empty string
        // leaves the image as inflated.
        if(encryptedMessage.length() > 0) {
            GenerateQrCode(encryptedMessage, ErrorCorrectionLevel.H, imgQrCode);
        }
    }

    /**
     * Each type check stands alone. TYPE_FTP sets a title but leaves the button text as is, and
     * any unlisted type only gets the default action bar.
     */
    private void refreshText(){
        if(getActivity() instanceof BaseNavActivity){
            getActionBar().defaultActionBar();
            if (currentType == TYPE_WIFI_SETTING) {
                getActionBar().setTitle(getString(R.string.wifi_title));
                btnHelp.setText(getString(R.string.text_cant_connect_wifi));
            }
            if (currentType == TYPE_SIGNIN) {
                getActionBar().setTitle(getString(R.string.signin_title));
                btnHelp.setText(getString(R.string.text_cant_login));
            }
            if (currentType == TYPE_UNLOCK) {
                getActionBar().setTitle(getString(R.string.unlock_title));
                btnHelp.setText(getString(R.string.text_cant_unlock));
            }
            if(currentType == TYPE_FTP ){
                getActionBar().setTitle(getString(R.string.ftp_title));
            }
        }
    }
    @Override
    public void onCreateActionBar(CustomActionBar bar) {}

    /**
     * Info layout hidden while a code is being generated and shown again once generation finishes.
     */
    @Override
    public void onQRcodeProcessStart() {
        rlQRCodeInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQRcodeProcessFinish() {
        rlQRCodeInfo.setVisibility(View.VISIBLE);
    }
}
