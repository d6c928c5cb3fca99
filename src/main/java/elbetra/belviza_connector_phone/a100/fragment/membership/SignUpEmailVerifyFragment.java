/*
 * Shows the screen that follows registration, telling the user that a verification email was sent
 * to the address in the "email" argument. It has two modes, chosen by isNotReceiveEmail, and
 * onLayoutUpdate rebinds the texts and click listeners for whichever mode is current. In the
 * default mode, confirm opens the login screen and cancel switches to resend mode. In resend mode,
 * confirm requests a new activation email. A successful resend starts a two-minute countdown that
 * disables confirm and shows the remaining time. The timer is cancelled on skip and in
 * onDestroyView.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import java.util.concurrent.TimeUnit;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.customview.CustomActionBar;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.databinding.MembershipEmailVerifyFragmentBinding;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.ResendActivateEmailResponse;

public class SignUpEmailVerifyFragment extends BaseNavFragment {
    private static final String TAG = "SignUpEmailVerifyFragment";
    String email;
    /**
     * Set back to false in onCreateView, so a recreated view always starts in the default mode.
     */
    private boolean isNotReceiveEmail;

    // timer
    CountDownTimer timer;
    /**
     * 120 * 1000 = 120,000 ms, which is a two-minute countdown. It ticks every 1,000 ms, so the
     * label updates once per second.
     */
    long TOTAL_TIME = 120 * 1000;
    long COUNT_DOWN_INTERVAL = 1000;

    //View
    MembershipEmailVerifyFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        binding = DataBindingUtil.inflate(inflater, R.layout.membership_email_verify_fragment, container, false);
        isNotReceiveEmail = false;
        return binding.getRoot();
    }

    @Override
    public void onCreateActionBar(CustomActionBar actionBar) {
        actionBar.defaultActionBar();
        actionBar.setTitleBold(getResources().getString(R.string.register_title));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This requires arguments that hold an "email" entry. onLayoutUpdate needs the value for
        // the default-mode message and resendEmail needs it for the request.
        email = getArguments().getString("email");
        onLayoutUpdate();
    }
    /**
     * It can be called more than once, because switching modes calls it again. Each call replaces
     * both buttons' listeners, since setOnClickListener keeps only the latest one.
     */
    private void onLayoutUpdate()
    {
        if (isNotReceiveEmail)
        {
            binding.tvActivateTitle.setText(getString(R.string.register_resend_email_title));
            binding.tvActivateEmail.setText(getString(R.string.register_resend_email_message));
            binding.btnConfirm.setMessage(getString(R.string.register_resend_email));
            binding.btnCancel.setText(getString(R.string.register_resend_email_skip));
            binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendEmail();
                }
            });
            binding.btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The timer is stopped before leaving, so no countdown keeps running for this
                    // screen.
                    cancelTimer();
                    LoginFragment signUpFragment = new LoginFragment();
                    replaceFragmentToStack(signUpFragment);
                }
            });
        }
        else
        {
            // The email is substituted into the format placeholder of the register_verify_email
            // string.
            String formatMessage = String.format(getResources().getString(R.string.register_verify_email), email);
            binding.tvActivateTitle.setText(getString(R.string.register_account_has_been_created));
            binding.tvActivateEmail.setText(formatMessage);
            binding.btnConfirm.setMessage(getString(R.string.register_finish));
            binding.btnCancel.setText(getString(R.string.register_not_receive_email));
            binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginFragment signUpFragment = new LoginFragment();
                    replaceFragmentToStack(signUpFragment);
                }
            });
            binding.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching modes only flips the flag and rebinds the views. No request is
                    // sent until the user presses confirm in resend mode.
                    isNotReceiveEmail = true;
                    onLayoutUpdate();
                }
            });
        }
    }

    /**
     * This formats milliseconds as zero-padded minutes and leftover seconds. For example, 75,000
     * ms gives toMinutes 1 and toSeconds 75, so 75 - 60 = 15 and the result is "01:15".
     */
    private String convertTime(long timeInMilliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
    }

    private void setTimer()
    {
        // The previous timer is cancelled first, so two countdowns never update the same button at
        // once.
        if( timer != null )
        {
            timer.cancel();
            timer = null;
        }

        timer = new CountDownTimer(TOTAL_TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The binding field is checked for null before the button is used on each tick.
                if (binding.btnConfirm != null)
                {
                    binding.btnConfirm.setEnabled(false);
                    // The button is disabled for the whole countdown. Its label shows the time
                    // left, for example the resend text followed by " (01:59)".
                    binding.btnConfirm.setMessage(getString(R.string.register_resend_email)+ " (" + convertTime(millisUntilFinished) + ")");
                }
            }

            @Override
            public void onFinish() {
                if (binding.btnConfirm != null)
                {
                    // When the countdown ends, the button is enabled again and its plain resend
                    // label is restored.
                    binding.btnConfirm.setEnabled(true);
                    binding.btnConfirm.setMessage(getString(R.string.register_resend_email));
                }
            }
        }.start();
    }

    private void resendEmail()
    {
        // The loading state is cleared in both callbacks before any dialog is shown.
        binding.btnConfirm.setLoading(true);

        MemberShipHandler.ResendActivationEmail(getActivity(), email, new APIDataResponeInterface<ResendActivateEmailResponse>() {
            @Override
            public void onResponse(ResendActivateEmailResponse respone) {
                binding.btnConfirm.setLoading(false);
                // The countdown starts only after a successful resend. After a failure the button
                // stays enabled, so the user can retry at once.
                setTimer();
                addDialog(CustomAlert.defaultConfirmAlert(getActivity(), getString(R.string.resend_verify_email_title), getString(R.string.resend_verify_email_content), null));
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorData, String message) {
                binding.btnConfirm.setLoading(false);
                addDialog(CustomAlert.defaultErrorAlert(getActivity(), message, null));
            }
        }, TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The timer is cancelled here so it does not keep ticking after the view is destroyed.
        cancelTimer();
    }

    private void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
}
