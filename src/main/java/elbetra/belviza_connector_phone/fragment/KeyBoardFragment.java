/*
 * Sends keyboard input to the remote device through RemoteControlManager. Whole strings typed in
 * the field go with the "10000" tag, and single key codes for Enter and Delete go with "20000".
 * Keys pressed in the field, the send and delete buttons all feed this path, and the switch button
 * calls onBackPressed.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;

public class KeyBoardFragment extends BaseRemoteControlFragment {

    private EditText etInput;
    private View vSend;
    private View vDelete;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_keyboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etInput = (EditText) view.findViewById(R.id.bottom_et_input);
        // The key code is checked, and remote commands are sent only on the key-down event of
        // these codes.
        etInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {

                // Enter sends its key code only while the field is empty, and then returns true
                // for both down and up events, so the field does not handle it. With text present,
                // Enter falls through to false. Delete is sent even when the field has text and
                // returns false, so the local text is deleted too.
                switch (i) {
                    case KeyEvent.KEYCODE_ENTER:
                        if (TextUtils.isEmpty(etInput.getText().toString())) {
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                // The key code goes as its decimal text, "66" for Enter.
                                RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_ENTER), "20000");
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DEL:
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_DEL), "20000");
                        }
                        break;
                }
                return false;
            }
        });

        vSend = view.findViewById(R.id.send);
        vSend.setOnClickListener((View v) -> {
            // Empty text sends nothing; otherwise the text is sent, the field cleared and the soft
            // keyboard hidden.
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                RemoteControlManager.sendMessage(etInput.getText().toString(), "10000");
                etInput.getText().clear();
                hideKeyboardFrom(etInput);
            }
        });

        vDelete = view.findViewById(R.id.delete);
        // Sends the Delete key code, "67", without changing the local text.
        vDelete.setOnClickListener((View v) -> RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_DEL), "20000"));

        View vBack = view.findViewById(R.id.btn_switch_to_touchpad);
        vBack.setOnClickListener((View v) -> onBackPressed());
    }

    /**
     * Uses the given view's window token; flags 0 hides the keyboard however it was shown.
     */
    public void hideKeyboardFrom(View view) {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
