/*
 * Shows one QR code built from its Bundle arguments, with a button that toggles between the two
 * payloads those arguments carry. onCreateActionBar builds the view model from the arguments.
 * onViewCreated then binds it and either encodes the first payload at once or, when a token check
 * is required, first calls the profile API and rebuilds the sign-in payloads. Events from the base
 * class hide the info panel while a code is being drawn.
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

import com.android.volley.VolleyError;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialQrcodeFragmentBinding;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

public class TutorialQRCodeFragment extends BaseQRCodeFragment implements TutorialQRCodeNavgator {

    private static final String TAG = "TutorialQRCodeFragment";


    public TutorialQrcodeFragmentBinding binding;
    public TutorialQRCodeViewModel viewModel;
    /**
     * Time of the last accepted cancel-button tap, from SystemClock.elapsedRealtime; starting at 0
     * lets the first tap through.
     */
    private long mLastClickTime = 0;


    /**
     * True while the second payload is on screen; each accepted tap flips it.
     */
    private boolean isHelpClicked = false;
    /**
     * Kept so that the toggle can retitle the bar; null until onCreateActionBar runs.
     */
    private CustomActionBar _actionBar = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_qrcode_fragment,
                container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar customActionBar) {
        _actionBar = customActionBar;
        customActionBar.defaultActionBar();


        // viewModel is first assigned here, and fillContent dereferences it from onViewCreated, so
        // this callback must run before the view is created.
        viewModel = TutorialQRCodeViewModel.getData(getArguments(), this);
        customActionBar.setTitle(viewModel.actionBarTitle.get());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        fillContent();
    }

    public void fillContent() {

        binding.setViewModel(viewModel);
        // The confirm button appears only when the confirm label is non-empty.
        if (!TextUtils.isEmpty(viewModel.btnConfirmMessage.get())) {
            binding.btnConfirm.setVisibility(View.VISIBLE);
            binding.btnConfirm.setMessage(viewModel.btnConfirmMessage.get());
        } else {
            binding.btnConfirm.setVisibility(View.GONE);
        }

        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm behaves like the back key.
                onBackPressed();
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: an accepted tap at 5000 ms followed by one at 5600 ms gives 600, which
                // is under 1000, so the second tap is dropped; a tap at 6100 ms passes.
                long elapsedRealtime = SystemClock.elapsedRealtime();

                // Ignore repeated taps within one second
                if (elapsedRealtime - mLastClickTime < 1000) {
                    return;
                }
                // The time is stored only for accepted taps, so a burst of ignored taps does not
                // keep moving the window forward.
                mLastClickTime = SystemClock.elapsedRealtime();
                // True means the second payload is showing, so the tap goes back to the first
                // payload at error correction level H; false moves to the second payload at level
                // L. QR level H recovers about 30% damage and L about 7%, at the cost of a denser
                // code for H.
                if (isHelpClicked) {
                    isHelpClicked = false;
                    String encrptMessage = viewModel.encryptedMessage.get();
                    GenerateQrCode(encrptMessage, ErrorCorrectionLevel.H, binding.imageCover);
                } else {
                    isHelpClicked = true;
                    String decryptedMsg = viewModel.decryptedMessage.get();
                    GenerateQrCode(decryptedMsg, ErrorCorrectionLevel.L, binding.imageCover);
                }
                // Reloads the view model texts from the arguments, passing true when the first
                // payload is showing again; the action bar title is then updated to match.
                TutorialQRCodeViewModel.getData(getArguments(), viewModel, !isHelpClicked);
                if (_actionBar != null)
                    _actionBar.setTitle(viewModel.actionBarTitle.get());
            }
        });
        // Wi-Fi pages show the edit button, which acts as back, and set the spacer to GONE so it
        // takes no room. Other pages keep the spacer INVISIBLE so that it still holds its place in
        // the layout.
        if (viewModel.isWifi.get()) {
            binding.btnEdit.setVisibility(View.VISIBLE);
            binding.space.setVisibility(View.GONE);
            binding.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            binding.btnEdit.setVisibility(View.GONE);
            binding.space.setVisibility(View.INVISIBLE);
        }
        // A required token check puts off encoding until the profile call returns.
        if (viewModel.isRequireCheckToken.get()) {
            handleCheckToken();
        } else {
            handleQRCode();
        }
        // The toggle button is hidden only when the help text is non-null and empty; a null help
        // text leaves it visible.
        if (viewModel.helpMessage.get() != null && TextUtils.isEmpty(viewModel.helpMessage.get())) {
            binding.btnCancel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClickConfirm() {
    }

    @Override
    public void onQRcodeProcessStart() {
        // Hides the info panel while the code is being generated; the finish event shows it again.
        binding.rlQRCodeInfo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQRcodeProcessFinish() {
        binding.rlQRCodeInfo.setVisibility(View.VISIBLE);
    }

    private void handleQRCode() {
        // An empty first payload means no code is drawn, and the loading alert opened by
        // handleCheckToken is closed instead.
        if (viewModel.encryptedMessage!= null && viewModel.encryptedMessage.get().length() > 0) {
            GenerateQrCode(viewModel.encryptedMessage.get(), ErrorCorrectionLevel.H, binding.imageCover);
        } else {
            dismissLoading();
        }
    }

    /**
     * Opens loading before the API call. On success the flow goes through handleQRCode, which
     * either generates a code or closes loading; on failure loading is closed directly.
     */
    private void handleCheckToken() {
        createLoading();
        MemberShipHandler.ViewUserProfile(getContext(), new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser response) {
                // The sign-in payloads are rebuilt from the tokens as read after the call returns;
                // the MUser response itself is not used.
                String message = TutorialQRCodeFragmentFactory.getSignInEncryptionMessage();
                String decrMsg = TutorialQRCodeFragmentFactory.getSignInDecryptionMessage();
                // A non-null empty second payload marks the single-code layout, so the plain
                // message goes into the first slot and the second slot stays empty; otherwise both
                // slots get fresh values.
                if (viewModel.decryptedMessage.get() != null && TextUtils.isEmpty(viewModel.decryptedMessage.get())) {
                    viewModel.encryptedMessage.set(decrMsg);
                    viewModel.decryptedMessage.set("");

                } else {
                    viewModel.encryptedMessage.set(message);
                    viewModel.decryptedMessage.set(decrMsg);
                }
                handleQRCode();
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                dismissLoading();
            }
        }, TAG);
    }
}
