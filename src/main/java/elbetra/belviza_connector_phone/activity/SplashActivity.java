/*
 * Runs the launch sequence: after a two-second delay it asks the server at /startup for the newest
 * Android version, and if the installed version is older it shows an update dialog. Otherwise, or
 * if that request fails, it checks login by fetching the user profile when an access token is
 * stored. It then opens MainActivity with an isLogin flag and finishes itself. Every dialog is a
 * CustomAlert added to the overlay view, and the buttons of each dialog lead back into this same
 * chain.
 */
package elbetra.belviza_connector_phone.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.HashMap;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.BaseHandler;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.ForceUpdateModel;

/**
 * Process:
 * 1. Force update
 * 2. Auth
 */
public class SplashActivity extends BaseNavActivity {
    /**
     * Kept as a field so onDestroy can cancel the delayed start if the activity closes during the
     * splash wait.
     */
    private Handler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        BaseApplication.initConfig();
        MemberShipManager.loadRecord(getApplicationContext());
        // The container that showForceUpdateDialog and createOpenWifiDialog add their alerts to,
        // so it must be set before either can run.
        overlay = findViewById(R.id.overlay);
        splashHandler = new Handler();
        // The startup check waits 2000 ms, which keeps the splash layout on screen for at least
        // that long.
        splashHandler.postDelayed(() -> {
            checkForceUpdate();
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        if (splashHandler != null) {
            // A null token clears every pending callback, so checkForceUpdate cannot fire and
            // start a request or activity after destruction.
            splashHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void checkForceUpdate() {
        HashMap<String, String> params = new HashMap<>();
        String endPoint = "/startup";
        // A GET with no parameters; the response is parsed as ForceUpdateModel, and the listener
        // runs either onResponse or onErrorResponse.
        BaseHandler.NormalAPI(SplashActivity.this, Request.Method.GET, endPoint, params, new APIDataResponeInterface<ForceUpdateModel>() {
            @Override
            public void onResponse(ForceUpdateModel m) {
                // The installed version is read from the package manager, compared against the
                // Android version the server reports.
                String currentVersion = "2.8.0";
                try {
                    currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // Keep the default version name.
                }
                String version = m.getData().getVersionControl().getAosAppVersion();
                // A result below zero means the installed version is older; for example, installed
                // 2.8.0 against server 2.10 gives -1 and shows the dialog, while an equal or newer
                // version goes straight to Auth.
                if (compareVersionNames(currentVersion, version) < 0) {
                    boolean isForceUpdate = m.getData().getVersionControl().isAosForceUpdate();
                    showForceUpdateDialog(isForceUpdate);
                } else {
                    Auth();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                // A failed startup check never blocks launch and moves on to login checking as if
                // no update were needed.
                Auth();
            }
        }, ForceUpdateModel.class, SplashActivity.class.getName()).getAPIData();
    }

    private void Auth() {
        // With no stored token there is no network call, and the main page opens logged out.
        if (!TextUtils.isEmpty(BaseApplication.getAccessToken())) {
            MemberShipHandler.ViewUserProfile(SplashActivity.this, new APIDataResponeInterface<MUser>() {
                @Override
                public void onResponse(MUser m) {
                    switchPage(true);
                }

                @Override
                public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                    // A failed profile fetch with a token present shows the retry/exit dialog
                    // instead of opening the main page.
                    createOpenWifiDialog();
                }
            }, MainActivity.class.getName());
        } else {
            switchPage(false);
        }
    }

    /**
     * finish after startActivity takes the splash out of the back stack, so Back from MainActivity
     * does not return here.
     */
    private void switchPage(boolean isLogin) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", isLogin);
        Intent mainIntent = new Intent();
        mainIntent.setClass(SplashActivity.this, MainActivity.class);
        mainIntent.putExtras(bundle);
        startActivity(mainIntent);
        finish();
    }

    private void showForceUpdateDialog(boolean isForceUpdate) {
        final CustomAlert alert = new CustomAlert(SplashActivity.this);
        alert.showTitle(getString(R.string.force_update_dialog_title));
        alert.showMessage(getString(R.string.force_update_dialog_msg));
        alert.showRightBtn(true);
        alert.btnRight.setText(getResources().getString(R.string.force_update_dialog_button_positive));
        // The left (cancel) button exists only for an optional update; with a forced update the
        // store button is the sole way out.
        alert.showLeftBtn(!isForceUpdate);
        if (!isForceUpdate) {
            alert.btnLeft.setText(getResources().getString(R.string.force_update_dialog_button_negative_cancel));
            alert.btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    Auth();
                }
            });
        }
        // Tries the store app's market link first and falls back to the web store page when no
        // activity handles that scheme; the splash finishes in both cases.
        alert.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
            }
        });
        overlay.addView(alert);
    }

    private void createOpenWifiDialog() {
        final CustomAlert alert = new CustomAlert(SplashActivity.this);
        alert.showTitle(getString(R.string.api_connection_server_failed_title));
        alert.showMessage(getString(R.string.api_connection_server_failed_msg));
        alert.showRightBtn(true);
        alert.showLeftBtn(true);
        alert.btnLeft.setText(getResources().getString(R.string.api_connection_server_failed_dialog_button_retry));
        alert.btnRight.setText(getResources().getString(R.string.api_connection_server_failed_dialog_button_exit));
        // Retry repeats only the profile request, not the startup check; another failure builds a
        // fresh dialog, so retries can repeat without limit.
        alert.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                MemberShipHandler.ViewUserProfile(SplashActivity.this, new APIDataResponeInterface<MUser>() {
                    @Override
                    public void onResponse(MUser m) {
                        switchPage(true);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                        createOpenWifiDialog();
                    }
                }, MainActivity.class.getName());
            }
        });
        alert.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // The exit button opens the main page logged out rather than closing the app.
                switchPage(false);
            }
        });

        overlay.addView(alert);
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated parts as integers from left to right, stopping
     * at the first difference. Every part must be numeric, or Integer.valueOf throws
     * NumberFormatException.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;
        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");

        int minIndex = Math.min(oldNumbers.length, newNumbers.length);

        for (int i = 0; i < minIndex; i++) {
            int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            int newVersionPart = Integer.valueOf(newNumbers[i]);
            if (oldVersionPart < newVersionPart) {
                res = -1;
                break;
            } else if (oldVersionPart > newVersionPart) {
                res = 1;
                break;
            }
        }

        // When the shared parts match, the longer name counts as newer, so 2.8 against 2.8.0 gives
        // -1.
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            res = (oldNumbers.length > newNumbers.length) ? 1 : -1;
        }
        return res;
    }
}
