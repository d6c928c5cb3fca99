/*
 * Shows the power-on page for the registered device and lets the user start pairing in one of two
 * ways. Both buttons open the Wi-Fi settings tutorial with this fragment as its target, and
 * isSkipWifiDirect records which button was pressed. When that page returns RESULT_OK with the
 * search-pair extra set to true, onActivityResult pops the back stack. It then either hands off to
 * the QR code flow callback or starts a Wi-Fi Direct search through the inherited start,
 * startChecking and onSearchingView calls.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorberex.utils.LogUtil;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.TutorialWifiFragment;
import elbetra.belviza_connector_phone.a100.fragment.wifidirect.WifiDirectPhoneFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialWelcomeFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;

public class VaderPowerOnFragment extends WifiDirectPhoneFragment {

    TutorialWelcomeFragmentBinding binding;
    BaseDeviceModel mDeviceModel;
    String mDeviceName;

    /**
     * Intent extra key read in onActivityResult; only a true value lets pairing continue.
     */
    public static final String BUNDLE_KEY_SEARCH_PAIR = "com.belviza.vader.search.pair.flg.bundle.key";
    /**
     * Request code that ties the Wi-Fi page's result back to this fragment.
     */
    public static final int VADER_SEARCH_PAIR_CODE = 10001;

    /**
     * Chooses the branch taken in onActivityResult. Each button handler sets it just before
     * navigating, and it defaults to true, the QR code branch.
     */
    private boolean isSkipWifiDirect = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_welcome_fragment, container, false);
        // Reads the device model from the shared registration manager. fillContent, run later from
        // onViewCreated, needs it for the charge icon and both formatted strings.
        mDeviceModel = RegDeviceManager.getInstance().getDeviceModel();
        // Display name, lower-cased by the device model from its select-model name resource, and
        // inserted into the subtitle and message.
        mDeviceName = mDeviceModel.changeNameToLowerCase(getString(mDeviceModel.getGlassSelectModelNameResId()));
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getString(R.string.poweron_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillContent();
    }

    private void fillContent(){
        String title_text = String.format(getString(R.string.poweron_subtitle),mDeviceName);
        binding.tvTitle.setText(title_text);
        binding.imageCover.setImageResource(mDeviceModel.getGlassChargeIconResId());
        String message = String.format(getString(R.string.poweron_message),mDeviceName);
        binding.tvMessage.setText(message);
        binding.btnConfirm.setMessage(getString(R.string.next_button));
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the QR code choice before leaving, because the result arrives later in
                // onActivityResult on this same instance.
                isSkipWifiDirect = true;
                goToWifiSettingPage(VaderPowerOnFragment.this);
            }
        });
        // The second button pairs over Wi-Fi Direct instead of the QR code, after the same Wi-Fi page.
        binding.btnCancel.setText(R.string.poweron_pair_wifi_direct);
        binding.btnCancel.setOnClickListener(v -> {
            isSkipWifiDirect = false;
            goToWifiSettingPage(this);
        });
    }

    /**
     * Static so other fragments can open the same Wi-Fi page. The caller becomes the target
     * fragment and receives the result under VADER_SEARCH_PAIR_CODE.
     */
    public static void goToWifiSettingPage(BaseNavFragment baseNavFragment) {
        TutorialWifiFragment tutorialWifiFragment = TutorialWifiFragment.create(false, BaseDeviceModel.Device.Vader);
        tutorialWifiFragment.setTargetFragment(baseNavFragment, VADER_SEARCH_PAIR_CODE);
        baseNavFragment.replaceFragmentToStack(tutorialWifiFragment);
    }

    /**
     * Starts the Wi-Fi Direct search through inherited calls, then switches the screen to its
     * searching state.
     */
    private void onClickStartPair() {
        start();
        startChecking();
        onSearchingView();
    }

    @Override
    public void onClickSkipTutorialFlow() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does nothing for cancelled results, for other request codes, or when the extra is
        // missing or false.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case VADER_SEARCH_PAIR_CODE:
                    final boolean flag;
                    flag = data.getBooleanExtra(BUNDLE_KEY_SEARCH_PAIR, false);
                    if (flag) {
                        // Pops the top back-stack entry before continuing the chosen flow.
                        getFragmentManager().popBackStack();
                        if (isSkipWifiDirect) {
                            LogUtil.i(TAG, "onActivityResult: sendQRCodeFlowCallback");
                            sendQRCodeFlowCallback();
                        } else {
                            onClickStartPair();
                        }
                    }
                    break;
            }
        }
    }
}
