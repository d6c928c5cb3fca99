package elbetra.belviza_connector_phone.manager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;
import java.util.List;

/**
 * Wraps the Facebook SDK login for the live-streaming page. The page registers itself as the
 * listener; the login result and the buttons of its pages all reach it through here.
 */
public class FacebookManager {
    // Going live on the user's timeline needs the video publishing permission.
    private static final List<String> PUBLISH_PERMISSIONS = Collections.singletonList("publish_video");

    private static FacebookManager instance;

    private CallbackManager callbackManager;
    private FacebookLiveActionListener loginListener;

    public static synchronized FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * Registers the login callback once; later calls keep it.
     */
    public void init(Activity activity) {
        if (callbackManager != null) {
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginListener != null) {
                    loginListener.onLoginSuccess(loginResult);
                }
            }

            @Override
            public void onCancel() {
                if (loginListener != null) {
                    loginListener.onLoginCanceled();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (loginListener != null) {
                    loginListener.onLoginError(error);
                }
            }
        });
    }

    public void setLoginListener(FacebookLiveActionListener listener) {
        loginListener = listener;
    }

    public FacebookLiveActionListener getLoginListener() {
        return loginListener;
    }

    public void login(Fragment fragment) {
        LoginManager.getInstance().logInWithPublishPermissions(fragment, PUBLISH_PERMISSIONS);
    }

    /**
     * The SDK's login screen answers through the calling fragment's activity result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager != null && callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout(Activity activity) {
        LoginManager.getInstance().logOut();
    }
}
