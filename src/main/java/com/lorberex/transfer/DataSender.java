/*
 * Wraps a message code, "request" or "response", and a JSON text (mostly this device's own
 * DeviceDTO) in a TransferModel and queues the send on one static single-thread executor. Each
 * send connects, writes the object with Java serialization and closes the socket. Because the
 * executor has one thread, sends and file streams run in the order they were queued, and a connect
 * that waits up to CONNECT_TIMEOUT delays everything queued after it. Failures are only logged,
 * and callers get no result. The receiving ConnectionListener accepts TransferModel objects alone,
 * one per connection.
 */
package com.lorberex.transfer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.lorberex.model.ChatDTO;
import com.lorberex.model.DeviceDTO;
import com.lorberex.utils.ConnectionUtils;
import com.lorberex.utils.LogUtil;
import com.lorberex.utils.Utility;
import com.lorberex.utils.WifiDirectConstants;

import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one TransferModel per connection to the peer's ip:port. Sends run one after another on a
 * worker thread, so callers on the main thread never wait for the network.
 */
public class DataSender {

    private static final String TAG = "DataSender";
    /**
     * Milliseconds, applied to Socket.connect only; reads and writes get no timeout.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * currentDevice runs here on the calling thread, so the device snapshot is taken at call time,
     * not when the queued send runs.
     */
    public static void sendCurrentDeviceData(Context context, String destIP, int destPort, boolean isRequest) {
        send(destIP, destPort, new TransferModel(WifiDirectConstants.CLIENT_DATA, type(isRequest),
                currentDevice(context).toString()));
    }

    /**
     * Same as sendCurrentDeviceData, but with the CLIENT_DATA_WD code.
     */
    public static void sendCurrentDeviceDataWD(Context context, String destIP, int destPort, boolean isRequest) {
        send(destIP, destPort, new TransferModel(WifiDirectConstants.CLIENT_DATA_WD, type(isRequest),
                currentDevice(context).toString()));
    }

    public static void sendChatRequest(Context context, String destIP, int destPort) {
        send(destIP, destPort, new TransferModel(WifiDirectConstants.CHAT_REQUEST_SENT,
                WifiDirectConstants.TYPE_REQUEST, currentDevice(context).toString()));
    }

    /**
     * isAccepted picks only the code; the type is always TYPE_RESPONSE.
     */
    public static void sendChatResponse(Context context, String destIP, int destPort, boolean isAccepted) {
        send(destIP, destPort, new TransferModel(isAccepted ? WifiDirectConstants.CHAT_REQUEST_ACCEPTED
                : WifiDirectConstants.CHAT_REQUEST_REJECTED, WifiDirectConstants.TYPE_RESPONSE,
                currentDevice(context).toString()));
    }

    /**
     * chat.toString() is evaluated on the caller's thread, so an exception from it reaches the
     * caller rather than the worker.
     */
    public static void sendChatInfo(Context context, String destIP, int destPort, ChatDTO chat) {
        send(destIP, destPort, new TransferModel(WifiDirectConstants.CHAT_DATA, WifiDirectConstants.TYPE_RESPONSE,
                chat.toString()));
    }

    /**
     * Streams the file's bytes as they are; the receiving side has no file handler.
     */
    public static void sendFile(final Context context, final String destIP, final int destPort, final Uri uri) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes out, in and then socket, and closing them marks the
                // end of the bytes for the peer.
                try (Socket socket = connect(destIP, destPort);
                     InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = socket.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at the end of the content, which ends the loop.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, "sendFile to " + destIP + ":" + destPort + " failed: " + e);
                }
            }
        });
    }

    /**
     * This device as its peer sees it: the reply port is the one this device listens on.
     */
    static DeviceDTO currentDevice(Context context) {
        // Builds a fresh snapshot on every call. ip is whatever was last saved under KEY_MY_IP and
        // is null if it was never saved.
        DeviceDTO device = new DeviceDTO();
        device.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        device.setOsVersion(Build.VERSION.RELEASE);
        device.setPlayerName(Build.MODEL);
        device.setIp(Utility.getString(context, WifiDirectConstants.KEY_MY_IP));
        // If ConnectionUtils.sPort is 0, this picks and keeps a free port.
        device.setPort(ConnectionUtils.getPort(context));
        return device;
    }

    private static String type(boolean isRequest) {
        return isRequest ? WifiDirectConstants.TYPE_REQUEST : WifiDirectConstants.TYPE_RESPONSE;
    }

    private static Socket connect(String destIP, int destPort) throws Exception {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(destIP, destPort), CONNECT_TIMEOUT);
        return socket;
    }

    private static void send(final String destIP, final int destPort, final ITransferable data) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // A new ObjectOutputStream per connection writes its own stream header, which
                // matches the listener's one ObjectInputStream per accepted socket.
                try (Socket socket = connect(destIP, destPort);
                     ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
                    out.writeObject(data);
                    out.flush();
                    LogUtil.i(TAG, "sent " + data.getRequestCode() + " " + data.getRequestType() + " to " + destIP + ":" + destPort);
                } catch (Exception e) {
                    // This catches refused or timed-out connects and serialization errors alike;
                    // the message is dropped and not retried.
                    LogUtil.i(TAG, "send " + data.getRequestCode() + " to " + destIP + ":" + destPort + " failed: " + e);
                }
            }
        });
    }
}
