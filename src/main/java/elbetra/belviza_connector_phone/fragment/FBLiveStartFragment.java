/*
 * Shows the logged-in live page, with start and logout buttons. Each button looks up
 * FacebookManager's current listener when clicked and passes the click to it.
 */
package elbetra.belviza_connector_phone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.manager.FacebookLiveActionListener;
import elbetra.belviza_connector_phone.manager.FacebookManager;

/**
 * The live page while logged in: start (the QR page for the glasses) and log out, both handled by
 * the listener registered with FacebookManager.
 */
public class FBLiveStartFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fblive_start, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_fblive_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so whichever one is registered at that
                // moment gets the click. With none registered, the click does nothing.
                FacebookLiveActionListener listener = FacebookManager.getInstance().getLoginListener();
                if (listener != null) {
                    listener.onStartButtonClicked();
                }
            }
        });
        view.findViewById(R.id.btn_fblive_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup as the start button: with no listener, logout does nothing.
                FacebookLiveActionListener listener = FacebookManager.getInstance().getLoginListener();
                if (listener != null) {
                    listener.onLogoutButtonClicked();
                }
            }
        });
    }
}
