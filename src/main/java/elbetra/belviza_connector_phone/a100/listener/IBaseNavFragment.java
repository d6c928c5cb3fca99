package elbetra.belviza_connector_phone.a100.listener;

import android.support.v4.app.Fragment;

import elbetra.belviza_connector_phone.customview.CustomActionBar;

/**
 * What a hosted screen offers its own code: the shared action bar and navigation to the next
 * screen.
 */
public interface IBaseNavFragment {
    CustomActionBar getActionBar();

    void replaceFragmentToStack(Fragment fragment);
}
