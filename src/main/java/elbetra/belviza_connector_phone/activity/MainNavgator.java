package elbetra.belviza_connector_phone.activity;

import android.view.View;

import elbetra.belviza_connector_phone.model.MUser;

/**
 * What MainActivity does for the screens it hosts: dialogs over the screens, the background
 * offset and profile updates.
 */
public interface MainNavgator {
    void addDialog(View view);

    void onChangeBackgroundY(int newY);

    void onUserDataUpdate(MUser user);
}
