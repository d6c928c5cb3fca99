/*
 * Turns the current Facebook access token into a QR code when the view is created.
 * BaseQRCodeFragment's GenerateQrCode draws it into the image view and calls the start and finish
 * hooks below, which hide the message while the code is being made and show it again once it is
 * done.
 */
package elbetra.belviza_connector_phone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.BaseQRCodeFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;

/**
 * Shows the logged-in Facebook access token as a QR code for the glasses to scan, so they can
 * stream live on the user's behalf.
 */
public class FBLiveQRFragment extends BaseQRCodeFragment {

    /**
     * Held as a plain View because only its visibility changes.
     */
    private View tvMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fblive_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMessage = view.findViewById(R.id.tv_fblive_qr_message);
        ImageView imgQrCode = (ImageView) view.findViewById(R.id.img_fblive_qrcode);
        // The token is read once, when the view is made, so the code shows the token current at
        // that moment. Level L is the lowest error correction, which gives the fewest modules for
        // a long token.
        GenerateQrCode(AccessToken.getCurrentAccessToken().getToken(), ErrorCorrectionLevel.L, imgQrCode);
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        // Black like the live page it belongs to.
        actionBar.setActionBarBackgroundColor(getResources().getColor(android.R.color.black));
        actionBar.setTitle(getString(R.string.apps_connection_fblive));
    }

    /**
     * Hidden while the code is being generated.
     */
    @Override
    public void onQRcodeProcessStart() {
        tvMessage.setVisibility(View.INVISIBLE);
    }

    /**
     * Shown again once the code is in place.
     */
    @Override
    public void onQRcodeProcessFinish() {
        tvMessage.setVisibility(View.VISIBLE);
    }
}
