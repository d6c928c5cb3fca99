/*
 * Displays a QR code that carries a freshly requested temporary ticket for a Vader device. When
 * the view is created, it fills a TutorialQRCodeViewModel with screen text and asks
 * VaderSkipTutorialWifiQRCodeViewModel for a ticket while a loading indicator shows. On success
 * the ticket becomes the pin of the shared Wi-Fi record, and the record's skip-format message is
 * drawn as a QR code; on failure an error alert appears. Confirm does nothing until a ticket is
 * ready. After that it records and saves the ticket, clears the back stack and opens the glasses
 * management screen.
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
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.TutorialQrcodeFragmentBinding;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.RequestTemporaryWarrantyTicketResponse;

public class VaderSkipTutorialQRCodeFragment extends BaseQRCodeFragment implements TutorialQRCodeNavgator, VaderSkipTutorialQRCodeNavgator<RequestTemporaryWarrantyTicketResponse> {
    private static final String TAG = "VaderSkipTutorialQRCodeFragment";
    public TutorialQrcodeFragmentBinding binding;
    public VaderSkipTutorialWifiQRCodeViewModel logicViewModel;
    public TutorialQRCodeViewModel viewModel;
    /**
     * Set only by onTicketReady and reset by each getTicket call; onClickConfirm checks it.
     */
    private boolean ticketReady = false;

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = (TutorialQrcodeFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.tutorial_qrcode_fragment, container, false);
        return this.binding.getRoot();
    }

    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getResources().getString(R.string.vader_qrcode_flow_qrcode_title));
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillContent();
    }

    /**
     * Both view models are created anew on each call. setData must run before the button reads
     * btnConfirmMessage below.
     */
    public void fillContent() {
        this.viewModel = new TutorialQRCodeViewModel(this);
        this.logicViewModel = new VaderSkipTutorialWifiQRCodeViewModel(getActivity(), this);
        this.binding.setViewModel(this.viewModel);
        setData();
        this.binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VaderSkipTutorialQRCodeFragment.this.onClickConfirm();
            }
        });
        this.binding.btnEdit.setVisibility(View.GONE);
        this.binding.space.setVisibility(View.GONE);
        this.binding.btnConfirm.setMessage(this.viewModel.btnConfirmMessage.get());
        this.binding.btnConfirm.setVisibility(View.VISIBLE);
        this.binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VaderSkipTutorialQRCodeFragment.this.onClickConfirm();
            }
        });
        getTicket();
    }

    private void setData() {
        viewModel.actionBarTitle.set(getString(R.string.vader_qrcode_flow_qrcode_title));
        viewModel.title.set(getString(R.string.vader_qrcode_flow_qrcode_button_skip_network));
        viewModel.message.set(getString(R.string.vader_qrcode_flow_message_press_button_a));
        viewModel.helpMessage.set("");
        viewModel.btnConfirmMessage.set(getString(R.string.vader_qrcode_flow_qrcode_button_finish));
        viewModel.isWifi.set(true);
    }

    public void onQRcodeProcessStart() {
        this.binding.rlQRCodeInfo.setVisibility(View.INVISIBLE);
    }

    public void onQRcodeProcessFinish() {
        this.binding.rlQRCodeInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Without a ticket the click does nothing. Otherwise the shared record's pin is added as a
     * ticket and saved before the back stack is cleared, and the management screen is opened with
     * true and an empty string.
     */
    public void onClickConfirm() {
        if (!this.ticketReady) {
            return;
        }
        TutorialWifiData tutorialWifiData = MemberShipManager.getInstance().getWifiData();
        MemberShipManager.getInstance().addTicket(new MemberShipManager.Ticket(tutorialWifiData.getPin()));
        MemberShipManager.getInstance().saveRecord(getContext());
        getBaseNavActivity().clearAllFragmentBackStack();
        replaceFragmentToStack(ManageMyGlassesFragment.create(true, ""));
    }

    /**
     * Encrypted text takes priority and is encoded with high error correction; otherwise the
     * decrypted text is encoded with low correction; with neither, only the loading indicator is
     * dismissed. onTicketReady clears encryptedMessage first, so on that path the decrypted branch
     * runs.
     */
    private void handleQRCode() {
        if (viewModel.encryptedMessage != null && viewModel.encryptedMessage.get().length() > 0) {
            GenerateQrCode(viewModel.encryptedMessage.get(), ErrorCorrectionLevel.H, binding.imageCover);
        } else if (viewModel.decryptedMessage != null && viewModel.decryptedMessage.get().length() > 0) {
            GenerateQrCode(viewModel.decryptedMessage.get(), ErrorCorrectionLevel.L, binding.imageCover);
        } else {
            dismissLoading();
        }
    }

    private void getTicket() {
        this.ticketReady = false;
        createLoading();
        this.logicViewModel.getTicket();
    }

    /**
     * The response data is written as the pin into the shared record before the record's
     * skip-format message is requested, so the message is built after the pin update.
     */
    public void onTicketReady(RequestTemporaryWarrantyTicketResponse response) {
        dismissLoading();
        TutorialWifiData tutorialWifiData = MemberShipManager.getInstance().getWifiData();
        tutorialWifiData.setPin(response.getData());
        this.ticketReady = true;
        String param = tutorialWifiData.getVaderSkipTutorialFormatQRCodeMessage();
        viewModel.encryptedMessage.set("");
        viewModel.decryptedMessage.set(param);
        handleQRCode();
    }

    /**
     * ticketReady stays false, so confirm remains inert; no retry is made here.
     */
    public void onTicketFail(BaseErrorModel errorModel, String errorCode) {
        dismissLoading();
        addDialog(CustomAlert.defaultErrorAlert(getActivity(), errorCode, null));
    }
}
