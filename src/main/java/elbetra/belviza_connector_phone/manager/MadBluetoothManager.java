/*
 * Keeps at most one link thread alive. StartListen and connect first cancel whatever is running,
 * then start an AcceptThread or a ConnectThread, and either one hands its socket to connected(),
 * which starts the ConnectedThread that reads. Every state change goes through setState, which
 * posts to a main-looper handler, so listeners hear StateChanged on the UI thread. Received bytes
 * go through the same handler under code 10, where the model announcement is picked out. The
 * shared fields are guarded by the manager's lock, and the worker threads also take it before
 * ending a link.
 */
package elbetra.belviza_connector_phone.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Remote-control link to the glasses over a Bluetooth RFCOMM socket. The phone listens (the
 * glasses read its address from the QR code and connect) or connects to glasses found by name.
 * Messages are framed like TCPSocketManager's: ":" + tag + message. The glasses announce their
 * model with "00000" + model. States: 0 none, 1 listening, 2 connecting, 3 connected.
 */
public class MadBluetoothManager {

    public static String TAG = "MadBluetoothManager";

    /** Serial port profile: the service the glasses connect to. */
    public static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Service name in the SDP record published by listenUsingRfcommWithServiceRecord while
     * listening.
     */
    private static final String SERVICE_NAME = "MadRemoteControl";

    /**
     * Created lazily by getInstance and kept in a static field, so the link, listener and model
     * outlive any one activity.
     */
    private static MadBluetoothManager ourInstance;

    /**
     * StateChanged receives the (old, new) states from the main-thread handler. SearchDevice(true)
     * comes just before connecting, and false when the name was not found or discovery could not
     * start.
     */
    public interface BluetoothPairListener {
        void StateChanged(int oldState, int newState);

        void SearchDevice(boolean result);
    }

    /**
     * Each start method cancels and nulls all three before setting one, so at most one is set. A
     * worker compares itself with its field to tell whether it is still the current one.
     */
    private AcceptThread mAcceptThread;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private BluetoothPairListener mListener;
    /**
     * Name awaited by discovery. It is null when no search is pending, which makes the receiver
     * ignore broadcasts.
     */
    private String mSearchName;
    private int currentState;
    /**
     * Stays "" until the glasses announce themselves, and is reset to "" when the state falls back
     * to 0 or 1.
     */
    private String currentGlassModel = "";

    public static MadBluetoothManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new MadBluetoothManager();
        }
        return ourInstance;
    }

    private MadBluetoothManager() {
    }

    /**
     * Null on hardware without Bluetooth, which callers check before using it.
     */
    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private synchronized void setState(int state) {
        // The old state goes in obj before currentState is overwritten, so the handler can report
        // the pair. For example, connecting while listening posts what 2 with obj 1, which
        // listeners hear as StateChanged(1, 2).
        mHandler.obtainMessage(state, currentState).sendToTarget();
        currentState = state;
    }

    public synchronized int getCurrentState() {
        return currentState;
    }

    public String getCurrentGlassModel() {
        return currentGlassModel;
    }

    public void setBluetoothPairListener(BluetoothPairListener listener) {
        mListener = listener;
    }

    /**
     * Toggles only when the adapter's state differs. enable() and disable() return before the
     * change completes.
     */
    public void setBluetooth(boolean on) {
        BluetoothAdapter bluetoothAdapter = adapter();
        if (bluetoothAdapter == null) return;
        if (on && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else if (!on && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * Discoverable or only connectable. The scan mode setter is hidden, so it is called by
     * reflection; where it is refused the mode stays as it is.
     */
    public void setDiscoverable(boolean discoverable) {
        BluetoothAdapter bluetoothAdapter = adapter();
        if (bluetoothAdapter == null) return;
        int mode = discoverable ? BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
                : BluetoothAdapter.SCAN_MODE_CONNECTABLE;
        try {
            bluetoothAdapter.getClass().getMethod("setScanMode", int.class).invoke(bluetoothAdapter, mode);
        } catch (Exception e) {
            // On refusal the scan mode is left as it was and the failure is only logged.
            Log.d(TAG, "setScanMode failed", e);
        }
    }

    public synchronized boolean sendMessage(String strMessage, String tag) {
        // For example, sendMessage("5", "VOL") writes ":VOL5". It returns false without writing
        // when not connected.
        return write(":" + tag + strMessage);
    }

    public synchronized boolean sendAresMessage(String strMessage, String tag) {
        // Sends the same frame as sendMessage.
        return sendMessage(strMessage, tag);
    }

    private synchronized boolean write(String data) {
        // Nothing is queued while not connected. A true result only means the bytes reached
        // ConnectedThread.write, whose IO errors are logged, not returned. getBytes uses the
        // platform default charset.
        if (currentState != 3 || mConnectedThread == null) return false;
        Log.d(TAG, "Send Message :" + data);
        mConnectedThread.write(data.getBytes());
        return true;
    }

    /** Waits for the glasses to connect (server side). */
    public synchronized void StartListen(BluetoothPairListener listener) {
        mListener = listener;
        // Cancels any running link first, so listening drops an existing connection. State 1 is
        // posted before the thread runs, so a failed server socket shows up as 0→1 followed by
        // 1→0.
        cancelThreads();
        if (adapter() == null) return;
        setState(1);
        mAcceptThread = new AcceptThread();
        mAcceptThread.start();
    }

    /**
     * Connects to the glasses named deviceName: a paired device of that name first, else one
     * found by discovery (registerReceiver must have been called). Reports SearchDevice first.
     */
    public synchronized void connectDevice(String deviceName, BluetoothPairListener listener) {
        mListener = listener;
        BluetoothAdapter bluetoothAdapter = adapter();
        if (bluetoothAdapter == null) {
            listener.SearchDevice(false);
            return;
        }
        // A paired device whose name matches exactly is used without discovery.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            if (TextUtils.equals(device.getName(), deviceName)) {
                listener.SearchDevice(true);
                connect(device);
                return;
            }
        }
        // Set before startDiscovery so the receiver can match the first ACTION_FOUND. A discovery
        // already running is restarted.
        mSearchName = deviceName;
        if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        // When discovery is refused, the search is cleared and reported as not found at once.
        if (!bluetoothAdapter.startDiscovery()) {
            mSearchName = null;
            listener.SearchDevice(false);
        }
    }

    private synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        // State 2 is posted before the thread starts, so StateChanged(old, 2) always precedes the
        // outcome.
        setState(2);
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
    }

    private synchronized void connected(BluetoothSocket socket) {
        Log.d(TAG, "connected");
        mConnectThread = null; // its socket now belongs to the connected thread
        // With the connect thread already detached, this closes only the listening server socket
        // on the accept path and keeps the handed-over socket open.
        cancelThreads();
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        setState(3);
    }

    private synchronized void connectionEnded() {
        mConnectedThread = null;
        mConnectThread = null;
        // Skips the post when the state is already 0, for example after stop(), so listeners don't
        // hear 0 twice.
        if (currentState != 0) setState(0);
    }

    /**
     * Posts state 0 even when already 0, and ends any pending search so late discovery results are
     * ignored.
     */
    public synchronized void stop() {
        cancelThreads();
        mSearchName = null;
        setState(0);
    }

    /**
     * Every caller holds the lock. Each cancel closes a socket, which makes the blocked accept,
     * connect or read throw inside that thread.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {mConnectThread.cancel(); mConnectThread = null;}
        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}
        if (mAcceptThread != null) {mAcceptThread.cancel(); mAcceptThread = null;}
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSearchName == null) return;
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && TextUtils.equals(device.getName(), mSearchName)) {
                    // Cleared before cancelDiscovery so the DISCOVERY_FINISHED broadcast that
                    // follows is ignored instead of reporting false.
                    mSearchName = null;
                    adapter().cancelDiscovery();
                    if (mListener != null) mListener.SearchDevice(true);
                    connect(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                mSearchName = null;
                if (mListener != null) mListener.SearchDevice(false);
            }
        }
    };

    /**
     * Needed before connectDevice falls back to discovery; without it no match or finish is ever
     * heard.
     */
    public void registerReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        activity.registerReceiver(mReceiver, filter);
    }

    public void unregisterReceiver(Activity activity) {
        try {
            activity.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "receiver not registered", e);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Code 10 cannot clash with states 0–3. arg1 holds the byte count, and the bytes are
            // decoded with the platform default charset.
            if (msg.what == 10) { // data read from the socket
                String strIncom = new String((byte[]) msg.obj, 0, msg.arg1);
                // For example, "00000ARES" gives "ARES", while any other suffix, such as
                // "00000M1", gives "X5".
                if (strIncom.length() >= 5 && strIncom.startsWith("00000")) { // device type
                    currentGlassModel = TextUtils.equals(strIncom.substring(5), "ARES") ? "ARES" : "X5";
                }
                return;
            }
            // Drops the model when the link ends or listening restarts; states 2 and 3 keep it.
            if (msg.what == 0 || msg.what == 1) {
                currentGlassModel = "";
            }
            if (mListener != null) {
                // obj is the boxed old state put there by setState.
                mListener.StateChanged((Integer) msg.obj, msg.what);
            }
            Log.d(TAG, "State changed :" + msg.what);
        }
    };

    private class AcceptThread extends Thread {
        /**
         * Stays null when listening could not start, for instance with Bluetooth off.
         */
        private BluetoothServerSocket mmServerSocket;

        AcceptThread() {
            try {
                mmServerSocket = adapter().listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
            } catch (Exception e) {
                Log.d(TAG, "listen() failed", e);
            }
        }

        @Override
        public void run() {
            if (mmServerSocket == null) {
                connectionEnded();
                return;
            }
            try {
                // Blocks for a single connection and then the thread ends, so listening again
                // needs another StartListen.
                BluetoothSocket socket = mmServerSocket.accept();
                if (socket != null) connected(socket);
            } catch (IOException e) {
                Log.d(TAG, "accept() ended", e);
                // Only the current accept thread may end the state. One closed by cancelThreads
                // has already been replaced or cleared.
                synchronized (MadBluetoothManager.this) {
                    if (mAcceptThread == this) connectionEnded();
                }
            }
        }

        void cancel() {
            try {
                if (mmServerSocket != null) mmServerSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of server failed", e);
            }
        }
    }

    private class ConnectThread extends Thread {
        private BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            try {
                // If creation fails, mmSocket stays null and run() ends the attempt through its
                // catch.
                mmSocket = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
            } catch (IOException e) {
                Log.d(TAG, "create() failed", e);
            }
        }

        @Override
        public void run() {
            try {
                // Blocks until connected or failed; cancel() closing the socket aborts the wait.
                mmSocket.connect();
            } catch (Exception e) {
                Log.d(TAG, "connect() failed", e);
                cancel();
                synchronized (MadBluetoothManager.this) {
                    // Ends the state only if no newer attempt or stop() has replaced this thread.
                    if (mConnectThread == this) connectionEnded();
                }
                return;
            }
            // Hands the open socket over without closing it.
            connected(mmSocket);
        }

        void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
                Log.d(TAG, "close() of connect socket failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        /**
         * Stays null if the streams could not be obtained. The first read then throws and ends the
         * link.
         */
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.d(TAG, "temp sockets not created", e);
            }
        }

        @Override
        public void run() {
            // A single buffer is reused across reads, which is why it is cloned when posted.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int readBufferSize = mmInStream.read(buffer);
                    // End of stream is treated like an error so both end the link in one place.
                    if (readBufferSize < 0) throw new IOException("end of stream");
                    // Copied because the next read overwrites the buffer while the main thread may
                    // still be decoding it.
                    mHandler.obtainMessage(10, readBufferSize, -1, buffer.clone()).sendToTarget();
                } catch (Exception e) {
                    Log.d(TAG, "disconnected", e);
                    synchronized (MadBluetoothManager.this) {
                        if (mConnectedThread == this) connectionEnded();
                    }
                    break;
                }
            }
        }

        /**
         * Runs on the sender's thread and blocks it until the stream accepts. Errors are only
         * logged, and a dead link is noticed by the reader.
         */
        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (IOException e) {
                Log.d(TAG, "Exception during write", e);
            }
        }

        /**
         * Closing the socket makes the blocked read throw, which ends run().
         */
        void cancel() {
            try {
                mmOutStream.close();
                mmInStream.close();
                mmSocket.close();
            } catch (IOException e) {
                Log.d(TAG, "close() of connect socket failed", e);
            }
        }
    }
}
