/*
 * Shows the welcome page of the setup tutorial, reusing the shared tutorial layout with a fixed
 * title and image. Confirm moves on to the model selection list. Cancel clears the fragment back
 * stack through the base activity and then opens the glasses management page.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.databinding.TutorialWelcomeFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;

public class WelcomeFragment extends BaseNavFragment {

    TutorialWelcomeFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.tutorial_welcome_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitle(getString(R.string.welcome_title));
    }

    /**
     * Runs after onCreateView, so binding is already inflated when the content and listeners are
     * set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillContent();
        setOnClick();
    }

    /**
     * Sets only the title and image; the message and button labels are left untouched.
     */
    private void fillContent(){
        binding.tvTitle.setText(getString(R.string.welcome_belviza));
        binding.imageCover.setImageResource(R.drawable.welcome_image);
    }

    private void setOnClick(){
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCancel();
            }
        });
    }

    private void onClickNext(){
        replaceFragmentToStack(new SelectModelListFragment());
    }

    /**
     * Clears the back stack first, so the management page is not stacked on top of the tutorial
     * pages.
     */
    private void onClickCancel(){
        getBaseNavActivity().clearAllFragmentBackStack();
        replaceFragmentToStack(new ManageMyGlassesFragment());
    }
}
