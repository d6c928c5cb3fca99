/*
 * Base class for screens hosted by a BaseNavActivity. After the view is created it lets the
 * subclass set up the shared custom action bar. It passes navigation, dialogs, background offset
 * and user data updates to the hosting activity, and the calls specific to MainActivity run only
 * when the host is a MainActivity. If the Bluetooth manager is in state 3 when the view is
 * created, the fragment registers itself as the pair listener. A later change to state 0 with a
 * non-zero paired count then shows a disconnect dialog, and that dialog pops the remote control
 * screens and disconnects every remote control connection.
 */
package elbetra.belviza_connector_phone.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.listener.IBaseNavFragment;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.activity.MainNavgator;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.MadBluetoothManager;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.utils.Gobal;
import elbetra.belviza_connector_phone.utils.LogUtil;

public abstract class BaseNavFragment extends Fragment implements IBaseNavFragment, MainNavgator, MadBluetoothManager.BluetoothPairListener {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens only in state 3, so a fragment created in any other state gets no
        // StateChanged callbacks through this class.
        if (MadBluetoothManager.getInstance().getCurrentState() == 3) {
            MadBluetoothManager.getInstance().setBluetoothPairListener(this);
        }
        // When the activity has no custom action bar, the subclass hook is skipped and the case is
        // only logged.
        if (getActionBar() != null) {
            onCreateActionBar(getActionBar());
        } else {
            LogUtil.i("", "ActionBar == null");
        }
    }

    public BaseNavActivity getBaseNavActivity() {
        // Returns null for any other host, but getActionBar and replaceFragmentToStack call
        // methods on the result directly, so both require a BaseNavActivity host.
        if (getActivity() instanceof BaseNavActivity) return (BaseNavActivity) getActivity();
        return null;
    }

    /**
     * Called only from onViewCreated and only with a non-null bar; subclasses set the title and
     * menu items here.
     */
    public abstract void onCreateActionBar(CustomActionBar actionBar);

    @Override
    public CustomActionBar getActionBar() {
        CustomActionBar customActionBar = getBaseNavActivity().getCustomActionBar();
        return customActionBar;
    }

    @Override
    public void replaceFragmentToStack(Fragment fragment) {
        // The keyboard is hidden and the background offset is reset to 0 before the transaction,
        // so the next screen starts unshifted.
        Gobal.hideSoftKeyboard(getActivity());
        onChangeBackgroundY(0);
        getBaseNavActivity().replaceFragmentToStack(fragment);
    }

    @Override
    public void addDialog(View view) {
        Gobal.hideSoftKeyboard(getActivity());
        // With a host other than MainActivity the view is dropped, although the keyboard has
        // already been hidden.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.addDialog(view);
        }
    }

    /**
     * Pops exactly one back stack entry and always returns true, which reports the back press as
     * handled.
     */
    public boolean onBackPressed() {
        Gobal.hideSoftKeyboard(getActivity());
        LogUtil.i("TAG", "onBackPressed: fragment");
        getFragmentManager().popBackStack();
        return true;
    }

    /**
     * The alert appears only under a MainActivity host, and its single button just dismisses it.
     */
    public void showNoNetworkDialog() {
        if (getActivity() instanceof MainActivity) {
            final CustomAlert tempalert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);
            tempalert.showTitle(getString(R.string.dialog_error_title));
            tempalert.tvMessage.setText(R.string.msg_please_connect_to_internet);
            tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
            tempalert.showRightBtn(true);
            tempalert.btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempalert.dismiss();
                }
            });
            ((MainActivity) getActivity()).addAlert(tempalert);
        }
    }

    @Override
    public void onChangeBackgroundY(int newY) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onChangeBackgroundY(newY);
        }
    }

    @Override
    public void onUserDataUpdate(MUser user) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onUserDataUpdate(user);
        }
    }

    @Override
    public void StateChanged(int pairedDevices, int currentState) {
        // The dialog opens only on a change to state 0 while devices are still counted. For
        // example, (1, 0) shows it, while (0, 0) and (1, 3) do nothing.
        if (pairedDevices != 0 && currentState == 0) {
            showDisconnectDialog();
        }
    }

    private synchronized void showDisconnectDialog() {
        // The callback can arrive after the fragment has left its activity; returning early avoids
        // building a dialog without a context.
        if (getActivity() == null || isDetached()) return;
        // Both OK and cancelling (back key or outside touch, since the dialog is cancelable) run
        // remoteControlDisconnect, so every way of closing the dialog disconnects.
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.remote_control_disconnected))
                .setTitle(getString(R.string.glassfunctionalities_remote_control))
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> remoteControlDisconnect())
                .setOnCancelListener(setCancelListener -> remoteControlDisconnect())
                .setCancelable(true)
                .create()
                .show();
    }

    protected void remoteControlDisconnect() {
        // A keyboard screen pops two entries and a remote control screen pops one; any other
        // subclass pops nothing. Every type then disconnects all connections.
        if (this instanceof KeyBoardFragment) {
            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (this instanceof RemoteControlFragment) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
        RemoteControlManager.disconnectAll();
    }

    @Override
    public void SearchDevice(boolean result) {
    }
}
