/*
 * A deprecated cursor remote control screen. Back, Home and Menu each send the matching Android
 * key code through RemoteControlManager with "20000" as the second argument, and a fourth button
 * replaces this screen with the keyboard screen. Under a BaseNavActivity host it also sets up the
 * shared action bar with the cursor title and a disconnect item, which asks for confirmation
 * before disconnecting every remote control connection. It extends Fragment directly, so it does
 * not get the Bluetooth disconnect dialog from BaseNavFragment.
 */
package elbetra.belviza_connector_phone.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;

@Deprecated
public class CursorFragment extends Fragment {
    private FrameLayout mBG;
    private ImageView btnMenu;
    private ImageView btnHome;
    private ImageView btnKeyboard;
    private ImageView btnBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cursor, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnMenu = view.findViewById(R.id.btn_menu);
        btnHome = view.findViewById(R.id.btn_home);
        btnBack = view.findViewById(R.id.btn_back);
        btnKeyboard = view.findViewById(R.id.btn_switch_to_keyboard);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key code is sent as a decimal string; for example, KEYCODE_BACK is 4, so "4"
                // is sent.
                RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_BACK), "20000");
            }
        });
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_HOME), "20000");
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_MENU), "20000");
            }
        });
        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor entry is popped before the keyboard is pushed with the
                // "RemoteControl" tag, so the keyboard replaces this screen. The cast here
                // requires a BaseNavActivity host, unlike the action bar block below, which checks
                // first.
                KeyBoardFragment fragment = new KeyBoardFragment();
                getActivity().getSupportFragmentManager().popBackStack();
                ((BaseNavActivity) getActivity()).replaceFragmentToStack(fragment, "RemoteControl");
            }
        });
        // Any other host gets the screen with no action bar setup and no disconnect item.
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().defaultActionBar();
            ((BaseNavActivity) getActivity()).getCustomActionBar().setTitle(getResources().getString(R.string.cursor_title));
            ((BaseNavActivity) getActivity()).getCustomActionBar().addRightSideMenuItem(R.drawable.ic_remote_group, "disconnect");
            ((BaseNavActivity) getActivity()).getCustomActionBar().setOnMenuItemClickListener(new CustomActionBar.OnMenuItemClickListener() {
                @Override
                public void OnClickItem(String menuId) {
                    if (menuId.equals("disconnect")) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(getString(R.string.confirm_disconnect))
                                .setTitle(getString(R.string.cancel_connect))
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                                    // Disconnecting runs before the pop, and exactly one entry is
                                    // removed, whatever screen is below.
                                    RemoteControlManager.disconnectAll();
                                    getActivity().getSupportFragmentManager().popBackStack();
                                })
                                .setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> {
                                    // Cancel only closes the dialog and leaves the connection and
                                    // the back stack as they were.
                                    dialog.dismiss();

                                })
                                .create()
                                .show();
                    }
                }
            });
        }
    }


}
