/*
 * Stand-in for the glasses' side of the file transfer: a real FTP server (Apache FtpServer) on
 * 127.0.0.1 over a folder of small made photos (DCIM), videos (DCIM) and music (msc), which
 * sends "host;port;account;password" to the phone's FTPManager socket, as the glasses do after
 * reading the pairing QR.
 */
package glasses;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import javax.imageio.ImageIO;

public class GlassesFtpServer {

    public static final String HOST = "127.0.0.1";
    public static final String ACCOUNT = "glasses";
    public static final String PASSWORD = "x5-media";

    private final File root;
    private FtpServer server;
    private int port;

    /** Serves root; fill() puts the made media files in it. */
    public GlassesFtpServer(File root) {
        this.root = root;
    }

    /** A server over a new temporary folder holding photos photos, videos videos and songs songs. */
    public static GlassesFtpServer withMedia(int photos, int videos, int songs) throws IOException {
        File root = Files.createTempDirectory("glasses-ftp").toFile();
        GlassesFtpServer server = new GlassesFtpServer(root);
        server.fill(photos, videos, songs);
        return server;
    }

    public void fill(int photos, int videos, int songs) throws IOException {
        File dcim = new File(root, "DCIM");
        File music = new File(root, "msc");
        dcim.mkdirs();
        music.mkdirs();
        Random random = new Random(5);
        for (int i = 1; i <= photos; i++) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.fillRect(0, 0, 16, 16);
            g.dispose();
            ImageIO.write(image, "jpg", new File(dcim, String.format("photo_%02d.jpg", i)));
        }
        for (int i = 1; i <= videos; i++) {
            write(new File(dcim, String.format("clip_%02d.mp4", i)), random, 3000 + i);
        }
        for (int i = 1; i <= songs; i++) {
            write(new File(music, String.format("song_%02d.mp3", i)), random, 2000 + i);
        }
    }

    private static void write(File file, Random random, int size) throws IOException {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    public File getRoot() {
        return root;
    }

    public int getPort() {
        return port;
    }

    /** Starts on 127.0.0.1, on port (0: a free one). */
    public void start(int port) throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(HOST);
        listenerFactory.setPort(port);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(HOST);
        data.setPassiveExternalAddress(HOST);
        listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        serverFactory.addListener("default", listenerFactory.createListener());

        PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
        serverFactory.setUserManager(userManagerFactory.createUserManager());
        BaseUser user = new BaseUser();
        user.setName(ACCOUNT);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);

        server = serverFactory.createServer();
        server.start();
        this.port = serverFactory.getListener("default").getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The message the glasses send to the phone. */
    public String credentials() {
        return HOST + ";" + port + ";" + ACCOUNT + ";" + PASSWORD;
    }

    /** Connects to the phone's FTPManager, sends the credentials and hangs up. */
    public void sendCredentials(String phoneHost, int phonePort) throws IOException {
        try (Socket socket = new Socket(phoneHost, phonePort)) {
            socket.getOutputStream().write(credentials().getBytes("UTF-8"));
            socket.getOutputStream().flush();
        }
    }

    /** Runs the server on args[0] (default 2121) and, given args[1], sends its details to that phone port. */
    public static void main(String[] args) throws Exception {
        GlassesFtpServer server = withMedia(25, 2, 2);
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 2121);
        System.out.println("FTP server on " + HOST + ":" + server.getPort() + " over " + server.getRoot()
                + " (" + ACCOUNT + "/" + PASSWORD + ")");
        if (args.length > 1) {
            server.sendCredentials(HOST, Integer.parseInt(args[1]));
        }
    }
}
