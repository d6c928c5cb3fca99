/*
 * Shows a sign-in form whose header image follows a stored language setting and whose sign-in
 * button stays greyed and disabled until both text fields hold at least one character.
 * onCreateView inflates the layout. onViewCreated then binds the views, hides the host's action
 * bar when the host is a BaseNavActivity, and attaches one shared TextWatcher to both fields. The
 * forgot-password button pushes a ForgetPasswordFragment onto the host's stack.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;

import java.util.Locale;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseNavActivity;

public class SignInFragment extends Fragment{
    private Button btnSignIn;
    private EditText etUsername;
    private EditText etPassword;
    private Button btnForgotPassword;
    private ImageView imgTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The value comes from the "Setting" preferences file under a key held in a string
        // resource, and falls back to "en" when unset, so English and any unmatched code take the
        // final else branch.
        String languageSetting = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(getResources().getString(R.string.perferences_language),"en");
        imgTitle = (ImageView) view.findViewById(R.id.img_title);
        // Locale.getLanguage returns only the language code, so the stored value is compared as a
        // bare language code and not as a language plus region.
        if (languageSetting.equals(Locale.TRADITIONAL_CHINESE.getLanguage())){
            imgTitle.setImageResource(R.drawable.signin_title_zh);
        }else if (languageSetting.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())){
            imgTitle.setImageResource(R.drawable.signin_title_ch);
        }else {
            imgTitle.setImageResource(R.drawable.signin_title);
        }

        btnSignIn = (Button)view.findViewById(R.id.btn_signin);
        etUsername = (EditText) view.findViewById(R.id.et_username);
        etPassword = (EditText) view.findViewById(R.id.et_email);
        btnForgotPassword = (Button) view.findViewById(R.id.btn_forgot_password);

        // The button starts disabled because both fields start empty; only the watcher below
        // enables it.
        setButtonEnable(btnSignIn,false);

        if (getActivity() instanceof BaseNavActivity)
        {
            BaseNavActivity activity = (BaseNavActivity) getActivity();
            activity.getCustomActionBar().hiddenActionBar();
        }

        // Both fields share this one watcher, so it ignores which field s belongs to and re-reads
        // both lengths on every edit. For example, typing "a" into the username while the password
        // is empty keeps the button disabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ((etPassword.length() > 0) && (etUsername.length() > 0)){
                    setButtonEnable(btnSignIn,true);
                }else{
                    setButtonEnable(btnSignIn,false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        etUsername.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseNavActivity)
                {
                }
            }
        });


        // The fragment is pushed onto the host's stack, so back returns to this form; a host that
        // is not a BaseNavActivity gets no navigation.
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseNavActivity)
                {
                    ForgetPasswordFragment fragment = new ForgetPasswordFragment();
                    BaseNavActivity activity = (BaseNavActivity) getActivity();
                    activity.replaceFragmentToStack(fragment);
                }
            }
        });
    }

    /**
     * Colors and the enabled flag are set in one place, so the button's look and its clickability
     * always change together.
     */
    private void setButtonEnable(Button button, boolean enable){
        if (enable){
            button.setBackgroundColor(Color.parseColor("#2da1a2"));
            button.setTextColor(Color.parseColor("#ffffff"));
        }else{
            button.setBackgroundColor(Color.parseColor("#FF7CAEAD"));
            button.setTextColor(Color.parseColor("#FFC6C6C6"));
        }
        button.setEnabled(enable);
    }
}
