/*
 * A process-wide singleton that owns the ConnectionListener thread listening on this device's
 * port. onCreate must run first: it stores the application context, reads the port from
 * ConnectionUtils and builds an initial listener. Later calls to onCreate are ignored. Start and
 * stop toggle a running flag, so repeated starts or stops do nothing. Restarting with a port stops
 * the current listener and starts a new one on that port.
 */
package com.lorberex.transfer;

import android.content.Context;

import com.lorberex.utils.ConnectionUtils;
import com.lorberex.utils.LogUtil;

public class ConnectionHelper {
    private int myPort;
    private static ConnectionHelper instance;
    private static String TAG = "ConnectionHelper";

    private ConnectionListener connListener;
    Context mContext;
    private boolean isConnectionListenerRunning = false;


    public static ConnectionHelper getInstance() {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    public void onCreate(Context context) {
        // Only the first call takes effect, so later contexts cannot change the port or the
        // listener.
        if(mContext == null){
            LogUtil.i("","ConnectionHelper onCreate ");
            mContext = context.getApplicationContext();
            myPort = ConnectionUtils.getPort(mContext.getApplicationContext());
            connListener = new ConnectionListener(mContext.getApplicationContext(), myPort);
        }
    }

    public void stopConnectionListener() {
        LogUtil.i(TAG, "ConnectionHelper stopConnectionListener myPort = "+myPort+" isConnectionListenerRunning = " + isConnectionListenerRunning);
        // Does nothing unless a start has been recorded, so calling stop twice has no further
        // effect.
        if (!isConnectionListenerRunning)
            return;
        if (connListener != null) {
            // Interrupts the thread and releases its resources through tearDown, then drops the
            // reference so the next start builds a fresh listener.
            connListener.interrupt();
            connListener.tearDown();
            connListener = null;
        }
        isConnectionListenerRunning = false;
    }

    public void startConnectionListener() {


        if (isConnectionListenerRunning)
            return;

        // mContext must already have been set by onCreate, or this dereference throws a
        // NullPointerException.
        if(connListener==null)
            connListener = new ConnectionListener(mContext.getApplicationContext(), myPort);

        // Both branches end with a newly built listener started on myPort. An unstarted listener
        // is torn down before it is replaced.
        if (!connListener.isAlive()) {
            connListener.interrupt();
            connListener.tearDown();
            LogUtil.i(TAG,"isAlive startConnectionListener connListener tearDown getPort = "+connListener.getPort());

            connListener = null;

            connListener = new ConnectionListener(mContext.getApplicationContext(),myPort);
            connListener.start();
            LogUtil.i(TAG,"startConnectionListener start getPort = "+connListener.getPort());
        }else {
            // listener thread still alive: replace it with a new one
            connListener = new ConnectionListener(mContext.getApplicationContext(),myPort);
            connListener.start();
            LogUtil.i(TAG,"startConnectionListener start getPort = "+connListener.getPort());
        }

        isConnectionListenerRunning = true;
    }
    /**
     * The port is set first so the listener built inside the no-argument start uses it. If a
     * listener is already running, only the stored port changes.
     */
    public void startConnectionListener(int port) {
        myPort = port;
        startConnectionListener();
    }
    /**
     * Stopping first clears the running flag. Without it, the following start would return early
     * and keep the old port.
     */
    public void restartConnectionListenerWith(int port) {
        LogUtil.i(TAG,"ConnectionHelper restartConnectionListenerWith port = "+port);

        stopConnectionListener();
        startConnectionListener(port);
    }

    public boolean isConnListenerRunning() {
        return isConnectionListenerRunning;
    }

    public int getPort(){
        return myPort;
    }

    public void onDestory(){
        LogUtil.i(TAG,"ConnectionHelper onDestory myPort = "+myPort);
        stopConnectionListener();
    }
}
