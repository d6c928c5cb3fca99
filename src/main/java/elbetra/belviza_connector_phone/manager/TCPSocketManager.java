/*
 * Runs a single-client TCP server. listen opens a server socket on a background thread, the first
 * accepted socket becomes the connection, and a reader thread forwards received bytes to a
 * Handler. State moves between 0, 1 and 3, and each change is posted to the same Handler with the
 * old state; there the glass model is cleared on 0 and 1 and the registered listener is notified.
 * Incoming messages with the code 00000 set the glass model to ARES or X5. Sending prefixes a
 * colon and the device id, and only works in state 3.
 */
package elbetra.belviza_connector_phone.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class TCPSocketManager {

    /**
     * Created lazily by getInstance; the constructor posts state 0 right away.
     */
    private static TCPSocketManager ourInstance;

    public interface TCPSocketListener {
        void StateChanged(int oldState, int newState);
    }

    private AcceptThread mAcceptThread;
    private ConnectedThread mConnectedThread;

    private TCPSocketListener mListener;

    /**
     * Starts as X5, becomes empty whenever state 0 or 1 is handled, and is set again from a 00000
     * message.
     */
    private String currentGlassModel = "X5";

    public static TCPSocketManager getInstance()
    {
        if(ourInstance == null)
        {
            ourInstance = new TCPSocketManager();
        }
        return ourInstance;
    }

    /**
     * Field initializers run before this body, so mTCPHandler already exists when setState posts;
     * currentState is still 0, so the first message carries old state 0.
     */
    public TCPSocketManager()
    {
        setState(0);
    }

    /**
     * Set the current connection state and post the change to the handler
     * (0 = none, 1 = listening, 3 = connected).
     * @param state  An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        // The message carries the new state in what and the old state in obj, so it must be built
        // before currentState changes.
        mTCPHandler.obtainMessage(state, currentState).sendToTarget();
        currentState = state;
    }

    private int currentState;

    public int getCurrentState()
    {
        return currentState;
    }

    public void stop()
    {
        disconnect();
    }

    /**
     * The listener is replaced on each call and is notified on the Handler's thread.
     */
    public void listen(int port, TCPSocketListener listener)
    {
        mListener = listener;
        listen(port);
    }

    public synchronized boolean sendAresMessage(String strMessage, String device_id) {
        // For example, device id 7 and message ON give the bytes of ":7ON".
        String data = ":" + device_id + strMessage;
        return sendMessage(data);
    }

    public synchronized boolean sendMessage(String strMessage, String device_id) {
        String data = ":" + device_id + strMessage;
        return sendMessage(data);
    }

    /**
     * Returns false unless connected; true means the bytes were handed to write, whose IO errors
     * are only logged.
     */
    private boolean sendMessage(String data)
    {
        synchronized (this)
        {
            if(currentState != 3)
                return false;
            ConnectedThread connectedThread;
            synchronized (this)
            {
                connectedThread = mConnectedThread;
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] byteMessage = data.getBytes();
            Log.d(MadBluetoothManager.TAG, "Send Message :" + data);
            connectedThread.write(byteMessage);

            return true;
        }
    }

    /**
     * State becomes 1 before the old threads are cancelled, and an existing connection is closed
     * too, so listening restarts from scratch.
     */
    private synchronized void listen(int port)
    {
        setState(1);

        if (mAcceptThread != null) {mAcceptThread.cancel(); mAcceptThread = null;}
        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}

        mAcceptThread = new AcceptThread(port);
        mAcceptThread.start();
    }

    /**
     * Called from the accept thread. Cancelling that thread closes the server socket, so no
     * further client is accepted, and setting state 3 ends its accept loop.
     */
    private synchronized void connected(Socket socket)
    {
        Log.d(MadBluetoothManager.TAG, "connected");

        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}
        if (mAcceptThread != null) {mAcceptThread.cancel(); mAcceptThread = null;}

        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        setState(3);
    }

    /**
     * The thread fields are cleared before setState(0), so the connected thread, whose read then
     * fails on the closed socket, sees it is no longer current and posts no second change.
     */
    private synchronized void disconnect()
    {
        if (mConnectedThread != null) {mConnectedThread.cancel(); mConnectedThread = null;}
        if (mAcceptThread != null) {mAcceptThread.cancel(); mAcceptThread = null;}

        setState(0);
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * manager; codes 0, 1 and 3 are state changes and 10 is received data.
     */
    private Handler mTCPHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 10: // data read from the socket
                    byte[] readBuf = (byte[]) msg.obj;
                    // arg1 holds the byte count from the read.
                    String strIncom = new String(readBuf, 0, msg.arg1);
                    // Each read is parsed on its own, so chunks under five characters are dropped.
                    // For example "00000ARES" sets ARES, while "00000X5" or any other value sets
                    // X5.
                    if (strIncom.length() < 5)
                        break;
                    String sbprint = strIncom.substring(0, 5);             // get command
                    String Command = strIncom.substring(5, strIncom.length());  // get value;

                    if(sbprint.equals("00000")) // device type
                    {
                        setCurrentGlassModel(TextUtils.equals(Command, "ARES") ? "ARES" : "X5");
                    }
                    break;
                case 0:
                {
                    int oldstate = (Integer) msg.obj;
                    int newstate = msg.what;
                    setCurrentGlassModel("");
                    if(mListener != null)
                    {
                        mListener.StateChanged(oldstate, newstate);
                    }
                    Log.d(MadBluetoothManager.TAG, "State changed :" + msg.what);
                }
                break;
                case 1:
                {
                    int oldstate = (Integer) msg.obj;
                    int newstate = msg.what;
                    setCurrentGlassModel("");
                    if(mListener != null)
                    {
                        mListener.StateChanged(oldstate, newstate);
                    }
                    Log.d(MadBluetoothManager.TAG, "State changed :" + msg.what);
                }
                break;
                // Unlike 0 and 1, this case does not clear the glass model, so a model already set
                // from a 00000 message stays.
                case 3:
                {
                    int oldstate = (Integer) msg.obj;
                    int newstate = msg.what;
                    if(mListener != null)
                    {
                        mListener.StateChanged(oldstate, newstate);
                    }
                    Log.d(MadBluetoothManager.TAG, "State changed :" + msg.what);
                }
                break;
            }
        }
    };

    public String getCurrentGlassModel() {
        return currentGlassModel;
    }

    private void setCurrentGlassModel(String mGlassModel) {
        currentGlassModel = mGlassModel;
    }

    /**
     * Binds in the constructor, so a port that cannot be opened is only logged; run then sees a
     * null server socket and falls back to state 0.
     */
    private class AcceptThread extends Thread
    {
        private ServerSocket serverSocker;
        private int Port;

        public AcceptThread(int port) {
            this.Port = port;
            try {
                this.serverSocker = new ServerSocket(Port);
            } catch (Exception e) {
                Log.d(MadBluetoothManager.TAG, "AcceptThread accept() failed", e);
            }
        }

        @Override
        public void run() {
            Socket socket = null;
            if (serverSocker == null) {
                synchronized (TCPSocketManager.this) {
                    // Only the current accept thread may change state, so a replaced one cannot
                    // undo a newer listen.
                    if (mAcceptThread == this) setState(0);
                }
                return;
            }
            // Loops until connected sets state 3; an accept failure, such as the socket being
            // closed by cancel, ends the thread.
            while(currentState != 3)
            {
                try {
                    socket = serverSocker.accept();
                } catch (Exception e)
                {
                    Log.d(MadBluetoothManager.TAG, "AcceptThread Socket Type: accept() failed", e);
                    break;
                }
                if (socket != null) {
                    connected(socket);
                }
            }
            Log.d(MadBluetoothManager.TAG, "END mAcceptThread, socket Type");

        }

        /**
         * Closing the server socket makes a blocked accept throw, which ends run.
         */
        public void cancel() {
            try {
                if (serverSocker != null) {
                    serverSocker.close();
                }
            } catch (IOException e) {
                Log.e(MadBluetoothManager.TAG, "Socket Type close() of server failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread
    {
        private final Socket socket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        public ConnectedThread(Socket socket)
        {
            this.socket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                Log.d(MadBluetoothManager.TAG, "temp sockets not created", e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        @Override
        public void run() {
            // One read fills at most 1024 bytes.
            byte[] buffer = new byte[1024];

            while(true)
            {
                try
                {
                    // At end of stream, read returns -1 and building the string with that length
                    // throws, so a closed peer also takes the disconnect path below; the buffer is
                    // reused, so the Handler is given a copy of the bytes read.
                    int readBufferSize = mmInStream.read(buffer);
                    String strIncom = new String(buffer, 0, readBufferSize);

                    // Send the obtained bytes to the handler
                    mTCPHandler.obtainMessage(10, readBufferSize, -1, Arrays.copyOf(buffer, readBufferSize)).sendToTarget();
                }
                catch (Exception e)
                {
                    Log.d(MadBluetoothManager.TAG, "disconnected", e);

                    cancel();
                    synchronized (TCPSocketManager.this) {
                        // Only the current connected thread moves state to 0; once disconnect or
                        // listen has replaced it, nothing is posted.
                        if (mConnectedThread == this) setState(0);
                    }
                    break;
                }
            }
        }

        /**
         * Write to the connected OutStream.
         *
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer)
        {
            // IO errors are logged and not rethrown, so callers cannot see a failed write.
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                Log.d(MadBluetoothManager.TAG, "Exception during write", e);
            }
        }

        /**
         * Closing the socket makes the blocking read in run throw, which ends the thread.
         */
        public void cancel()
        {
            try {
                socket.close();
            }
            catch (IOException e) {
                Log.d(MadBluetoothManager.TAG, "close() of connect socket failed", e);
            }
        }
    }
}
