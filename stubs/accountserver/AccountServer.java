/*
 * Stand-in for the account server the app calls under Constants.DOMAIN + "/apiv2": a small HTTP
 * server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that keeps accounts, bearer tokens,
 * devices and registration tickets in memory and answers in the JSON shapes the app's reply models
 * read: {"code":200,"msg":"","data":...} on success, {"code":N,"msg":"..."} with an HTTP error
 * status on failure. Forms come as application/x-www-form-urlencoded bodies and the query string.
 */
package accountserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AccountServer {

    public static final String API_VERSION = "/apiv2";

    /** Reply codes ("code" in every reply). */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_BAD_REQUEST = 400;
    /** Wrong user name or password, or a token the server does not know. */
    public static final int CODE_INVALID_GRANT = 401;
    /** No bearer token sent on a call that needs one. */
    public static final int CODE_NO_ACCESS_TOKEN = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_CONFLICT = 409;

    static class Device {
        String _id;
        String alias;
        String serial_no;
        String model_no;
        String firmware = "1.0.0";
        String unlockCode;
        String registered_by;
        String created_at;
        String expired_at;
    }

    static class Account {
        String _id;
        String email;
        String nickname = "";
        String firstname = "";
        String lastname = "";
        String gender = "";
        String phone = "";
        String country = "";
        String birthday = "";
        String preferred_lang = "";
        boolean promotion;
        String icon = "";
        List<Device> device = new ArrayList<>();
        transient String password;
        transient boolean activated;
        transient int activationMails;
        transient int passwordMails;
    }

    static class Ticket {
        String code;
        Account owner;
        String modelNo;
        Device device;
    }

    private static class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private String appVersion = "2.8.0";
    private boolean forceUpdate;
    private HttpServer server;

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(API_VERSION + "/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void setAppVersion(String version, boolean force) {
        appVersion = version;
        forceUpdate = force;
    }

    /** An activated account, ready to log in. */
    public synchronized void createAccount(String email, String password) {
        Account a = newAccount(email, password);
        a.activated = true;
    }

    /** What the link of the activation mail does. */
    public synchronized void activate(String email) {
        accounts.get(email.toLowerCase(Locale.US)).activated = true;
    }

    /** Logs the account in, as POST /auth would, and returns the access token. */
    public synchronized String tokenFor(String email) {
        return issueTokens(accounts.get(email.toLowerCase(Locale.US))).get("access_token");
    }

    public synchronized void addDevice(String email, String serial, String modelNo) {
        registerDevice(accounts.get(email.toLowerCase(Locale.US)), serial, modelNo);
    }

    /** The glasses report the ticket (pin) they were given, with their serial. */
    public synchronized boolean claimTicket(String ticket, String serial) {
        Ticket t = tickets.get(ticket);
        if (t == null || t.device != null) {
            return false;
        }
        t.device = registerDevice(t.owner, serial, t.modelNo);
        return true;
    }

    public synchronized int activationMailsSent(String email) {
        return accounts.get(email.toLowerCase(Locale.US)).activationMails;
    }

    public synchronized int passwordMailsSent(String email) {
        return accounts.get(email.toLowerCase(Locale.US)).passwordMails;
    }

    private Account newAccount(String email, String password) {
        Account a = new Account();
        a._id = hex(12);
        a.email = email;
        a.password = password;
        accounts.put(email.toLowerCase(Locale.US), a);
        return a;
    }

    private Map<String, String> issueTokens(Account a) {
        Map<String, String> auth = new LinkedHashMap<>();
        auth.put("token_type", "Bearer");
        auth.put("access_token", hex(20));
        auth.put("refresh_token", hex(20));
        tokens.put(auth.get("access_token"), a);
        refreshTokens.put(auth.get("refresh_token"), a);
        return auth;
    }

    private Device registerDevice(Account owner, String serial, String modelNo) {
        Device d = devices.get(serial);
        if (d == null) {
            d = new Device();
            d._id = hex(12);
            d.serial_no = serial;
            d.alias = serial;
            d.unlockCode = String.valueOf(100000 + random.nextInt(900000));
            devices.put(serial, d);
        }
        for (Account a : accounts.values()) {
            a.device.remove(d);
        }
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        d.model_no = modelNo;
        d.registered_by = owner._id;
        d.created_at = isoDate(now.getTime());
        now.add(Calendar.YEAR, 1);
        d.expired_at = isoDate(now.getTime());
        owner.device.add(d);
        return d;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String path = ex.getRequestURI().getPath().substring(API_VERSION.length());
            Map<String, String> params = params(ex);
            Object data;
            synchronized (this) {
                data = route(ex.getRequestMethod(), path, params, ex.getRequestHeaders().getFirst("Authorization"));
            }
            reply.put("code", CODE_SUCCESS);
            reply.put("msg", "");
            reply.put("data", data);
        } catch (ApiError e) {
            status = e.status;
            reply.put("code", e.code);
            reply.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply.put("code", 500);
            reply.put("msg", String.valueOf(e));
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object route(String method, String path, Map<String, String> p, String authorization) throws ApiError {
        String call = method + " " + path;
        switch (call) {
            case "GET /startup": {
                Map<String, Object> vc = new LinkedHashMap<>();
                vc.put("aosAppVersion", appVersion);
                vc.put("aosForceUpdate", forceUpdate);
                vc.put("iosAppVersion", appVersion);
                vc.put("iosForceUpdate", forceUpdate);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("app_version", appVersion);
                data.put("versionControl", vc);
                return data;
            }
            case "POST /auth": {
                Account a = accounts.get(required(p, "username").toLowerCase(Locale.US));
                if (a == null || !a.password.equals(required(p, "password"))) {
                    throw new ApiError(401, CODE_INVALID_GRANT, "Invalid username or password");
                }
                if (!a.activated) {
                    throw new ApiError(403, CODE_INVALID_GRANT, "Please activate your account from the e-mail we sent");
                }
                return issueTokens(a);
            }
            case "POST /users": {
                String email = required(p, "user[email]");
                if (!email.contains("@")) {
                    throw new ApiError(400, CODE_BAD_REQUEST, "Invalid e-mail address");
                }
                if (accounts.containsKey(email.toLowerCase(Locale.US))) {
                    throw new ApiError(409, CODE_CONFLICT, "This e-mail is already registered");
                }
                if (!required(p, "user[password]").equals(p.get("user[cpassword]"))) {
                    throw new ApiError(400, CODE_BAD_REQUEST, "The passwords do not match");
                }
                Account a = newAccount(email, p.get("user[password]"));
                updateProfile(a, p, "user[");
                a.activationMails++;
                return a;
            }
            case "POST /email/checkEmail":
                return accounts.containsKey(required(p, "email").toLowerCase(Locale.US));
            case "POST /email/activate": {
                Account a = known(p.get("email"));
                if (a.activated) {
                    throw new ApiError(409, CODE_CONFLICT, "This account is already activated");
                }
                a.activationMails++;
                return null;
            }
            case "POST /email/password":
                known(p.get("email")).passwordMails++;
                return null;
            case "POST /handshake": {
                // Authorised by the refresh token: new tokens for the same account.
                Account a = refreshTokens.remove(bearerToken(authorization));
                if (a == null) {
                    throw new ApiError(401, CODE_INVALID_GRANT, "Invalid refresh token");
                }
                return issueTokens(a);
            }
            default:
                break;
        }
        Account me = authorised(authorization);
        switch (call) {
            case "GET /users":
                return me;
            case "PUT /users":
                updateProfile(me, p, "");
                return me;
            case "PUT /users/password":
                if (!me.password.equals(required(p, "password"))) {
                    throw new ApiError(400, CODE_BAD_REQUEST, "The current password is wrong");
                }
                if (!required(p, "newpassword").equals(p.get("cpassword"))) {
                    throw new ApiError(400, CODE_BAD_REQUEST, "The passwords do not match");
                }
                me.password = p.get("newpassword");
                return null;
            case "POST /ticket/registerdevice":
                // Only the Vader (model "a100") pairs by ticket.
                return Collections.singletonMap("code", newTicket(me, "a100").code);
            case "GET /ticket/registerdevice": {
                Ticket t = tickets.get(required(p, "ticket"));
                if (t == null || t.owner != me) {
                    throw new ApiError(404, CODE_NOT_FOUND, "Ticket not found");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("registered", t.device != null);
                data.put("device", t.device);
                return data;
            }
            case "POST /ticket/tempWarranty":
                return newTicket(me, required(p, "model_no")).code;
            default:
                break;
        }
        if (method.equals("GET") && (path.startsWith("/warranty/") || path.startsWith("/users/device/unlock/"))) {
            Device d = devices.get(path.substring(path.lastIndexOf('/') + 1));
            if (d == null || !me.device.contains(d)) {
                throw new ApiError(404, CODE_NOT_FOUND, "Device not found");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            if (path.startsWith("/warranty/")) {
                data.put("warranty", d);
                data.put("device", d);
            } else {
                data.put("unlockCode", d.unlockCode);
            }
            return data;
        }
        throw new ApiError(404, CODE_NOT_FOUND, "No such call: " + call);
    }

    private Account authorised(String authorization) throws ApiError {
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new ApiError(401, CODE_NO_ACCESS_TOKEN, "Access token required");
        }
        Account a = tokens.get(bearerToken(authorization));
        if (a == null) {
            throw new ApiError(401, CODE_INVALID_GRANT, "Invalid access token");
        }
        return a;
    }

    /** The token of an "Authorization: Bearer <token>" header: its last word, "" without one. */
    private static String bearerToken(String authorization) {
        String[] parts = authorization == null ? new String[]{""} : authorization.trim().split(" ");
        return parts[parts.length - 1];
    }

    private Account known(String email) throws ApiError {
        Account a = email == null ? null : accounts.get(email.toLowerCase(Locale.US));
        if (a == null) {
            throw new ApiError(404, CODE_NOT_FOUND, "This e-mail is not registered");
        }
        return a;
    }

    private static String required(Map<String, String> p, String key) throws ApiError {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            throw new ApiError(400, CODE_BAD_REQUEST, "Missing " + key);
        }
        return v;
    }

    /** Copies the profile fields present in the form (sign-up keys are "user[...]"). */
    private static void updateProfile(Account a, Map<String, String> p, String prefix) {
        String suffix = prefix.isEmpty() ? "" : "]";
        for (String field : new String[]{"nickname", "firstname", "lastname", "gender", "phone", "country", "birthday", "preferred_lang", "promotion"}) {
            String v = p.get(prefix + field + suffix);
            if (v == null) {
                continue;
            }
            switch (field) {
                case "nickname": a.nickname = v; break;
                case "firstname": a.firstname = v; break;
                case "lastname": a.lastname = v; break;
                case "gender": a.gender = v; break;
                case "phone": a.phone = v; break;
                case "country": a.country = v; break;
                case "birthday": a.birthday = v; break;
                case "preferred_lang": a.preferred_lang = v; break;
                default: a.promotion = Boolean.parseBoolean(v); break;
            }
        }
    }

    private Ticket newTicket(Account owner, String modelNo) {
        Ticket t = new Ticket();
        do {
            t.code = String.valueOf(100000 + random.nextInt(900000));
        } while (tickets.containsKey(t.code));
        t.owner = owner;
        t.modelNo = modelNo;
        tickets.put(t.code, t);
        return t;
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        parseForm(new String(buf.toByteArray(), StandardCharsets.UTF_8).trim(), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String isoDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = new AccountServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 2) {
            s.setAppVersion(args[1], Boolean.parseBoolean(args[2]));
        }
        System.out.println("Account server at " + s.baseUrl() + API_VERSION);
    }
}
