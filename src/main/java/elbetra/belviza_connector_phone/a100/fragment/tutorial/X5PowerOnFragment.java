/*
 * Shows the power-on page for the registered device, then leads to the X5 tutorial pager.
 * onCreateView fetches the device model from the registration manager and derives a lower-cased
 * display name. onViewCreated then fills the shared tutorial layout with the formatted title, the
 * device's charge icon and the message. Only the confirm button is used; the second button is
 * hidden.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialWelcomeFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.RegDeviceManager;

public class X5PowerOnFragment extends BaseNavFragment {

    TutorialWelcomeFragmentBinding binding;
    BaseDeviceModel mDeviceModel;
    String mDeviceName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_welcome_fragment, container, false);
        // Fetched here because fillContent, run later from onViewCreated, needs both the model and
        // the name.
        mDeviceModel = RegDeviceManager.getInstance().getDeviceModel();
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
        // The subtitle and message resources are format strings that take the device name as their
        // argument.
        String title_text = String.format(getString(R.string.poweron_subtitle),mDeviceName);
        binding.tvTitle.setText(title_text);
        binding.imageCover.setImageResource(mDeviceModel.getGlassChargeIconResId());
        String message = String.format(getString(R.string.poweron_message),mDeviceName);
        binding.tvMessage.setText(message);
        binding.btnConfirm.setMessage(getString(R.string.next_button));
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
        // Hidden because this page offers a single way forward, whereas the Vader power-on page
        // uses this button for Wi-Fi Direct.
        binding.btnCancel.setVisibility(View.GONE);
    }

    private void onClickNext(){
        replaceFragmentToStack(new X5TutorialPagerFragment());
    }


}
