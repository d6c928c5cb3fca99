package elbetra.belviza_connector_phone.manager;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * What the live-streaming page hears: how a Facebook login ended, and the start and logout buttons
 * of its pages.
 */
public interface FacebookLiveActionListener {
    void onLoginSuccess(LoginResult loginResult);

    void onLoginCanceled();

    void onLoginError(FacebookException e);

    void onStartButtonClicked();

    void onLogoutButtonClicked();
}
