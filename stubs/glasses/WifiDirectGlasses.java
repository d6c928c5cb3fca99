package glasses;

import com.lorberex.model.ChatDTO;
import com.lorberex.model.DeviceDTO;
import com.lorberex.transfer.ITransferable;
import com.lorberex.transfer.TransferModel;
import com.lorberex.utils.WifiDirectConstants;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import accountserver.AccountServer;

/**
 * Stand-in for the glasses' side of Vader pairing over Wi-Fi Direct: the group owner of the
 * phone's link, listening on 127.0.0.1 (a free port) and speaking the app's socket protocol. It
 * takes the phone's device data (3003) and asks it to chat (3011); on the phone's accept (3012)
 * it reports its first connection (status 101); on the phone's data (status 0) it decrypts the
 * Wi-Fi settings, claims the ticket (the data's pin) on the account server and answers with the
 * binding result (100; -100 when the claim fails, -101 when set to fail Wi-Fi or the SSID is
 * empty); a disconnect request (status 103) ends the session.
 */
public class WifiDirectGlasses {

    private final AccountServer server;
    private final String serial;
    private ServerSocket socket;

    private String phoneIp;
    private int phonePort;
    private volatile boolean wifiFails;

    private volatile String ssid;
    private volatile String password;
    private volatile boolean bound;
    private volatile String disconnectReason;

    public WifiDirectGlasses(AccountServer server, String serial) {
        this.server = server;
        this.serial = serial;
    }

    public void start() throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread thread = new Thread(this::serve, "WifiDirectGlasses");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The name the glasses show to Wi-Fi Direct peers, e.g. "Vader-AB12". */
    public String displayName() {
        return WifiDirectConstants.formatToVaderDisplayName(serial);
    }

    /** Answer the phone's data with the Wi-Fi error (-101): the glasses cannot join its network. */
    public void failWifi() {
        wifiFails = true;
    }

    public String ssid() { return ssid; }
    public String password() { return password; }
    public boolean isBound() { return bound; }
    /** The message of the phone's disconnect request, null until one came. */
    public String disconnectReason() { return disconnectReason; }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket s = socket.accept()) {
                ITransferable in = (ITransferable) new ObjectInputStream(s.getInputStream()).readObject();
                handle(s.getInetAddress().getHostAddress(), in);
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(String senderIp, ITransferable in) throws IOException {
        switch (in.getRequestCode()) {
            case WifiDirectConstants.CLIENT_DATA_WD:
                phoneIp = senderIp;
                phonePort = DeviceDTO.fromJSON(in.getData()).getPort();
                send(new TransferModel(WifiDirectConstants.CHAT_REQUEST_SENT, WifiDirectConstants.TYPE_REQUEST, me().toString()));
                break;
            case WifiDirectConstants.CHAT_REQUEST_ACCEPTED:
                sendChat(WifiDirectConstants.ERROR_CODE.FIRST_CONNECTION_SUCCESS, new ChatDTO.Data());
                break;
            case WifiDirectConstants.CHAT_DATA:
                ChatDTO chat = ChatDTO.fromJSON(in.getData());
                if (chat.getStatus_code() == WifiDirectConstants.ERROR_CODE.NO_ERROR) {
                    bind(chat.getData());
                } else if (chat.getStatus_code() == WifiDirectConstants.ERROR_CODE.DISCONNECT_EVENT) {
                    disconnectReason = chat.getData().getMsg();
                }
                break;
            default:
                break;
        }
    }

    private void bind(ChatDTO.Data phoneData) throws IOException {
        ssid = phoneData.getWifi().getSsid();
        password = phoneData.getWifi().getPassword();
        String ticket = phoneData.getPin();
        ChatDTO.Data reply = new ChatDTO.Data();
        if (wifiFails || ssid == null || ssid.isEmpty()) {
            reply.setMsg("Cannot join " + ssid);
            sendChat(WifiDirectConstants.ERROR_CODE.WIFI_FAIL, reply);
        } else if (server.claimTicket(ticket, serial)) {
            bound = true;
            reply.setMsg("Finish Binding");
            sendChat(WifiDirectConstants.ERROR_CODE.FINISH_BINDING, reply);
        } else {
            reply.setMsg("Ticket not accepted");
            reply.setCode(AccountServer.CODE_NOT_FOUND);
            sendChat(WifiDirectConstants.ERROR_CODE.SERVER_FAIL, reply);
        }
    }

    private DeviceDTO me() {
        DeviceDTO device = new DeviceDTO();
        device.setDeviceName("Vader");
        device.setOsVersion("");
        device.setPlayerName(displayName());
        device.setIp("127.0.0.1");
        device.setPort(port());
        return device;
    }

    private void sendChat(int status, ChatDTO.Data data) throws IOException {
        ChatDTO chat = new ChatDTO();
        chat.setStatus_code(status);
        chat.setData(data);
        chat.setPort(port());
        chat.setFromIP("127.0.0.1");
        chat.setLocalTimestamp(System.currentTimeMillis());
        chat.setSentBy(displayName());
        chat.setMyChat(true);
        send(new TransferModel(WifiDirectConstants.CHAT_DATA, WifiDirectConstants.TYPE_RESPONSE, chat.toString()));
    }

    /** The phone opens its listener just before it sends its data, so the first tries may find it closed. */
    private void send(ITransferable out) throws IOException {
        for (int attempt = 1; ; attempt++) {
            try (Socket s = new Socket(phoneIp, phonePort);
                 ObjectOutputStream stream = new ObjectOutputStream(s.getOutputStream())) {
                stream.writeObject(out);
                return;
            } catch (ConnectException e) {
                if (attempt == 20) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }
}
