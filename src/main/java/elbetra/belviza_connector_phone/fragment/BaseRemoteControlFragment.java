/*
 * Gives remote control screens an action bar with the remote control title and a disconnect item.
 * Tapping the item asks for confirmation. OK runs the inherited remoteControlDisconnect, which
 * pops screens according to the fragment's type and disconnects every connection, while Cancel
 * only closes the dialog.
 */
package elbetra.belviza_connector_phone.fragment;

import android.app.AlertDialog;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.customview.CustomActionBar;

/**
 * Base remote control fragment.
 * Its action bar has the Remote Control title and a disconnect button.
 */

public class BaseRemoteControlFragment extends BaseNavFragment {
    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        showRemoteDisconnectIcon(actionBar);
    }

    private void showRemoteDisconnectIcon(CustomActionBar actionBar) {
        // The base class already passes only a non-null bar, so this check matters only if the
        // method is reached another way.
        if (actionBar != null) {
            actionBar.defaultActionBar();
            actionBar.setTitle(getResources().getString(R.string.glassfunctionalities_remote_control));
            actionBar.addRightSideMenuItem(R.drawable.ic_remote_group, "disconnect");
            actionBar.setOnMenuItemClickListener(menuId -> {
                // The string must match the id registered by addRightSideMenuItem above, or the
                // click is ignored.
                if (menuId.equals("disconnect")) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.confirm_disconnect))
                            .setTitle(getString(R.string.cancel_connect))
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> remoteControlDisconnect())
                            .setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                }
            });
        }
    }
}
