package com.lorberex.transfer;

import android.content.Context;

import com.lorberex.utils.LogUtil;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The socket server thread: takes one ITransferable per connection on its port and hands it to a
 * DataHandler with the sender's address. Nothing is bound until the thread runs.
 */
public class ConnectionListener extends Thread {

    private static final String TAG = "ConnectionListener";

    private final Context mContext;
    private final int mPort;
    private ServerSocket mServer;
    private boolean mTornDown;

    public ConnectionListener(Context context, int port) {
        mContext = context;
        mPort = port;
    }

    public int getPort() {
        return mPort;
    }

    @Override
    public void run() {
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(mPort));
        } catch (IOException e) {
            LogUtil.i(TAG, "cannot listen on " + mPort + ": " + e);
            return;
        }
        synchronized (this) {
            if (mTornDown) {
                close(server);
                return;
            }
            mServer = server;
        }
        LogUtil.i(TAG, "listening on " + mPort);
        while (!isInterrupted() && !server.isClosed()) {
            try (Socket socket = server.accept()) {
                ObjectInputStream in = new ObjectInputStream(socket.getInputStream()) {
                    // The link carries TransferModel alone; no other class is built from the bytes.
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!TransferModel.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "not a transfer message");
                        }
                        return super.resolveClass(desc);
                    }
                };
                ITransferable data = (ITransferable) in.readObject();
                new DataHandler(mContext, socket.getInetAddress().getHostAddress(), data).process();
            } catch (Exception e) {
                if (!server.isClosed()) {
                    LogUtil.i(TAG, "bad incoming data on " + mPort + ": " + e);
                }
            }
        }
    }

    /**
     * Closes the server socket; safe before the thread starts and more than once.
     */
    public synchronized void tearDown() {
        mTornDown = true;
        if (mServer != null) {
            close(mServer);
        }
    }

    private static void close(ServerSocket server) {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
