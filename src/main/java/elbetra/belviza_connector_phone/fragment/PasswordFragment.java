/*
 * Shows a password-change form whose button is enabled, and fully opaque, only while the old and
 * new fields are non-empty and the confirm field equals the new one. One text watcher, shared by
 * all three fields, re-runs this check on every text change.
 */
package elbetra.belviza_connector_phone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class PasswordFragment extends Fragment {

    private EditText etOldPassword, etNewPassword, etConfirmPassword;
    private TextWatcher mTextWatcher;
    private TextView btnPasswordChange;
    private Button btnPassword;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher is built before any views exist. It only reads the fields when text changes,
        // and onViewCreated assigns them before attaching it.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setButtonEnable(btnPasswordChange, checkIsChanged());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etNewPassword = (EditText) view.findViewById(R.id.et_new_password);
        etOldPassword = (EditText) view.findViewById(R.id.et_old_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        etNewPassword.addTextChangedListener(mTextWatcher);
        etOldPassword.addTextChangedListener(mTextWatcher);
        etConfirmPassword.addTextChangedListener(mTextWatcher);

        btnPassword = (Button) view.findViewById(R.id.btn_password_change);
        // btnPasswordChange points to the same Button, typed as TextView; the watcher enables and
        // disables the button through this field.
        btnPasswordChange = btnPassword;
        btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Alpha is a visual cue: 1 when enabled, 0.5 when disabled, always set together with
     * setEnabled.
     */
    private void setButtonEnable(TextView textView, boolean isEnable){
        if(isEnable){
            textView.setAlpha(1f);
        }else{
            textView.setAlpha(0.5f);
        }
        textView.setEnabled(isEnable);
    }

    private boolean checkIsChanged(){
        // Examples: old "a", new "b", confirm "b" gives true; confirm "" gives false; an empty old
        // field gives false. The confirm field needs no emptiness check, since it must equal a
        // non-empty new value.
        return etOldPassword.getText().toString().length() > 0 && etNewPassword.getText().toString().length() > 0 && etNewPassword.getText().toString().equals(etConfirmPassword.getText().toString());
    }
}
