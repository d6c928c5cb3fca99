/*
 * Shows a QR code for pairing a Vader device over Wi‑Fi. Once the view exists, fillContent builds
 * the view model, wires the buttons, starts the loading indicator and asks the view model for a
 * registration ticket. The view model answers through the navigator callbacks onTicketReady or
 * onTicketError. A ready ticket's Vader-format message is drawn as a QR code into imageCover,
 * while an error shows an alert that leaves the screen. Confirm opens the Vader Wi‑Fi edit screen
 * and skip opens the skip-network QR screen, and the view model is told of resume, pause and view
 * destruction.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.PairingSuccessFragment;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.TutorialVaderQrcodeFragmentBinding;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class VaderTutorialWifiQRCodeFragment extends BaseQRCodeFragment implements VaderTutorialWifiQRCodeNavgator {

    private static final String TAG = VaderTutorialWifiQRCodeFragment.class.getSimpleName();
    /**
     * Created in fillContent, so it stays null until onViewCreated has run; onResume and onPause
     * check for that.
     */
    VaderTutorialWifiQRCodeViewModel mTutorialVaderWifiQRCodeViewModel;
    TutorialVaderQrcodeFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast matches the binding generated for tutorial_vader_qrcode_fragment. attachToRoot
        // is false because the fragment returns the root and the framework attaches it.
        binding = (TutorialVaderQrcodeFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.tutorial_vader_qrcode_fragment, container, false);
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
    }

    public void fillContent() {

        mTutorialVaderWifiQRCodeViewModel = new VaderTutorialWifiQRCodeViewModel(getActivity(), this);

        binding.tvTitle.setText(getString(R.string.wifi_title));
        binding.tvMessage.setText(getString(R.string.vader_qrcode_flow_message_press_button_a));

        binding.btnConfirm.setMessage(getString(R.string.vader_qrcode_flow_qrcode_button));
        binding.btnCancel.setText(getString(R.string.vader_qrcode_flow_qrcode_button_skip_network));

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSkipTutorialFlow();
            }
        });

        // Logs only whether a token is present, never its value.
        LogUtil.i(TAG, "BaseApplication.getAccessToken() is set = " + (BaseApplication.getAccessToken() != null));

        // Started before the request so it covers the network wait; the ticket callbacks below
        // decide when it ends.
        createLoading();

        mTutorialVaderWifiQRCodeViewModel.getTicket();

    }

    @Override
    public void onTicketReady(TutorialWifiData tutorialWifiData) {
        String code = tutorialWifiData.getVaderFormatQRCodeMessage();
        // A null or empty message draws nothing, so imageCover keeps what it showed and the
        // loading indicator from fillContent is dismissed. Level H is ZXing's highest error
        // correction, so the code still scans with roughly 30% of it damaged.
        if (code != null && code.length() > 0) {
            GenerateQrCode(code, ErrorCorrectionLevel.H, binding.imageCover);
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onTicketError(BaseErrorModel errorModel, String alert) {
        dismissLoading();
        // The alert's button calls onBackPressed, so dismissing the error leaves this screen
        // rather than retrying the ticket.
        addDialog(CustomAlert.defaultErrorAlert(getActivity(), alert, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    @Override
    public void onClickConfirm() {
        replaceFragmentToStack(TutorialWifiFragment.create(true, BaseDeviceModel.Device.Vader));
    }


    @Override
    public void onTicketStatusIsSuccessRegDevice(CheckTicketStatusResponse response) {
        // The stack is cleared before the success screen is pushed, so the clear cannot remove the
        // screen just added.
        getBaseNavActivity().clearAllFragmentBackStack();
        replaceFragmentToStack(PairingSuccessFragment.create(response, true));
    }

    @Override
    public void onClickSkipTutorialFlow() {
        replaceFragmentToStack(new VaderSkipTutorialQRCodeFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTutorialVaderWifiQRCodeViewModel != null) {
            mTutorialVaderWifiQRCodeViewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTutorialVaderWifiQRCodeViewModel != null) {
            mTutorialVaderWifiQRCodeViewModel.onPause();
        }
    }

    @Override
    public void onQRcodeProcessStart() {
        // INVISIBLE hides the info panel but keeps its space, so the layout does not shift;
        // onQRcodeProcessFinish shows it again.
        binding.rlQRCodeInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQRcodeProcessFinish() {
        binding.rlQRCodeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on fillContent having created the view model in onViewCreated.
        mTutorialVaderWifiQRCodeViewModel.onDestory();
    }
}
