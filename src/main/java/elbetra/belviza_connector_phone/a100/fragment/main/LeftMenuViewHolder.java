/*
 * Wires the left menu's views to LeftMenuViewModel and acts as that view model's navigator for
 * closing the pane. One shared click listener handles every entry. Logout runs at once, while the
 * other entries first close the pane and then run 200 ms later through popViewHandler. clickView
 * carries the tapped view from the listener to the handler, and isRunning rejects further taps
 * until that action has run.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.databinding.ResidemenuLeft2Binding;

public class LeftMenuViewHolder implements LeftMenuViewNavgator {


    ResidemenuLeft2Binding binding;
    BaseNavActivity baseNavActivity;
    LeftMenuViewModel viewModel;

    private int DELAYTIME = 200;

    public LeftMenuViewHolder(BaseNavActivity baseNavActivity, View root) {
        this.baseNavActivity = baseNavActivity;
        viewModel = new LeftMenuViewModel(this, baseNavActivity);
        // findBinding returns null when the root was not inflated with data binding, so the root
        // must already be bound to the left menu layout or the next line throws.
        binding = (ResidemenuLeft2Binding) DataBindingUtil.findBinding(root);
        binding.menuTvAppversionNumber.setText(""+ BaseApplication.getAppVersionName());
        onClickListener();
    }

    /**
     * Views are matched by identity against the bound views. Logout is absent because the listener
     * handles it directly, and a view that matches nothing still clears isRunning.
     */
    private void onClickViewAction(View view){

        if (view == binding.menuTvStore) {
            viewModel.onClickMadStore(baseNavActivity);
        } else if (view == binding.menuTvMall) {
            viewModel.onClickMadMall(baseNavActivity);
        } else if (view == binding.menuTvSetting) {
            viewModel.onClickSetting(baseNavActivity);
        } else if (view == binding.menuTvSupport) {
            viewModel.onClickSupport(baseNavActivity);
        } else if (view == binding.menuProfile){
            viewModel.onClickProfile(baseNavActivity);
        }

        isRunning = false;
    }


    // Runs the clicked item's action after the pane has had time to close
    Handler popViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // msg is ignored; the view to act on is whatever clickView held when the delayed
            // message arrived.
            if (clickView != null) {
                onClickViewAction(clickView);
            }
        }
    };

    /**
     * Stays true from a tap until its action finishes, so a second tap inside the 200 ms window
     * returns early instead of queuing another action.
     */
    private boolean isRunning=false;
    private View clickView;
    View.OnClickListener onClickListener;
    private void onClickListener(){

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRunning){
                    return;
                }
                isRunning = true;
                clickView=v;

                if (v == binding.menuTvLogout) {
                    viewModel.onClickLogout(baseNavActivity);
                    // Logout has no delayed step, so the flag is cleared here rather than in
                    // onClickViewAction.
                    isRunning = false;
                } else {
                    closePane();
                    // The delay lets closePane run before the item's action navigates or opens a
                    // page.
                    popViewHandler.sendEmptyMessageDelayed(0, DELAYTIME);
                }
            }
        };

        binding.menuTvLogout.setOnClickListener(onClickListener);
        binding.menuTvMall.setOnClickListener(onClickListener);
        binding.menuTvStore.setOnClickListener(onClickListener);
        binding.menuTvSetting.setOnClickListener(onClickListener);
        binding.menuTvSupport.setOnClickListener(onClickListener);
        binding.menuProfile.setOnClickListener(onClickListener);
    }


    @Override
    public void closePane() {
        if (baseNavActivity != null){
            baseNavActivity.closePane();
        }
    }

    /**
     * Reloads only the logout label from the activity's current resources; the other menu texts
     * are left unchanged.
     */
    public void updateUI(){

        if (baseNavActivity != null) {
            binding.menuTvLogout.setText(getString(R.string.leftmenu_logout));
        }
    }

    private String getString(int id){

        return baseNavActivity.getResources().getString(id);
    }

}
