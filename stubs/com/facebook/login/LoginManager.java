/*
 * Stand-in for the Facebook SDK's LoginManager, the sign-in service: a log-in makes a random token
 * and ends on the main thread, as the SDK's sign-in screen would. setStandInOutcome tells it to
 * cancel or fail instead.
 */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.security.SecureRandom;
import java.util.Collection;

public class LoginManager {
    public enum StandInOutcome { SUCCESS, CANCEL, ERROR }

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    private StandInOutcome outcome = StandInOutcome.SUCCESS;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setStandInOutcome(StandInOutcome outcome) {
        this.outcome = outcome;
    }

    /**
     * The CallbackManager argument is ignored here. The callback is simply kept for the next
     * log-in, whereas the SDK delivers results through the CallbackManager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Unlike the SDK, no sign-in screen opens, and the fragment and permissions are ignored. The
     * outcome is fixed when this is called and is reported later on the main thread.
     */
    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        final StandInOutcome result = outcome;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result == StandInOutcome.CANCEL) {
                    callback.onCancel();
                } else if (result == StandInOutcome.ERROR) {
                    callback.onError(new FacebookException("Sign-in failed"));
                } else {
                    byte[] bytes = new byte[32];
                    new SecureRandom().nextBytes(bytes);
                    StringBuilder token = new StringBuilder();
                    for (byte b : bytes) {
                        token.append(String.format("%02x", b));
                    }
                    AccessToken accessToken = new AccessToken(token.toString());
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
