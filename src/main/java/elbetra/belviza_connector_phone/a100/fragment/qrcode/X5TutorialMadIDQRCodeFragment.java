/*
 * Second X5 tutorial step, which shows a sign-in QR code built from messages supplied by
 * TutorialQRCodeFragmentFactory. fillContent fills the observable fields of
 * TutorialQRCodeViewModel, binds it to the layout and wires the buttons. handleCheckToken then
 * fetches the user profile, and the encrypted message is drawn as a QR code only if that call
 * succeeds. The help button switches between the encrypted and decrypted codes and swaps the help
 * text. Confirm moves on to the final X5 tutorial screen.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.LastTutorialFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialQrcodeFragmentBinding;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

//tutorial for x5, madid generate qrcode flow
public class X5TutorialMadIDQRCodeFragment extends BaseQRCodeFragment implements TutorialQRCodeNavgator {

    private static final String TAG = X5TutorialMadIDQRCodeFragment.class.getSimpleName();

    /**
     * Time of the last accepted help tap, from SystemClock.elapsedRealtime. That clock counts
     * through sleep and cannot jump backwards the way wall-clock time can.
     */
    private long mLastClickTime = 0;
    public TutorialQrcodeFragmentBinding binding;
    public TutorialQRCodeViewModel viewModel;
    /**
     * False while the encrypted code is shown and true while the decrypted one is. It starts
     * false, so the first help tap switches to the decrypted code.
     */
    private boolean isHelpClicked = false;
    /**
     * The original help text, restored when the user switches back to the encrypted code.
     */
    private String tempHelpMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = (TutorialQrcodeFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.tutorial_qrcode_fragment, container, false);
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
        viewModel = new TutorialQRCodeViewModel(this);

        String encryptCode = TutorialQRCodeFragmentFactory.getSignInEncryptionMessage();
        String decryptCode = TutorialQRCodeFragmentFactory.getSignInDecryptionMessage();

        viewModel.actionBarTitle.set(getString(R.string.startvader_start));
        viewModel.title.set(getString(R.string.signin_title));
        viewModel.message.set(getString(R.string.wifi_hit1));
        viewModel.helpMessage.set(getString(R.string.text_cant_login));
        viewModel.encryptedMessage.set(encryptCode);
        viewModel.decryptedMessage.set(decryptCode);
        viewModel.btnConfirmMessage.set(getString(R.string.next_button));

        binding.setViewModel(viewModel);
        // Captured after helpMessage is set, so it holds the text_cant_login string.
        tempHelpMessage = viewModel.helpMessage.get();

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickConfirm();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted one are ignored. For example,
                // after a tap accepted at 5000 ms, a tap at 5600 ms gives 600 and returns.
                // mLastClickTime is not updated, so a tap at 6100 ms gives 1100 and is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (isHelpClicked) {
                    isHelpClicked = false;
                    // show and scan encrypted qr code
                    GenerateQrCode(viewModel.encryptedMessage.get(), ErrorCorrectionLevel.H, binding.imageCover);
                    viewModel.helpMessage.set(tempHelpMessage);
                } else {
                    // The decrypted code uses level L, the least redundancy and so the smallest
                    // symbol, while the encrypted one keeps H.
                    isHelpClicked = true;
                    // show and scan decrypted qr code
                    GenerateQrCode(viewModel.decryptedMessage.get(), ErrorCorrectionLevel.L, binding.imageCover);
                    viewModel.helpMessage.set(getString(R.string.text_my_belviza_is_up_to_date_already));
                }

            }
        });

        // Only the confirm and help buttons are used here. GONE takes the edit button and the
        // space view out of the layout instead of leaving a gap.
        binding.btnConfirm.setVisibility(View.VISIBLE);
        binding.btnConfirm.setMessage(viewModel.btnConfirmMessage.get());
        binding.btnEdit.setVisibility(View.GONE);
        binding.space.setVisibility(View.GONE);

        // Runs last, once the views and view model are ready, because its success path draws into
        // binding.imageCover.
        handleCheckToken();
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
        replaceFragmentToStack(LastTutorialFragment.createByX5());
    }

    private void handleCheckToken() {
        // The loading indicator started here is ended by dismissLoading on error or on an empty
        // message; on success, handleQRCode generates the code instead.
        createLoading();
        MemberShipHandler.ViewUserProfile(getContext(), new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser mUser) {
                // The profile itself is not used; a successful response is only the signal to draw
                // the QR code.
                handleQRCode();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, BaseErrorModel errorModel, String alert) {
                // On failure no QR code is drawn, and the screen keeps only its bound texts.
                dismissLoading();
            }
        }, TAG);
    }

    private void handleQRCode() {
        // Only a non-empty encrypted message is drawn, at level H; an empty one just ends the
        // loading.
        if (viewModel.encryptedMessage != null && viewModel.encryptedMessage.get().length() > 0) {
            GenerateQrCode(viewModel.encryptedMessage.get(), ErrorCorrectionLevel.H, binding.imageCover);
        } else {
            dismissLoading();
        }
    }

}
