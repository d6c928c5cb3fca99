/*
 * Shows the logged-out live page, whose only button hands the login to FacebookManager, and passes
 * every activity result back to FacebookManager.
 */
package elbetra.belviza_connector_phone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.manager.FacebookManager;

/**
 * The live page while logged out: its button starts the Facebook login, whose result reaches
 * FacebookLiveFragment through FacebookManager.
 */
public class FBLiveLoginFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fblive_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_fblive_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment itself is passed to the login.
                FacebookManager.getInstance().login(FBLiveLoginFragment.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code; FacebookManager is left to pick
        // out the login's result.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
