package elbetra.belviza_connector_phone.remote;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import elbetra.belviza_connector_phone.manager.MadBluetoothManager;

/**
 * Stand-in for the glasses' remote-control receiver: it connects to the phone (over Robolectric's
 * Bluetooth sockets to the server socket the app listens on, or over TCP to 127.0.0.1), announces
 * its model with "00000" + model, and collects the ":"-framed messages the phone sends. When the
 * phone closes the link it closes its side too, like the glasses do.
 */
public class GlassesRemotePeer {

    private final InputStream fromPhone;
    private final OutputStream toPhone;
    private final Socket tcpSocket;
    private final StringBuilder received = new StringBuilder();
    private volatile boolean closed;

    private GlassesRemotePeer(InputStream fromPhone, OutputStream toPhone, Socket tcpSocket) {
        this.fromPhone = fromPhone;
        this.toPhone = toPhone;
        this.tcpSocket = tcpSocket;
        Thread reader = new Thread(this::readLoop, "glasses-peer");
        reader.setDaemon(true);
        reader.start();
    }

    /** Connects, as glasses with the given address, to the socket MadBluetoothManager listens on. */
    public static GlassesRemotePeer overBluetooth(String address, String model) throws Exception {
        BluetoothServerSocket server = findServerSocket(MadBluetoothManager.getInstance());
        BluetoothSocket phoneSide = ((ShadowBluetoothServerSocket) Shadow.extract(server))
                .deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
        ShadowBluetoothSocket link = (ShadowBluetoothSocket) Shadow.extract(phoneSide);
        GlassesRemotePeer peer = new GlassesRemotePeer(link.getOutputStreamSink(), link.getInputStreamFeeder(), null);
        peer.send("00000" + model);
        return peer;
    }

    /** Connects to the phone's TCP remote-control server. */
    public static GlassesRemotePeer overTcp(int port, String model) throws Exception {
        Socket socket = new Socket("127.0.0.1", port);
        GlassesRemotePeer peer = new GlassesRemotePeer(socket.getInputStream(), socket.getOutputStream(), socket);
        peer.send("00000" + model);
        return peer;
    }

    /** The listening socket is held by the manager's accept thread. */
    private static BluetoothServerSocket findServerSocket(Object owner) throws Exception {
        for (Field field : owner.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            Object value = field.get(owner);
            if (value instanceof Thread) {
                for (Field inner : value.getClass().getDeclaredFields()) {
                    if (inner.getType() == BluetoothServerSocket.class) {
                        inner.setAccessible(true);
                        return (BluetoothServerSocket) inner.get(value);
                    }
                }
            }
        }
        throw new IllegalStateException("the phone is not listening");
    }

    public void send(String data) throws IOException {
        toPhone.write(data.getBytes("UTF-8"));
        toPhone.flush();
    }

    /** The messages received so far, split at each ":" frame start. */
    public synchronized List<String> messages() {
        List<String> list = new ArrayList<>();
        for (String part : received.toString().split(":")) {
            if (!part.isEmpty()) list.add(part);
        }
        return list;
    }

    public boolean isClosed() {
        return closed;
    }

    /** The glasses drop the link. */
    public void close() throws IOException {
        toPhone.close();
        if (tcpSocket != null) tcpSocket.close();
        closed = true;
    }

    private void readLoop() {
        byte[] buffer = new byte[1024];
        try {
            int n;
            while ((n = fromPhone.read(buffer)) >= 0) {
                synchronized (this) {
                    received.append(new String(buffer, 0, n, "UTF-8"));
                }
            }
        } catch (IOException e) {
            // the phone's side is gone
        }
        closed = true;
        try {
            toPhone.close();
            if (tcpSocket != null) tcpSocket.close();
        } catch (IOException ignored) {
        }
    }
}
