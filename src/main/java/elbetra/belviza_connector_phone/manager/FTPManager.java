package elbetra.belviza_connector_phone.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Waits on the port the FTP pairing QR names for the glasses to connect and send their FTP server
 * as "host;port;account;password". States: 0 = none, 1 = listening, 2 = glasses connected,
 * 3 = server details received. Listener calls run on the main thread.
 */
public class FTPManager {

    /** Port announced in the QR code. */
    public static int PORT = 1992;
    /** Address to listen on; null means every interface. */
    public static InetAddress ADDRESS = null;

    private static FTPManager ourInstance;

    public interface FTPSocketListener {
        void StateChanged(int from, int to);

        void MessageReceiver(String msg);
    }

    private static final int MESSAGE_READ = 10;

    private FTPSocketListener mListener;
    private ServerSocket mServerSocket;
    private int currentState = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mListener == null) {
                return;
            }
            if (msg.what == MESSAGE_READ) {
                mListener.MessageReceiver((String) msg.obj);
            } else {
                mListener.StateChanged((Integer) msg.obj, msg.what);
            }
        }
    };

    public static FTPManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new FTPManager();
        }
        return ourInstance;
    }

    public synchronized void listen(FTPSocketListener listener) {
        mListener = listener;
        close();
        try {
            final ServerSocket serverSocket = new ServerSocket();
            mServerSocket = serverSocket;
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(ADDRESS, PORT));
            setState(1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    accept(serverSocket);
                }
            }).start();
        } catch (IOException e) {
            close();
            setState(0);
        }
    }

    /** Stops listening and drops the listener, so nothing more reaches it. */
    public synchronized void stop() {
        mListener = null;
        close();
    }

    /** The port actually listened on (differs from PORT when PORT is 0). */
    public synchronized int getLocalPort() {
        return mServerSocket == null ? -1 : mServerSocket.getLocalPort();
    }

    private void close() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException e) {
                // already closed
            }
            mServerSocket = null;
        }
    }

    private synchronized void setState(int state) {
        mHandler.obtainMessage(state, currentState).sendToTarget();
        currentState = state;
    }

    private void accept(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                setState(2);
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[1024];
                int read = in.read(buffer);
                if (read > 0) {
                    mHandler.obtainMessage(MESSAGE_READ, new String(buffer, 0, read, "UTF-8").trim()).sendToTarget();
                    setState(3);
                }
                // Wait for the glasses to hang up.
                while (in.read(buffer) != -1) {
                    // ignore anything further
                }
            } catch (IOException e) {
                // closed or dropped: fall through to the state change below
            }
            synchronized (this) {
                if (mServerSocket == serverSocket) {
                    setState(serverSocket.isClosed() ? 0 : 1);
                }
            }
        }
    }
}
