/*
 * Asks another app for a profile or an access token by broadcast and passes the reply string to a
 * callback. Each request first registers a one-shot receiver for the action name with this app's
 * package appended. It then broadcasts the bare action with the package name in the "package"
 * extra, so the responder knows where to reply. The receiver reads the "value" extra, hands it to
 * the listener and unregisters itself.
 */
package elbetra.belviza_connector_phone.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class BelvizaConnector {
    public static final String GET_PROFILE = "BelviZaConnector.GET_PROFILE";
    public static final String GET_ACCESS_TOKEN = "BelviZaConnector.GET_ACCESS_TOKEN";

    public interface CallBackListener{
        public void onReceive(String message);
    }

    private static final String TAG = "ExportReceiver";

    public static void getProfile(Context context, CallBackListener listener) {
        IntentFilter mIntentFilter = new IntentFilter();
        // Appending the package name means this receiver only hears replies aimed at this app; for
        // package "a.b" it listens on GET_PROFILE + "a.b".
        mIntentFilter.addAction(GET_PROFILE+context.getApplicationContext().getPackageName());
        // The receiver is registered before the broadcast goes out, so a reply that arrives at
        // once is not missed.
        context.registerReceiver(new BelvizaReceiver(listener), mIntentFilter);

        Intent data = new Intent(GET_PROFILE);
        data.putExtra("package",context.getApplicationContext().getPackageName());
        context.sendBroadcast(data);
    }

    /**
     * Uses the same handshake as getProfile, with the GET_ACCESS_TOKEN action.
     */
    public static void getAccessToken(Context context, CallBackListener listener){
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(GET_ACCESS_TOKEN+context.getApplicationContext().getPackageName());
        context.registerReceiver(new BelvizaReceiver(listener),mIntentFilter);

        Intent data = new Intent(GET_ACCESS_TOKEN);
        data.putExtra("package",context.getApplicationContext().getPackageName());
        context.sendBroadcast(data);
    }

    private static class BelvizaReceiver extends BroadcastReceiver {

        private CallBackListener mlistener;
        public BelvizaReceiver(CallBackListener listener){
            mlistener=listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                String received = intent.getStringExtra("value");
                Log.d(TAG,"onReceive : "+ received);
                // If the listener throws here, the catch calls it a second time with an empty
                // string.
                mlistener.onReceive(received);
            }catch (Exception e){
                mlistener.onReceive("");
            }
            // The receiver unregisters after the first reply, so each request yields one callback;
            // getting another value takes a new request.
            context.unregisterReceiver(this);
        }

    }
}
