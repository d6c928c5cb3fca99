/*
 * Shows the forgotten-password screen. It inflates fragment_forget_password, sets the action bar
 * title when hosted by a BaseNavActivity, and keeps references to the email field, the message
 * text and the send button.
 */
package elbetra.belviza_connector_phone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseNavActivity;

public class ForgetPasswordFragment extends Fragment {

    private EditText etEmail;
    private TextView tvMessage;
    private Button btnSend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forget_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The action bar is reset to its default before the title is set; other hosts leave their
        // action bar unchanged.
        if (getActivity() instanceof BaseNavActivity) {
            ((BaseNavActivity) getActivity()).getCustomActionBar().defaultActionBar();
            ((BaseNavActivity) getActivity()).getCustomActionBar().setTitle(getResources().getString(R.string.forget_password_title));
        }

        etEmail = (EditText) view.findViewById(R.id.et_email);
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        btnSend = (Button) view.findViewById(R.id.btn_send);
    }
}
