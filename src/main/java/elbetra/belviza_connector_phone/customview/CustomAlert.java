/*
 * Shows an in-layout alert with one of three panels, chosen by a type code: a message with
 * buttons, a Wi-Fi setup form, or a loading overlay with an animated GIF. Each constructor records
 * the type and then calls init, which inflates the layout, binds the views, loads the GIF and
 * applies the type through updateViewType. The alert counts as shown while it has a parent
 * ViewGroup. dismiss detaches it right away, except for the loading type, which fades out first;
 * isDismissing blocks repeat calls until forceDismiss clears it. Static factories build confirm,
 * error and loading alerts; the confirm and error alerts close themselves before running the
 * caller's click listener.
 */
package elbetra.belviza_connector_phone.customview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CustomAlert extends RelativeLayout {
    public RelativeLayout rootLayout;
    /**
     * Type codes for the constructor and updateViewType. Any other value leaves the normal and
     * Wi-Fi panels as they were, hides the loading panel and sets the normal background.
     */
    public static final int TYPE_NORMAL = 110;
    public static final int TYPE_WIFI = 120;
    public static final int TYPE_PROCESS = 130;
    public boolean Cancelable = true;
    public TextView tvMessage, btnLeft, btnRight, tvUsername, tvMethod, tvPhase2, tvTitle;
    public EditText etSSID, etPassword, etUsername;
    public View groupLeftBtn, groupRightBtn;

    public LinearLayout noramlLayout, wifiLayout;
    public RelativeLayout loadingLayout;
    public ProgressBar pbNormal;
    public AppCompatSpinner spSecurity, spEAPMethod, spPhase2, spProxy, spIpSetting;
    public Button btnWifiOk, btnWifiCancel;
    public GifImageView loadingView;
    /**
     * Stays null if the GIF fails to load in init, which is why show, forceDismiss and onDestroy
     * all check for null first.
     */
    GifDrawable loadingGif;
    /**
     * Fade-out length in milliseconds, used only by animationDismiss.
     */
    private final int dismissTimeDelay = 500;

    private View root;

    /**
     * Records the panel last applied; dismiss reads it to choose between the fade and immediate
     * removal.
     */
    private int currentType = 0;
    /**
     * Set by dismiss and cleared only in forceDismiss, so a second dismiss call during the fade is
     * ignored.
     */
    private boolean isDismissing;

    public CustomAlert(Context context) {
        super(context);
        currentType = TYPE_NORMAL;
        init();
    }

    /**
     * Lets the caller choose the starting panel; the other constructors always use TYPE_NORMAL.
     */
    public CustomAlert(Context context, int type) {
        super(context);
        currentType = type;
        init();
    }

    public CustomAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentType = TYPE_NORMAL;
        init();
    }

    public CustomAlert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentType = TYPE_NORMAL;
        init();
    }

    /**
     * Must run after currentType is set, because it ends with updateViewType(currentType). Every
     * findViewById here depends on the inflate call that comes before it.
     */
    private void init() {
        root = this;
        isDismissing = false;
        LayoutInflater.from(getContext()).inflate(R.layout.custom_alert, this);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        noramlLayout = (LinearLayout) findViewById(R.id.normal);
        wifiLayout = (LinearLayout) findViewById(R.id.wifi);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnLeft = (TextView) findViewById(R.id.btn_left);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvMethod = (TextView) findViewById(R.id.tv_eap_method);
        tvPhase2 = (TextView) findViewById(R.id.tv_eap_phase2);
        etSSID = (EditText) findViewById(R.id.et_ssid);
        etPassword = (EditText) findViewById(R.id.et_email);
        etUsername = (EditText) findViewById(R.id.et_username);
        btnWifiOk = (Button) findViewById(R.id.btn_ok);
        btnWifiCancel = (Button) findViewById(R.id.btn_cancel);
        spSecurity = (AppCompatSpinner) findViewById(R.id.sp_security);
        spEAPMethod = (AppCompatSpinner) findViewById(R.id.sp_eap);
        spPhase2 = (AppCompatSpinner) findViewById(R.id.sp_eap_phase2);
        spProxy = (AppCompatSpinner) findViewById(R.id.sp_proxy);
        spIpSetting = (AppCompatSpinner) findViewById(R.id.sp_ipsetting);
        pbNormal = (ProgressBar) findViewById(R.id.pb_normal);
        loadingView = (GifImageView) findViewById(R.id.loading_progress_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        groupLeftBtn = findViewById(R.id.btn_left_group);
        groupRightBtn = findViewById(R.id.btn_right_group);
        // A load failure is printed and swallowed, so loadingGif stays null and the loading panel
        // gets a null drawable.
        try {
            loadingGif = new GifDrawable(getResources(), R.raw.mad_loading);
        } catch (Exception e) {
            e.printStackTrace();
        }

        updateViewType(currentType);
    }

    /**
     * The three type checks are separate ifs, so exactly one branch runs for a known type. Leaving
     * the process type restores the loading panel and background, but the buttons and pbNormal
     * stay hidden.
     */
    public void updateViewType(int type) {
        currentType = type;
        if (currentType == TYPE_NORMAL) {
            noramlLayout.setVisibility(View.VISIBLE);
            wifiLayout.setVisibility(View.GONE);
        }

        if (currentType == TYPE_WIFI) {
            noramlLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.VISIBLE);
            // Runs on every switch to TYPE_WIFI, rebuilding the spinner adapters and attaching
            // listeners again.
            initWifiAlert();
        }
        if (currentType == TYPE_PROCESS) {
            noramlLayout.setVisibility(View.GONE);
            wifiLayout.setVisibility(View.GONE);
            pbNormal.setVisibility(View.GONE);
            showLeftBtn(false);
            showRightBtn(false);
            loadingView.setImageDrawable(loadingGif);

            rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_loading_bg_color));
            loadingLayout.setVisibility(VISIBLE);
        } else {
            loadingLayout.setVisibility(GONE);
            rootLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dialog_bg_color));
        }
    }

    /**
     * GONE takes the button group out of the layout entirely rather than leaving an empty slot.
     */
    public void showLeftBtn(boolean show) {
        groupLeftBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRightBtn(boolean show) {
        groupRightBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only starts the GIF and does not attach the view. It returns early when there is no GIF or
     * it is already running, so repeated calls are harmless.
     */
    public void show() {
        if (loadingGif == null || loadingGif.isRunning()) {
            return;
        }
        loadingGif.start();
    }

    /**
     * Works when already detached. Alpha goes back to 1 so the same instance is not left
     * transparent after a fade, and isDismissing is cleared so a later dismiss works. The GIF is
     * stopped only if it is running.
     */
    public void forceDismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(CustomAlert.this);
        }
        resetAnimation();
        isDismissing = false;
        if (loadingGif == null || !loadingGif.isRunning()) {
            return;
        }
        loadingGif.stop();
    }

    /**
     * The isRecycled check keeps the GIF from being recycled twice.
     */
    public void onDestroy() {
        if (loadingGif == null || loadingGif.isRecycled()) {
            return;
        }
        loadingGif.recycle();
    }

    /**
     * Fades alpha to 0 over dismissTimeDelay ms. onAnimationStart first puts alpha back to 1 so
     * the fade always starts fully opaque, and onAnimationEnd detaches the view through
     * forceDismiss.
     */
    public void animationDismiss() {
        animate()
                .alpha(0f)
                .setDuration(dismissTimeDelay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        resetAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        forceDismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Once past the guard the flag stays set until forceDismiss runs. The loading type fades out;
     * every other type is removed at once.
     */
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;

        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            if (currentType == TYPE_PROCESS) {
                animationDismiss();
            } else {
                forceDismiss();
            }
        }
    }

    /**
     * The security spinner decides whether OK needs a password: index 0 never does, index 3 also
     * shows the user name and EAP fields, and any other index needs a non-empty password. For
     * example, at index 2 with an empty password OK is disabled, and typing one character enables
     * it through the watcher below.
     */
    private void initWifiAlert() {
        final String[] CAT_SECURITY = {getResources().getString(R.string.wifi_security_option1), getResources().getString(R.string.wifi_security_option2),
                getResources().getString(R.string.wifi_security_option3), getResources().getString(R.string.wifi_security_option4)};
        final String[] EAP = {"PEAP", "TLS", "TTLS", "PWD", "SIM", "AKA", "AKA'"};
        final String[] PHASE_2 = {"EMPTY_VALUE", "PAP", "MSCHAP", "MSCHAPV2", "GTC"};
        ArrayAdapter<String> adapterEAP = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, EAP);
        ArrayAdapter<String> adapterSecurity = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, CAT_SECURITY);
        ArrayAdapter<String> adapterPhase2 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, PHASE_2);
        spEAPMethod.setAdapter(adapterEAP);
        spPhase2.setAdapter(adapterPhase2);
        spSecurity.setAdapter(adapterSecurity);
        spSecurity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every EAP-related field is hidden first, so only the index 3 branch shows them
                // again.
                tvUsername.setVisibility(GONE);
                etUsername.setVisibility(GONE);
                tvMethod.setVisibility(GONE);
                spEAPMethod.setVisibility(GONE);
                tvPhase2.setVisibility(GONE);
                spPhase2.setVisibility(GONE);
                if (i == 0) {
                    setButtonEnable(btnWifiOk, true);
                } else if (i == 3) {
                    etPassword.setEnabled(true);
                    tvUsername.setVisibility(VISIBLE);
                    etUsername.setVisibility(VISIBLE);
                    tvMethod.setVisibility(VISIBLE);
                    spEAPMethod.setVisibility(VISIBLE);
                    tvPhase2.setVisibility(VISIBLE);
                    spPhase2.setVisibility(VISIBLE);
                    setButtonEnable(btnWifiOk, etPassword.length() > 0);
                } else {
                    etPassword.setEnabled(true);
                    setButtonEnable(btnWifiOk, etPassword.length() > 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final String[] CAT_Proxy = {getResources().getString(R.string.wifi_proxy_option1), getResources().getString(R.string.wifi_proxy_option2)};

        ArrayAdapter<String> adapterProxy = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, CAT_Proxy);
        spProxy.setAdapter(adapterProxy);

        final String[] CAT_IpSetting = {getResources().getString(R.string.wifi_ip_option1), getResources().getString(R.string.wifi_ip_option2)};
        ArrayAdapter<String> adapterIp = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, CAT_IpSetting);
        spIpSetting.setAdapter(adapterIp);

        // Re-checks the OK button on every keystroke using the spinner's current position, so the
        // two listeners apply the same rule.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // enable submit button
                if (spSecurity.getSelectedItemPosition() == 0) {
                    setButtonEnable(btnWifiOk, true);
                } else {
                    if (etPassword.length() > 0) {
                        setButtonEnable(btnWifiOk, true);
                    } else {
                        setButtonEnable(btnWifiOk, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The enabled state and text colour always change together; enabled uses the app colour
     * resource and disabled a fixed parsed colour.
     */
    public void setButtonEnable(TextView button, boolean enable) {
        if (enable) {
            button.setEnabled(enable);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.color_belviza));
        } else {
            button.setEnabled(enable);
            button.setTextColor(Color.parseColor("#657FFF"));
        }
    }

    /**
     * Null and empty titles both hide the view and clear its text, so a reused alert keeps no
     * stale title.
     */
    public void showTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }


    public void showMessage(String message) {
        tvMessage.setText(message);
    }


    /**
     * The right button dismisses the alert before calling the listener, passing on the clicked
     * view; a null listener just closes it.
     */
    public static CustomAlert defaultConfirmAlert(Activity mActivity, String title, String message, final View.OnClickListener clickListener) {
        final CustomAlert FailAlert = new CustomAlert(mActivity, CustomAlert.TYPE_NORMAL);
        FailAlert.showTitle(title);
        FailAlert.showMessage(message);
        FailAlert.showRightBtn(true);
        FailAlert.btnRight.setText(mActivity.getResources().getString(R.string.dialog_positive_button));
        FailAlert.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FailAlert.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        return FailAlert;
    }

    /**
     * Same as the four-argument version, with the success string as title.
     */
    public static CustomAlert defaultConfirmAlert(Activity mActivity, String message, final View.OnClickListener clickListener) {
        return defaultConfirmAlert(mActivity, mActivity.getResources().getString(R.string.dialog_success), message, clickListener);
    }

    /**
     * Same button behaviour as defaultConfirmAlert, with the error string as title.
     */
    public static CustomAlert defaultErrorAlert(Activity mActivity, String message, final View.OnClickListener clickListener) {
        final CustomAlert FailAlert = new CustomAlert(mActivity, CustomAlert.TYPE_NORMAL);
        FailAlert.showTitle(mActivity.getResources().getString(R.string.dialog_error_title));
        FailAlert.showMessage(message);
        FailAlert.showRightBtn(true);
        FailAlert.btnRight.setText(mActivity.getResources().getString(R.string.dialog_positive_button));
        FailAlert.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FailAlert.dismiss();
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        return FailAlert;
    }

    /**
     * Returns a loading-type alert without attaching it or starting the GIF; show starts the
     * animation.
     */
    public static CustomAlert defaultLoadingAlert(Activity mActivity) {
        final CustomAlert FailAlert = new CustomAlert(mActivity, CustomAlert.TYPE_PROCESS);
        return FailAlert;
    }

    /**
     * Being attached is the only test, whatever the view's visibility or alpha.
     */
    public boolean isShow() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent != null;
    }

    /**
     * Undoes the alpha change made by animationDismiss.
     */
    private void resetAnimation() {
        setAlpha(1f);
    }
}
