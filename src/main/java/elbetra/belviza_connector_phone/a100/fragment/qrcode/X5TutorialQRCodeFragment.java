/*
 * First X5 tutorial step, which shows the encrypted X5 QR code held in the shared Wi‑Fi data.
 * onViewCreated first runs fillContent, which creates the view model, wires the three buttons and
 * draws the code. It then runs setValue, which fills in the texts. Confirm moves to the MadID
 * sign-in QR step, edit opens the X5 Wi‑Fi edit screen, and help switches between the encrypted
 * and decrypted codes.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialX5QrcodeFragmentBinding;

//this tutorial is for x5 device to check wifi data and help user to connect wifi
public class X5TutorialQRCodeFragment extends BaseQRCodeFragment implements X5TutorialQRCodeNavgator {

    /**
     * Last accepted help tap in elapsedRealtime milliseconds. Starting at zero lets the first tap
     * through, since the difference is then the full time since boot.
     */
    private long mLastClickTime = 0;
    public TutorialX5QrcodeFragmentBinding binding;
    public X5TutorialQRCodeViewModel viewModel;
    /**
     * Records which code is shown, false for encrypted and true for decrypted. onClickHelp flips
     * it together with the help button's text.
     */
    private boolean isHelpClicked = false;
    private String tempHelpMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = (TutorialX5QrcodeFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.tutorial_x5_qrcode_fragment, container, false);

        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.vader_qrcode_flow_qrcode_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillContent();
        // setValue only sets texts and icons, so running it after fillContent leaves the drawn
        // code unaffected.
        setValue();
    }

    public void fillContent() {

        viewModel = new X5TutorialQRCodeViewModel(getActivity(), this);

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });

        binding.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEdit();
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHelp();
            }
        });

        // TextUtils.isEmpty covers both null and "", so without an encrypted message no code is
        // drawn and imageCover stays as inflated.
        if (!TextUtils.isEmpty(viewModel.getX5QRCode().getEncryptedMessage())) {
            // show x5 encrypted qr code
            GenerateQrCode(viewModel.getX5QRCode().getEncryptedMessage(), ErrorCorrectionLevel.H, binding.imageCover);
        }
    }

    public void setValue() {
        binding.tvTitle.setText(getString(R.string.wifi_title));
        binding.tvMessage.setText(getString(R.string.wifi_hit1));

        binding.btnEdit.setMessage(getString(R.string.vader_qrcode_flow_qrcode_button));
        binding.btnConfirm.setMessage(getString(R.string.next_button));
        binding.btnCancel.setText(getString(R.string.text_cant_connect_wifi));
        binding.btnEdit.hideRightIcon(true);
        binding.btnConfirm.hideRightIcon(true);
    }

    @Override
    public void onQRcodeProcessStart() {
        binding.rlQRCodeInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQRcodeProcessFinish() {
        binding.rlQRCodeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickConfirm() {
        replaceFragmentToStack(new X5TutorialMadIDQRCodeFragment());
    }

    @Override
    public void onClickEdit() {
        replaceFragmentToStack(TutorialWifiFragment.create(true, BaseDeviceModel.Device.X5));
    }

    @Override
    public void onClickHelp() {
        // Same 1000 ms debounce as the MadID step: a tap 400 ms after an accepted one returns
        // early and leaves mLastClickTime unchanged.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Each accepted tap flips the screen between two states. One shows the encrypted code at
        // level H with text_cant_connect_wifi; the other shows the decrypted code at level L with
        // text_my_belviza_is_up_to_date_already.
        if (isHelpClicked) {
            isHelpClicked = false;
            // show and scan encrypted qr code
            GenerateQrCode(viewModel.getX5QRCode().getEncryptedMessage(), ErrorCorrectionLevel.H, binding.imageCover);
            binding.btnCancel.setText(getString(R.string.text_cant_connect_wifi));
        } else {
            isHelpClicked = true;
            // show and scan decrypted qr code
            GenerateQrCode(viewModel.getX5QRCode().getDecryptedMessage(), ErrorCorrectionLevel.L, binding.imageCover);
            binding.btnCancel.setText(getString(R.string.text_my_belviza_is_up_to_date_already));
        }

    }

}
